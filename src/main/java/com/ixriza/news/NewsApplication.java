/*
 * Bootstraps the app process. onCreate sets up, in a fixed order, report sending, the login SDK,
 * background tracking init, keep-alive, push, analytics helpers, activity tracking, the image
 * pipeline, services and attribution. It stores itself in the static instance first, so later
 * steps and helper classes can reach the context. The lifecycle callbacks and a delayed pause
 * check keep the tri-state inBackground flag up to date. On each cold start or return from
 * background, they choose a launch source and report it with activation and device data. loadAds
 * builds the ad configuration from remote config on an IO thread.
 */
package com.ixriza.news;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixriza.business.framework.alive.KeepAliveManager;
import com.ixriza.business.framework.alive.KeepAliveTask;
import com.ixriza.business.framework.alive.LiveJobService;
import com.ixriza.business.framework.datareport.DataReporter;
import com.ixriza.news.base.AppGlobals;
import com.ixriza.news.base.alive.AppKeepAliveTask;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.config.RemoteConfig;
import com.ixriza.news.base.config.model.ad.AdPlace;
import com.ixriza.news.base.config.model.ad.AdSettings;
import com.ixriza.news.base.cache.CacheParamsFactory;
import com.ixriza.news.base.network.HttpClientHolder;
import com.ixriza.news.base.util.ActivityHolder;
import com.ixriza.news.base.util.TimeUtils;
import com.ixriza.news.base.util.launch.LaunchHandler;
import com.ixriza.news.baseapi.device.DeviceParams;
import com.ixriza.news.baseapi.device.DeviceParamsUploadTask;
import com.ixriza.news.config.ConfigScheduler;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.main.splash.SplashActivity;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.ad.AdConfig;
import com.ixriza.news.news.ad.AdManager;
import com.ixriza.news.news.ad.listener.AdEventListener;
import com.ixriza.news.news.ad.bean.AdInfo;
import com.ixriza.news.news.board.itemview.card.hotspot.cache.HotSpotCache;
import com.ixriza.news.news.follow.MediaFollowManager;
import com.ixriza.news.push.PushListeners;
import com.ixriza.news.push.PushManager;
import com.ixriza.news.push.PushTokenRegistrar;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.news.settings.messagecenter.MessageCenter;
import com.ixriza.news.statistics.StatisticsManager;
import com.ixriza.news.statistics.ad.AdReporter;
import com.ixriza.news.statistics.ad.firebase.ActiveDaysTracker;
import com.ixriza.news.tracking.ReportConfigProvider;
import com.ixriza.news.tracking.ReportUploader;
import com.ixriza.news.tracking.SessionTracker;
import com.ixriza.news.user.FetchOriginalIdTask;
import com.ixriza.news.user.LoginHelper;
import com.ixriza.news.user.LoginStateListener;
import com.ixriza.news.user.UserApis;
import com.ixriza.news.user.model.UserInfo;
import com.ixriza.user.sdk.LoginSdk;
import com.ixriza.user.sdk.SdkConfig;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsApplication extends MultiDexApplication {
    private static final String TAG = NewsApplication.class.getName();
    /**
     * Moment of the latest foreground launch in epoch seconds, because the resume handler divides
     * milliseconds by 1000.
     */
    public static long launchTime;
    /**
     * Label of the latest foreground launch: one of deeplinkLaunch, widgetLaunch, pushLaunch,
     * launch, pushBackgroundLaunch or backgroundLaunch.
     */
    public static String launchSource;
    private static NewsApplication instance;
    /**
     * One-shot entry-path hints that are read by the next onActivityResumed and then cleared by
     * it, so they describe a single launch only.
     */
    public boolean fromPush = false;
    public boolean fromDeeplink = false;
    public boolean fromWidget = false;
    /**
     * Tri-state: null until the first activity resumes in this process (cold start), false while
     * in the foreground, true after a stop or the delayed pause check decides the app left the
     * foreground.
     */
    public Boolean inBackground;
    /**
     * Set when a logged-in user comes to the foreground somewhere other than the main screen.
     */
    public boolean needsSync = false;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * toString of the last paused activity, which pauseCheckTask compares against the current
     * activity.
     */
    private String lastActivityName;
    /**
     * Tracks the current activity through ActivityHolder and drives the foreground/background
     * transitions that trigger launch reporting.
     */
    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityHolder.getInstance().setActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            ActivityHolder.getInstance().setActivity(activity);
            // A resume within 3 s of a pause (for example, switching between two activities)
            // cancels the pending background check, so moving inside the app is not taken as
            // leaving it.
            if (pauseCheckTask != null) {
                mainHandler.removeCallbacks(pauseCheckTask);
            }
            // Only a cold start (null) or a return from background (true) counts as a launch; an
            // ordinary resume while in the foreground skips all reporting.
            if (inBackground == null || inBackground) {
                String launchSource;
                // Priority order is deeplink, then widget, then push. For example, inBackground
                // true with fromPush true gives "pushBackgroundLaunch", while inBackground null
                // with no flags gives "launch".
                if (fromDeeplink) {
                    launchSource = "deeplinkLaunch";
                } else if (fromWidget) {
                    launchSource = "widgetLaunch";
                } else if (inBackground == null) {
                    launchSource = fromPush ? "pushLaunch" : "launch";
                } else {
                    launchSource = fromPush ? "pushBackgroundLaunch" : "backgroundLaunch";
                }
                // The local variable shadows the static field, so the fully qualified name is
                // needed to write the static launchSource.
                com.ixriza.news.NewsApplication.launchSource = launchSource;
                launchTime = System.currentTimeMillis() / 1000;
                DeviceParams deviceParams = DeviceParams.getInstance();
                StatisticsManager.Holder.getInstance().post(new DeviceParamsUploadTask(deviceParams, launchSource));

                AdReporter adReporter = AdReporter.ReporterHolder.getInstance();
                Map<String, Object> params = new HashMap<>();
                params.put("activatetime", TimeUtils.getCurrentTime());
                adReporter.report("Report/activate", params);

                ActiveDaysTracker.trackActiveDays(NewsApplication.getInstance());
                LaunchHandler.onLaunch(NewsApplication.getInstance());
                // Logged-in launches landing on the splash screen are skipped. A launch from push,
                // or one onto any screen but MainActivity, only sets needsSync. A plain launch
                // onto MainActivity fetches the unread message count at once.
                if (LoginHelper.isLoggedIn() && !(activity instanceof SplashActivity)) {
                    if (fromPush || !(activity instanceof MainActivity)) {
                        needsSync = true;
                    } else {
                        MessageCenter.fetchUnreadCount();
                    }
                }
            }
            // Reset on every resume, including non-launch ones, so a stale push, deeplink or
            // widget hint can never tag a later launch.
            fromPush = false;
            fromDeeplink = false;
            fromWidget = false;
            inBackground = false;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Remembered so the delayed check can tell whether the same activity is still current,
            // meaning nothing else came to the front.
            lastActivityName = activity.toString();
            if (pauseCheckTask != null) {
                mainHandler.removeCallbacks(pauseCheckTask);
            }
            // Reschedules the check 3 s after every pause; repeated pauses keep only the latest
            // pending task.
            mainHandler.postDelayed(pauseCheckTask, 3000);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Only a false-to-true transition is made here, and only when the stopped activity is
            // the current one. Stopping an activity that another has already replaced leaves the
            // app in the foreground.
            if (inBackground != null && inBackground != true) {
                if (activity == ActivityHolder.getInstance().getActivity()) {
                    inBackground = true;
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
    /**
     * Marks the app as in background when the paused activity is still the current one after the delay.
     */
    private Runnable pauseCheckTask = new Runnable() {
        @Override
        public void run() {
            if (ActivityHolder.getInstance().getActivity() != null) {
                String currentActivityName = ActivityHolder.getInstance().getActivity().toString();
                // If no other activity resumed since the pause, the paused one is still current
                // and the app is treated as backgrounded.
                if (!inBackground && lastActivityName.equals(currentActivityName)) {
                    inBackground = true;
                }
            }
        }
    };

    public static NewsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before every other step: initKochava reads instance, and NewsUtils calls
        // getInstance() in its static initializer.
        instance = this;
        AppGlobals.context = this;
        // Keeps a main-thread handler that was already set and only creates one when the field is
        // null.
        AppGlobals.mainHandler = (AppGlobals.mainHandler != null) ? AppGlobals.mainHandler : new Handler(Looper.getMainLooper());

        // The report sender and config provider are installed on DataReporter before tracking and
        // other reporting steps below run.
        setReportSender();

        setAnalyticsConfigProvider();

        initAccount();

        initTracking();

        initAlive();

        initPush();

        initOthers();

        // Registered during onCreate so the first activity's create and resume are seen; the first
        // resume finds inBackground null and is reported as a cold launch.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        initFresco();

        initServices();

        initKochava();
    }

    private void setAnalyticsConfigProvider() {
        DataReporter.Holder.getInstance().config = new ReportConfigProvider();
    }

    private void setReportSender() {
        DataReporter.Holder.getInstance().sender = new ReportUploader();
    }

    private void initAccount() {
        UserApis apiConfig = new UserApis();
        LoginStateListener loginListener = new LoginStateListener();
        SdkConfig.SdkConfigHolder sysConfig = new SdkConfig.SdkConfigHolder();
        sysConfig.config.authUrlProvider = apiConfig.loginUrls;
        sysConfig.config.paramProvider = apiConfig.loginParams;
        sysConfig.config.userInfoParser = apiConfig.userInfoParser;
        sysConfig.config.requestLauncher = apiConfig.requester;
        sysConfig.config.appId = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";
        // The cached user is taken only once, because takeCachedUser clears the preferences it
        // reads from.
        sysConfig.config.savedUser = takeCachedUser(this);
        LoginSdk.init(this, sysConfig.config);
        LoginSdk.addUserListener(loginListener);

        LoginSdk.getSavedUser();
        // Only when a current user exists after login init is a FetchOriginalIdTask posted to the
        // statistics queue.
        if (UserInfo.getCurrentUserInfo() != null) {
            StatisticsManager.Holder.getInstance().post(new FetchOriginalIdTask());
        }
    }

    /**
     * Reads the user cached in the preferences, clears them and wraps the user as a "userInfo" JSON object.
     */
    private static String takeCachedUser(Context context) {
        // Returns null for a null context or an empty or absent cached value, leaving the
        // preferences untouched in those cases.
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("news_sp_user", Context.MODE_PRIVATE);
        String cachedUser = sharedPreferences.getString("news.cache.user", null);
        if (TextUtils.isEmpty(cachedUser)) {
            return null;
        }
        // Clears the whole news_sp_user preferences file, not just the one key, before returning
        // the value.
        sharedPreferences.edit().clear().apply();
        // For example, a stored {"id":1} becomes { "userInfo":{"id":1}}.
        return "{ \"userInfo\":" + cachedUser + "}";
    }

    private void initTracking() {
        // Tracking initialisation runs on the IO pool, so onCreate does not wait for it.
        ThreadPool.executeIo(new InitTask(this));
    }

    private void initAlive() {
        KeepAliveTask tasks = new AppKeepAliveTask(this);
        // The callback is set before the job service starts or the task runs, so the keep-alive
        // work is available to the manager from the start.
        KeepAliveManager.Holder.getInstance().callback = tasks;
        // From API 21 the work is started through LiveJobService; on older versions the task is
        // executed directly once here.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LiveJobService.start(this);
        } else {
            tasks.execute();
        }
    }

    public final void loadAds() {
        // The initialized check happens on the calling thread, and the actual setup runs on the IO
        // pool.
        if (!AdManager.isInitialized()) {
            ThreadPool.executeIo(
                    () -> {
                        AdConfig configSetting = new AdConfig();
                        // Each remote ad place is mapped to an AdInfo by its id, SDK id and place
                        // id. If the list is null, configSetting.ads keeps its default.
                        List<AdPlace> list = RemoteConfig.SingletonHolder.getInstance().adPlaces.get();
                        if (list != null) {
                            List<AdInfo> ads = new ArrayList<>(list.size());
                            for (AdPlace place : list) {
                                ads.add(AdInfo.copy(place.getId(), place.getSdkId(), place.getPlaceId()));
                            }
                            configSetting.ads = ads;
                        }
                        AdSettings ad = RemoteConfig.SingletonHolder.getInstance().adSetting.get();
                        if (ad != null) {
                            // The remote ad quantity setting becomes the enabled value, and a null
                            // settings object leaves the default.
                            configSetting.enabled = ad.getAdQuantity();
                        }
                        AdManager.init(configSetting);
                        // Both callbacks emit the same adLoadFinished event: failures carry
                        // adCount 0, status fail and the error, and successes carry the count and
                        // status success.
                        AdManager.setLogger(new AdEventListener() {
                            @Override
                            public void reportEvent(String sdkId, String adPlaceId, int code, String errorMsg) {
                                // A TreeMap keeps the event parameters ordered by key.
                                TreeMap<String, Object> params = new TreeMap<String, Object>();
                                params.put("sdkId", sdkId);
                                params.put("adPlaceId", adPlaceId);
                                params.put("adCount", 0);
                                params.put("status", "fail");
                                params.put("errorCode", String.valueOf(code));
                                params.put("errorMsg", errorMsg);
                                SessionTracker.InstanceHolder.getInstance().trackEvent("adLoadFinished", params, false);
                            }

                            @Override
                            public void reportEventWithExtra(String sdkId, String adPlaceId, int adCount, String appName, String type) {
                                TreeMap<String, Object> params = new TreeMap<String, Object>();
                                params.put("sdkId", sdkId);
                                params.put("adPlaceId", adPlaceId);
                                params.put("adCount", adCount);
                                params.put("status", "success");
                                // Null app names and types are replaced with "" and "-1", so every
                                // success event carries both keys.
                                params.put("appName", appName == null ? "" : appName);
                                params.put("type", type == null ? "-1" : type);
                                SessionTracker.InstanceHolder.getInstance().trackEvent("adLoadFinished", params, false);
                            }
                        });
                    });
        }
    }

    private void initPush() {
        PushManager.getInstance().apiCaller = PushListeners.getApiCaller();
        PushManager pushManager = PushManager.getInstance();
        pushManager.context = this;
        String token = null;
        try {
            // A failure to get the token is only logged, leaving token null.
            token = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token is registered only when it is non-empty, but setToken below is still called
        // with whatever was obtained, including null.
        if (!TextUtils.isEmpty(token)) {
            PushTokenRegistrar.getInstance();
            PushTokenRegistrar.register(token);
        }
        pushManager.setToken(token);
        // The dismiss, result and click listeners are attached after the token is set.
        PushManager.getInstance().callbacks.dismissListener = PushListeners.getDismissListener();
        PushManager.getInstance().callbacks.resultListener = PushListeners.getResultListener();
        PushManager.getInstance().callbacks.clickListener = PushListeners.getClickListener();
    }

    private void initOthers() {
        // Analytics must be assigned before trackActiveDays, which the resume handler also calls
        // later.
        ActiveDaysTracker.analytics = FirebaseAnalytics.getInstance(this);
        ActiveDaysTracker.trackActiveDays(this);
        HotSpotCache.getInstance().loadAsync();
        // A global RxJava error handler prints errors that cannot be delivered instead of passing
        // them to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(throwable -> throwable.printStackTrace());
        // Only on API 17 exactly are the process-wide HTTPS defaults replaced through
        // NewsUtils.trustAllCertificates.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            NewsUtils.trustAllCertificates();
        }
    }

    private void initServices() {
        StatisticsManager.Holder.getInstance().start();
        ConfigScheduler.scheduleRefresh();
        LoginSdk.addUserListener(NewsNavigator.getInstance());
        MediaFollowManager.registerMessageListener();
        AdReporter.ReporterHolder.getInstance();
    }

    private void initKochava() {
        NewsApplication application = instance;
        com.kochava.android.tracker.Feature.setErrorDebug(false);
        com.kochava.android.tracker.Feature.enableDebug(false);
        HashMap<String, Object> kochavaParams = new HashMap<>();
        kochavaParams.put("kochava_app_id", "YOUR_KOCHAVA_APP_ID");
        kochavaParams.put("request_attribution", true);
        new com.kochava.android.tracker.Feature(application, kochavaParams);
        AdReporter adReporter = AdReporter.ReporterHolder.getInstance();
        try {
            Map<String, Object> params = new HashMap<>();
            JSONObject deviceIds = new JSONObject();
            // Sends the attribution device id under ext_deviceid as {"kochava": id} to the channel
            // report. If building the JSON fails, the error is logged and no report is sent.
            deviceIds.put("kochava", com.kochava.android.tracker.Feature.getKochavaDeviceId());
            params.put("ext_deviceid", deviceIds);
            adReporter.report("Report/channel", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initFresco() {
        // The image disk cache holds up to 500 MB in a directory named
        // SettingsManager.imageDirName under the external cache dir.
        DiskCacheConfig config = DiskCacheConfig.newBuilder(this).setMaxCacheSize(500 * ByteConstants.MB)
                .setBaseDirectoryName(SettingsManager.imageDirName).setBaseDirectoryPath(getExternalCacheDir()).build();
        OkHttpClient okHttpClient = HttpClientHolder.InstanceHolder.getInstance().pooledClient;
        ActivityManager activityManager =
                (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Images load through the shared pooled OkHttp client. RGB_565 bitmaps use 2 bytes per
        // pixel instead of 4, downsampling shrinks large images while decoding, and memory cache
        // sizes come from the ActivityManager-based supplier.
        ImagePipelineConfig pipelineConfig = OkHttpImagePipelineConfigFactory
                .newBuilder(this, okHttpClient)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setDownsampleEnabled(true)
                .setBitmapMemoryCacheParamsSupplier(
                        new CacheParamsFactory.MemoryCacheParamsSupplier(activityManager))
                .setMainDiskCacheConfig(config)
                .build();
        Fresco.initialize(this, pipelineConfig);
    }
}
