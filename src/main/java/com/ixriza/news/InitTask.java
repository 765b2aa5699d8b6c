/*
 * Runs the application start-up work: default font setup, version-code bookkeeping, Twitter,
 * Fabric and Facebook SDK setup, and registering or loading config and caches. The stored version
 * code picks the branch. A stored 0 is treated as a first install, and a larger current version
 * code is treated as an upgrade that resets feed, splash and popup state. All other steps run on
 * every start, in the order shown.
 */
package com.ixriza.news;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.ixriza.news.base.network.NetworkStateMonitor;
import com.ixriza.news.base.util.AppInfoUtils;
import com.ixriza.news.base.util.SharedPrefs;
import com.ixriza.news.config.ConfigManager;
import com.ixriza.news.main.splash.SplashTaskManager;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.itemview.card.hotspot.cache.HotSpotCache;
import com.ixriza.news.news.follow.MediaFollowManager;
import com.ixriza.news.push.PushManager;
import com.ixriza.news.baseapi.domain.DomainManager;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;

import java.util.Random;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

final class InitTask implements Runnable {

    private final Context appContext;

    InitTask(Context context) {
        this.appContext = context;
    }

    @Override
    public final void run() {
        new AppInitializer((byte) 0);
        Context ctx = this.appContext;
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath(NewsUtils
                .getNormalFontPath()).setFontAttrId(R.attr.fontPath).build());

        // A stored value of 0 is read as no previous launch, so the first-install branch runs.
        long lastVersion = SharedPrefs.getLong("news_sp_main", "cur_versioncode");
        long curVersion = AppInfoUtils.getVersionCode(ctx.getApplicationContext());
        if (lastVersion == 0) {
            SharedPrefs.putLong("news_sp_main", "cur_versioncode", curVersion);
            // First installs enable push and make a random 50/50 choice of whether follow guidance
            // counts as already shown.
            PushManager.getInstance().setPushEnabled(true);
            Random random = new Random();
            MediaFollowManager.setFollowGuidanceShown(random.nextBoolean()); // 1:1
        } else {
            // An equal version code, or a lower one after a downgrade, leaves every stored flag
            // untouched.
            if (curVersion > lastVersion) {
                SharedPrefs.putInt("news_sp_main", "articleFeedIsFirst", 0);

                // Upgrades from a version code below 1030100 also wipe all navigator data; e.g.
                // 1020000 to 1030200 clears it, and 1030100 to 1030200 does not.
                if (lastVersion < 1030100) {
                    NewsNavigator.getInstance().clearAllData();
                }

                SplashTaskManager.getInstance().setLastShownTime(0L);
                // The new code is stored, so the upgrade resets run once per version change.
                SharedPrefs.putLong("news_sp_main", "cur_versioncode", curVersion);
                SharedPrefs.putBoolean("news_sp_main",
                        "board_popupwindow_shown_and_userclick", false);
            }
        }
        DomainManager.initialize();
        TwitterAuthConfig twitterAuthConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY",
                "YOUR_TWITTER_CONSUMER_SECRET");
        TwitterCore twitterCore = new TwitterCore(twitterAuthConfig);
        io.fabric.sdk.android.Fabric.with(ctx, twitterCore, new com.crashlytics.android.Crashlytics());
        AppEventsLogger.activateApp(ctx.getApplicationContext());
        // From here on ConfigManager receives network state changes.
        NetworkStateMonitor.getInstance().addListener(ConfigManager.getInstance());
        HotSpotCache.getInstance().loadAsync();
    }
}
