/*
 * Launch screen that either shows a cached splash ad with a three-second countdown or shows a
 * plain background for at least two seconds, then opens the follow guidance or the main screen.
 * onCreate picks the ad from SplashTaskManager at most once per thirty minutes and charges one
 * show against it. A single Handler runs the shared countdownTask for both paths; onDestroy and an
 * ad click cancel it. Skip and ad-image clicks come through onClick, and navigateToNext is the one
 * exit that decides the next screen.
 */
package com.ixriza.news.main.splash;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.ad.popup.PopupAd;
import com.ixriza.news.base.ui.widget.misc.CircularProgressBar;
import com.ixriza.news.base.util.SharedPrefs;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.base.util.launcher.LauncherShortcut;
import com.ixriza.news.baseapi.report.EventTracker;
import com.ixriza.news.deeplink.DeeplinkData;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.follow.MediaFollowManager;
import com.ixriza.news.news.follow.guide.MediaGroupMediaGuidanceActivity;
import com.ixriza.news.statistics.OriginalIdTracker;
import com.ixriza.news.tracking.ReportedActivity;
import com.ixriza.news.tracking.SessionTracker;

import java.io.File;
import java.util.List;
import java.util.TreeMap;

public class SplashActivity extends ReportedActivity implements View.OnClickListener {
    /**
     * Start of the no-ad wait; the two-second minimum is measured from here, not from when the
     * original id arrives.
     */
    long launchTime;
    Handler handler = new Handler();
    /**
     * Whichever delayed task is pending (ad countdown tick or no-ad exit), kept so onDestroy and
     * onClick can remove it.
     */
    Runnable countdownTask;

    /**
     * 倒计时进度
     */
    private CircularProgressBar progressBar;
    /**
     * 开始时间
     */
    private long startTime;

    /**
     * 显示广告
     */
    private PopupAd splashAd;
    /**
     * 跳过View
     */
    private View skipView;
    /**
     * 图片View
     */
    private View taskImageView;

    private ImageView bottomImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 此处读取当前可显示的广告，如果equals null则以SplashActivity原来的形式展现
        SplashTaskManager splashTaskManager = SplashTaskManager.getInstance();
        // splashAd is chosen before super.onCreate so that getLayoutId and applyTheme, which
        // branch on it, already see the final value.
        long lastDisplayTime = SplashTaskManager.getLastShownTime();
        long currentTime = System.currentTimeMillis();
        // 60 * 1000 * 30 is 1,800,000 ms, i.e. thirty minutes: if the last ad showed 20 minutes
        // ago (1,200,000 ms), splashAd stays null and the plain splash is used.
        if (currentTime - lastDisplayTime >= Long.valueOf(60) * 1000 * 30) {
            splashAd = getEffectiveAd(splashTaskManager.getList());
            // The show count is only spent, saved and time-stamped when this instance will
            // actually display, i.e. when it is the task root.
            if (splashAd != null && isTaskRoot()) {
                splashAd.setShowCount(splashAd.getShowCount() - 1);
                splashTaskManager.saveList();
                SplashTaskManager.setLastShownTime(currentTime);
            }
        }

        super.onCreate(savedInstanceState);

        // 如果当前activity不是在App的root上打开的, finish当前activity
        if (!isTaskRoot()) {
            // An ad chosen above has not used up a show count when this instance finishes here.
            finish();
        } else {
            // 创建桌面快捷方式
            if (!SharedPrefs.getBoolean("news_sp_main", "has_created_shortcut", false)) {
                // Both branches call markShortcutCreated; only a non-default launcher also gets
                // the INSTALL_SHORTCUT broadcast.
                boolean isDefaultLauncher = LauncherShortcut.isDefaultLauncher(getString(R.string.app_name));
                if (isDefaultLauncher) {
                    LauncherShortcut.markShortcutCreated();
                } else {
                    LauncherShortcut.markShortcutCreated();
                    Intent launcherIntent = new Intent();
                    // The shortcut relaunches this activity through MAIN/LAUNCHER, the same way
                    // the app icon does.
                    launcherIntent.setComponent(new ComponentName(NewsApplication.getInstance(), SplashActivity.class));
                    launcherIntent.setAction(Intent.ACTION_MAIN);
                    launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                    Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                    // "duplicate" false asks the launcher not to add a second icon with the same
                    // name.
                    shortcutIntent.putExtra("duplicate", false);
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
                    Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher);
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
                    sendBroadcast(shortcutIntent);

                }
            }
            ButterKnife.bind(this);

            if (splashAd != null) { // 广告不为空，展现广告
                skipView = findViewById(R.id.layout_skip);
                skipView.setOnClickListener(this);
                taskImageView = findViewById(R.id.layout_task_image);
                taskImageView.setOnClickListener(this);
                SimpleDraweeView splashImage = (SimpleDraweeView) findViewById(R.id.iv_splash);
                Uri taskImageUri = null;
                SplashTaskManager.getInstance();
                String taskImagePath = SplashTaskManager.getImagePath(splashAd);
                // The image is set only when a path exists and the downloaded file is on disk;
                // otherwise the drawee stays empty while the countdown still runs.
                if (!StringUtils.isEmpty(taskImagePath)) {
                    File taskImageFile = new File(taskImagePath);
                    if (taskImageFile.exists()) {
                        taskImageUri = Uri.fromFile(taskImageFile);
                        GenericDraweeHierarchy imageHierarchy = splashImage.getHierarchy();
                        // FIT_XY stretches the ad image to fill the view regardless of its aspect
                        // ratio.
                        imageHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                        splashImage.setImageURI(taskImageUri);
                    }

                }
                bottomImageView = findViewById(R.id.iv_bottom);
                bottomImageView.setOnClickListener(this);
                bottomImageView.setVisibility(splashAd.isCoverShow() ? View.VISIBLE : View.GONE);

                progressBar = findViewById(R.id.progress_bar_countdown);
                // The maximum is in milliseconds, so it matches the 3000 ms limit checked in
                // showLoading.
                progressBar.setMax(3000);
                progressBar.setProgress(0);

                startTime = System.currentTimeMillis();
                showLoading();
            } else { //广告为空，显示广告背景即可
                ImageView bottom = findViewById(R.id.iv_bottom);
                if (bottom != null) {
                    final Drawable bottomDrawable = getResources().getDrawable(R.drawable.splash_task_bottom_bg);
                    final int screenWidth = DeviceUtils.getScreenWidth(SplashActivity.this);
                    ViewGroup.LayoutParams lp = bottom.getLayoutParams();
                    // Keeps the drawable's aspect ratio at full screen width; multiplying before
                    // dividing limits integer truncation, e.g. width 1080 with a 720x200 drawable
                    // gives 1080 * 200 / 720 = 300.
                    lp.height = screenWidth * bottomDrawable.getIntrinsicHeight() / bottomDrawable.getIntrinsicWidth();
                    bottom.requestLayout();
                }
                launchTime = System.currentTimeMillis();
                // Navigation waits until the original id is ready, so a slow fetch can make the
                // splash last longer than two seconds.
                OriginalIdTracker.InstanceHolder.getInstance().fetchOriginalId(new OriginalIdTracker.OriginalIdCallback() {
                    @Override
                    public void onOriginalIdReady() {
                        countdownTask = new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    navigateToNext();
                                }
                            }
                        };
                        // Only the remaining part of two seconds is waited: 500 ms elapsed gives
                        // 1500 ms, 2300 ms elapsed gives -300, which is clamped to 0.
                        long delayToGo = 2000 - (System.currentTimeMillis() - launchTime);
                        handler.postDelayed(countdownTask, delayToGo <= 0 ? 0 : delayToGo);
                    }
                });
            }
            // Ads are loaded on both the ad and the no-ad path, but not when this instance
            // finishes for not being the task root.
            NewsApplication.getInstance().loadAds();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending task stops a countdown tick or delayed exit from calling
        // navigateToNext after the activity is gone.
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
        }
        // Clears the splash drawee's drawable so the ad image is not kept by the view after
        // destroy.
        ImageView bottom = findViewById(R.id.iv_splash);
        if (bottom != null) {
            bottom.setImageDrawable(null);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the early one for a non-root instance, uses the slide-in
        // transition.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.hold);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The display event is sent on every resume while an ad is shown, so returning to this
        // screen reports it again.
        if (splashAd != null) {
            String splashId = splashAd.getId();

            TreeMap<String, Object> params = new TreeMap<>();
            params.put("splashId", splashId);
            SessionTracker.InstanceHolder.getInstance().trackEvent("splashDisplay", params, false);
        }
    }

    private void showLoading() {
        // The task reposts itself every 50 ms rather than using one 3000 ms delay, so the progress
        // bar advances smoothly; about sixty ticks run before the limit.
        countdownTask = new Runnable() {
            @Override
            public void run() {
                // A tick after finish neither updates the bar nor reposts, which ends the loop.
                if (!isFinishing()) {
                    long now = System.currentTimeMillis();
                    long diffTime = now - startTime;
                    // Progress is the elapsed milliseconds, the same unit as the 3000 max, so 1500
                    // ms elapsed draws half the circle.
                    int currentProgress = (int) diffTime;
                    progressBar.setProgress(currentProgress);
                    if (diffTime >= 3000) { // 3秒后自动进入下一页
                        navigateToNext();
                        EventTracker.trackSplashClick(splashAd.getId(), "autoSkip");
                    } else {
                        showLoading();
                    }
                }
            }
        };
        handler.postDelayed(countdownTask, 50);
    }

    final void navigateToNext() {
        Intent intent = null;
        // The follow guidance screen comes first until it has been shown; after that the main
        // screen opens directly.
        if (!MediaFollowManager.isFollowGuidanceShown()) {
            showMediaGuide(true);
            intent = new Intent(this, MediaGroupMediaGuidanceActivity.class);
        } else {
            showMediaGuide(false);
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Reports once whether the guidance group was shown or skipped; after
     * markReportGuidanceGroupShown later launches send nothing.
     */
    private static void showMediaGuide(boolean isShown) {
        if (!MediaFollowManager.isReportGuidanceGroupShown()) {
            if (isShown) {
                //显示数据上报
                TreeMap<String, Object> params = new TreeMap<>();
                params.put("groupType", "show");
                SessionTracker.InstanceHolder.getInstance().trackEvent("mediaGuideGroup", params, false);
            } else {
                //未显示数据上报
                TreeMap<String, Object> params = new TreeMap<>();
                params.put("groupType", "noshow");
                SessionTracker.InstanceHolder.getInstance().trackEvent("mediaGuideGroup", params, false);
            }
            MediaFollowManager.markReportGuidanceGroupShown();
        }
    }

    @Override
    public void onClick(View view) {
        // The double-click guard keeps a quick second tap from starting the next screen twice.
        if (NewsUtils.isNotDoubleClick()) {
            if (view == skipView) { //跳过图片进入主页
                navigateToNext();
                // navigateToNext runs before the event, and the countdown is not removed here; its
                // next tick sees isFinishing and stops.
                EventTracker.trackSplashClick(splashAd.getId(), "manualSkip");
            } else if (view == taskImageView) { //打开图片链接
                boolean isTaskProcessable = false;
                SplashTaskManager splashTaskManager = SplashTaskManager.getInstance();
                PopupAd task = splashAd;
                if (task != null) {
                    DeeplinkData action = task.getAction();
                    // Without a deeplink action the tap does nothing and the countdown keeps
                    // running.
                    if (action != null) {
                        // The action is parked on the shared manager so the main screen, opened
                        // with open_from_splash, can pick it up after this activity finishes.
                        splashTaskManager.pendingAction = action;
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("open_from_splash", true);
                        startActivity(intent);
                        finish();
                        isTaskProcessable = true;
                    }
                }
                if (isTaskProcessable) {
                    if (handler != null) {
                        handler.removeCallbacks(countdownTask);
                    }
                    EventTracker.trackSplashClick(splashAd.getId(), "click");
                }
            }
        }
    }

    @Override
    public final boolean needsStatusBar() {
        return false;
    }

    @Override
    public final boolean hasHeader() {
        return false;
    }

    @Override
    public final boolean needsTheme() {
        return false;
    }

    @Override
    public final String applyTheme() {
        // The themed and laid-out variants apply only when an ad was chosen in onCreate.
        return splashAd != null ? "splash" : null;
    }

    @Override
    public final int getLayoutId() {
        return splashAd != null ? R.layout.splash_task_activity : 0;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Returns the first usable ad in list order, or null when the list is null or none is usable;
     * later usable ads are ignored.
     */
    private PopupAd getEffectiveAd(List<PopupAd> ads) {
        PopupAd effectiveTask = null;
        if (ads != null) {
            for (final PopupAd task : ads) {
                if (task.isUsable()) {
                    effectiveTask = task;
                    break;
                }
            }
        }
        return effectiveTask;
    }
}
