/*
 * Runs the settings screen. After the views are bound, onActivityCreated fills each SettingsItem
 * row from SettingsManager, PushManager, RemoteConfig and RegionManager, and wires switch
 * listeners that save changes and start or stop HotNewsService. The event-bus subscriber from
 * createSubscriber refreshes the font size, the unread badge, the hot-news row and the region. A
 * FlagState event refetches the remote hot-widget switch and posts a HotNewsFlag, which that same
 * subscriber then handles. The cache size is measured on an IO thread and published on the main
 * thread, guarded by two flags shared with the clear-cache click, while one Handler carries
 * delayed switch re-enables until onDestroy clears it.
 */
package com.ixriza.news.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.google.gson.Gson;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.api.cache.CacheEntry;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.config.RemoteConfig;
import com.ixriza.news.base.config.model.api.ApiSettings;
import com.ixriza.news.base.config.model.appcenter.AppRatingSettings;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.CountHolder;
import com.ixriza.news.base.message.payload.FlagState;
import com.ixriza.news.base.message.payload.SettingsHolder;
import com.ixriza.news.base.ui.dialog.CommonConfirmDialog;
import com.ixriza.news.base.ui.dialog.ListDialog;
import com.ixriza.news.base.ui.dialog.LoadingDialog;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.ui.widget.BaseScrollView;
import com.ixriza.news.base.ui.widget.misc.CircularAvatarView;
import com.ixriza.news.base.util.AppInfoUtils;
import com.ixriza.news.base.util.FileSizeUtils;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.base.util.SharedPrefs;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.baseapi.report.EventTracker;
import com.ixriza.news.config.RatingPrompt;
import com.ixriza.news.config.hotwidget.HotWidgetConfig;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.region.RegionChooseActivity;
import com.ixriza.news.news.region.RegionManager;
import com.ixriza.news.news.region.model.RegionInfo;
import com.ixriza.news.push.PushManager;
import com.ixriza.news.settings.fontsize.FontSize;
import com.ixriza.news.settings.fontsize.FontSizeAdapter;
import com.ixriza.news.settings.fontsize.FontSizeItem;
import com.ixriza.news.settings.fontsize.FontSizeSettings;
import com.ixriza.news.settings.hotnews.HotNewsFlag;
import com.ixriza.news.settings.hotnews.HotNewsService;
import com.ixriza.news.settings.messagecenter.MessageCenter;
import com.ixriza.news.settings.messagecenter.MessageCenterActivity;
import com.ixriza.news.settings.view.AvatarAnimateLayout;
import com.ixriza.news.tracking.ReportedFragment;
import com.ixriza.news.tracking.SessionTracker;
import com.ixriza.news.user.LoginHelper;
import com.ixriza.news.user.model.AvatarImages;
import com.ixriza.news.user.model.UserInfo;
import com.ixriza.user.model.LoginInfo;
import com.ixriza.user.sdk.CancelableLoginListener;
import com.ixriza.user.sdk.LoginSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every row click is wrapped in NewsUtils.isNotDoubleClick, except the font-size row. Actions that
 * need an account send a logged-out user to LoginHelper.checkLogin with the source "settings" and
 * call suppressTracking first.
 */
public class SettingsFragment extends ReportedFragment {

    /**
     * The bound views below are injected by ButterKnife.bind in onCreateView and nulled by
     * unbinder.unbind in onDestroyView. Delayed, event and background callbacks therefore test
     * them for null before use.
     */
    @BindView(35553)
    SettingsItem mItemClearCache;
    @BindView(35551)
    SettingsItem mItemFeedback;
    @BindView(35554)
    SettingsItem mItemFontSize;
    @BindView(35555)
    SettingsItem mItemNightMode;
    @BindView(35559)
    SettingsItem mItemPush;
    @BindView(35557)
    SettingsItem mItemRegion;
    @BindView(35597)
    SettingsItem mItemPrivacyPolicy;
    @BindView(35596)
    SettingsItem mItemTermsOfService;
    @BindView(35607)
    CircularAvatarView mAvatarView;
    @BindView(35609)
    TextView mTvUserName;
    @BindView(35610)
    TextView mTvVersion;
    @BindView(35641)
    TextView mTvNewMessage;
    @BindView(35602)
    AvatarAnimateLayout mAvatarAnimateLayout;
    @BindView(35603)
    BaseScrollView mScrollView;
    @BindView(35558)
    SettingsItem mItemHotNews;
    @BindView(35599)
    SettingsItem mItemRating;

    /**
     * Only set when the base class returned a view to bind; released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Loading dialog for the logout flow. Each result callback dismisses it and sets it to null,
     * so a second result does nothing.
     */
    private LoadingDialog dialog;
    /**
     * True from the start of loadCacheSize until its main-thread post resets it. It blocks a
     * second load and makes onClearCache ignore clicks meanwhile.
     */
    private boolean cacheSizeLoading = false;
    /**
     * Carries the 700 ms switch re-enable Runnables; onDestroy removes everything still pending.
     */
    Handler handler = new Handler();
    /**
     * Set for the length of onClearCache, which runs wholly on the main thread, so loadCacheSize
     * skips while a clear is in progress.
     */
    private boolean clearingCache = false;
    /**
     * Whether the "setting_widget_switch_first_show" preference has already been read in this
     * fragment instance.
     */
    private boolean firstShowChecked = false;
    /**
     * In-memory copy of that preference. It turns false once the first-show tracking event has
     * fired.
     */
    private boolean firstShowPending = true;

    @Override
    protected int getLayoutId() {
        return R.layout.settings_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may return null, and binding happens only when a view exists.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            unbinder = ButterKnife.bind(this, view);
        }
        return view;
    }

    @Override
    public String getPageName() {
        return "settings";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the night-mode flag on every resume so the switch matches SettingsManager. The
        // cache reload is a no-op while a load or a clear is still running.
        mItemNightMode.setSwitchState(SettingsManager.getInstance().isNightMode());
        loadCacheSize();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, every @BindView field is null until the next onCreateView.
        unbinder.unbind();
    }


    /**
     * Nothing is deferred; all setup happens in onActivityCreated.
     */
    @Override
    public void lazyLoad() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Each row gets its label, initial value and listener here, once per created view.
        super.onActivityCreated(savedInstanceState);
        mItemRegion.setKey(getString(R.string.news_setting_region_button));
        updateRegion();

        mItemNightMode.setKey(getString(R.string.news_setting_night_mode_title));
        mItemNightMode.showSwitch();
        mItemNightMode.setSwitchState(SettingsManager.getInstance().isNightMode());
        mItemNightMode.setOnSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                Activity activity = getActivity();
                if (activity != null) {
                    // The fade is started before setUiMode is called, and the switch is re-enabled
                    // only in onEnd after the 400 ms fade. With no activity, neither the mode nor
                    // the switch is touched.
                    NewsUtils.fadeOutSnapshot(activity, (ViewGroup) activity.getWindow().getDecorView(), 400, new NewsUtils.FadeCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onEnd() {
                            mItemNightMode.enableSwitch();
                        }
                    });
                    SettingsManager.getInstance().setUiMode(isChecked ? UiMode.NIGHT : UiMode.DAY);
                }
            }
        });

        mItemPush.setKey(getString(R.string.news_setting_push_notification_title));
        mItemPush.showSwitch();
        mItemPush.setOnSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // The push change is applied at once; the switch is re-enabled 700 ms after the
                // toggle.
                PushManager.getInstance().setPushEnabled(isChecked);
                // The null check covers the case where the view was unbound during the 700 ms
                // wait.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mItemPush != null) {
                            mItemPush.enableSwitch();
                        }
                    }
                }, 700);

                // The tip follows the switch at once.
                mItemPush.setTipVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
        // The initial switch state comes from PushManager, and the tip is shown only while push is
        // off.
        boolean pushEnabled = PushManager.getInstance().isPushEnabled();
        mItemPush.setSwitchState(pushEnabled);
        mItemPush.setTip(getString(R.string.news_setting_push_notification_turn_off_message));
        mItemPush.setTipVisibility(pushEnabled ? View.GONE : View.VISIBLE);

        // The cached remote settings may be absent. A null ApiSettings counts as the switch being
        // off, and the row is then hidden.
        ApiSettings apiSettings = RemoteConfig.SingletonHolder.getInstance().apiSettings.get();
        boolean isHotWidgetSwitchOn = apiSettings != null && apiSettings.isHotWidgetSwitchOn();
        if (isHotWidgetSwitchOn) {
            mItemHotNews.setVisibility(View.VISIBLE);
        } else {
            mItemHotNews.setVisibility(View.GONE);
        }
        mItemHotNews.setKey(getString(R.string.news_setting_hot_news_notification_title));
        mItemHotNews.showSwitch();
        // The user's saved choice, read from the store's HotPotSetting.
        boolean isEnable = SettingsManager.getInstance().settingsStore.getHotPotSetting().getIsEnable();
        mItemHotNews.setSwitchState(isEnable);
        // The service runs only when the saved choice and the remote switch are both on. For
        // example, saved on with remote off calls stopService.
        toggleHotNewsService(isEnable && isHotWidgetSwitchOn);
        // Runs after visibility and switch state are set, because it reads both to decide on
        // first-show tracking.
        updateHotNewsWidget();
        mItemHotNews.setOnSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // Saving happens at once; the switch is re-enabled after 700 ms like the push
                // switch. Both the in-memory store and the "HotPotSetting" JSON preference are
                // updated.
                HotPotSetting hotPotSetting = new HotPotSetting();
                hotPotSetting.setIsEnable(isChecked);
                SettingsStore store = SettingsManager.getInstance().settingsStore;
                store.hotPotSetting = hotPotSetting;
                // The same object goes into memory and, serialized by Gson, into the preference;
                // apply() writes it asynchronously.
                String json = new Gson().toJson(hotPotSetting);
                store.preferences.edit().putString("HotPotSetting", json).apply();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mItemHotNews != null) {
                            mItemHotNews.enableSwitch();
                        }
                    }
                }, 700);
                // Tracking and the service toggle also run immediately. The item is hidden
                // while the remote switch is off, so this listener is
                // not reached from the screen in that state.
                EventTracker.trackHotNotification(isChecked);
                toggleHotNewsService(isChecked);
            }
        });

        mItemFontSize.setKey(getString(R.string.news_setting_set_font_size_title));
        // Shows the display text for the font size currently in the store.
        updateFontSize();

        mItemClearCache.setKey(getString(R.string.news_setting_clear_cache_title));
        mItemClearCache.hideDivider();
        // onResume calls loadCacheSize as well; the cacheSizeLoading flag keeps the two calls from
        // measuring twice.
        loadCacheSize();

        mItemFeedback.setKey(getString(R.string.news_setting_feedback_title));
        mItemTermsOfService.setKey(getString(R.string.news_terms_of_service_linkbutton));
        mItemPrivacyPolicy.setKey(getString(R.string.news_privacy_policy_linkbutton));

        mItemRating.setKey(getString(R.string.news_setting_evaluate_title));
        mItemPrivacyPolicy.hideDivider();
        if ("googlePlay".equals("Huawei App Store")) {
            // The rating entry is hidden for the Huawei App Store channel
            mItemRating.setVisible(View.GONE);
        }

        // The avatar layout is handed the scroll view it works with.
        mAvatarAnimateLayout.setScrollView(mScrollView);
        mAvatarAnimateLayout.setOnAvatarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap leads to login, and a logged-in tap asks to confirm logout.
                if (NewsUtils.isNotDoubleClick()) {
                    if (!LoginHelper.isLoggedIn()) {
                        suppressTracking();
                        LoginHelper.checkLogin(getActivity(), "settings");
                    } else {
                        showLogoutConfirm();
                    }
                }
            }
        });

        // Both the version text and the status-bar margin need a live activity and context.
        if (getActivity() != null && getActivity().getApplicationContext() != null) {
            String version = getString(R.string.news_setting_current_version_title) + " V" + AppInfoUtils.getVersionName(getContext());
            mTvVersion.setText(version);

            // From KitKat on, the status-bar height is added to the avatar's top margin. For
            // example, a 24 px margin with a 63 px status bar becomes 87 px.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mAvatarView.getLayoutParams();
                layoutParams.topMargin += NewsUtils.getStatusBarHeight();
                mAvatarView.setLayoutParams(layoutParams);
            }
        }
        // The header is drawn for the current login state, and the unread count is only fetched
        // for a signed-in user.
        updateUserInfo(LoginHelper.isLoggedIn());
        if (LoginHelper.isLoggedIn()) {
            MessageCenter.fetchUnreadCount();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Refreshes the cache size each time this page is made the visible one.
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            loadCacheSize();
        }
    }

    @Override
    public void onChange(LoginInfo loginInfo) {
        super.onChange(loginInfo);
        // Counts as logged in only when both loginInfo and its userInfo are non-null. Logging in
        // fetches the unread count, and logging out resets it.
        boolean isLogin = loginInfo != null && loginInfo.userInfo != null;
        updateUserInfo(isLogin);
        if (isLogin) {
            MessageCenter.fetchUnreadCount();
        } else {
            MessageCenter.resetUnreadCount();
        }
    }

    @Override
    protected Notification2 createSubscriber() {
        return new Notification2() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(SettingsHolder e) {
                updateFontSize();
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(final CountHolder e) {
                // The event may arrive after the view has been unbound.
                if (mTvNewMessage == null) {
                    return;
                }
                int count = e.count;
                if (count > 0) {
                    // Example: a count of 5 shows "5", 150 shows "99+", and 0 or a negative count
                    // clears the text and hides the badge.
                    mTvNewMessage.setText(count > 99 ? "99+" : String.valueOf(count));
                    mTvNewMessage.setVisibility(View.VISIBLE);
                } else {
                    mTvNewMessage.setText("");
                    mTvNewMessage.setVisibility(View.GONE);
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(HotNewsFlag hotNewsFlag) {
                // When enabled, the row is shown, the first-show tracking is checked, and the
                // service follows the visible switch. When disabled, the row is hidden and the
                // service is stopped even if the view is already gone.
                if (hotNewsFlag.enabled) {
                    if (mItemHotNews != null) {
                        mItemHotNews.setVisibility(View.VISIBLE);
                        updateHotNewsWidget();
                        toggleHotNewsService(mItemHotNews.getSwitchState());
                    }
                } else {
                    if (mItemHotNews != null) {
                        mItemHotNews.setVisibility(View.GONE);
                    }
                    toggleHotNewsService(false);
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(FlagState flagState) {
                // Refreshes the region label, then asks the server again for the hot-widget
                // switch.
                updateRegion();

                ApiRequest hotFlagRequest = new ApiRequest.ApiRequestBuilder()
                        .setUrl("article/hotWidgetSwitch")
                        .setDataClass(HotWidgetConfig.class)
                        .skipCache()
                        .setCallback(new LogCallback() {
                            @Override
                            public void onResult(Object result) {
                                HotWidgetConfig rs = (HotWidgetConfig) result;
                                if (rs != null) {
                                    // Only the hot-widget switch field is merged into the cached
                                    // ApiSettings. A new ApiSettings is created if none is cached,
                                    // and the entry is written back.
                                    CacheEntry<ApiSettings> cacheEntry = RemoteConfig.SingletonHolder.getInstance().apiSettings;
                                    ApiSettings settings = cacheEntry.get();
                                    if (settings == null) {
                                        settings = new ApiSettings();
                                    }
                                    settings.setHotWidgetSwitch(rs.getHotWidgetSwitch());
                                    cacheEntry.set(settings);

                                    boolean switchOn = rs.isSwitchOn();
                                    // The new state goes back through the bus to the HotNewsFlag
                                    // handler above, which updates the row and the service. A null
                                    // result changes nothing.
                                    EventBus.getDefault().post(new HotNewsFlag(switchOn));
                                }
                            }

                            @Override
                            public void logError(String message, String path, Throwable t) {
                                super.logError(message, path, t);
                            }
                        })
                        .build();
                NewsApiClient.getInstance().request(hotFlagRequest);
            }
        };
    }

    /**
     * Fires the hot-notification tracking event at most once across launches, and only while the
     * row is visible with its switch on. The first qualifying call reads the preference (default
     * true); later calls use firstShowPending. For example, on a fresh install the event fires and
     * false is stored, and on the next launch the stored false means no event.
     */
    public void updateHotNewsWidget() {
        boolean needTrack = false;
        if (mItemHotNews.getVisibility() == View.VISIBLE && mItemHotNews.getSwitchState()) {
            if (firstShowChecked) {
                needTrack = firstShowPending;
            } else {
                firstShowChecked = true;
                firstShowPending = needTrack = SharedPrefs.getBoolean("news_sp_main", "setting_widget_switch_first_show", true);
            }
            if (needTrack) {
                EventTracker.trackHotNotification(mItemHotNews.getSwitchState());
                firstShowPending = false;
                SharedPrefs.putBoolean("news_sp_main", "setting_widget_switch_first_show", false);
            }
        }
    }

    /**
     * Shows the selected region's name, or a fallback string when no region is selected.
     */
    private void updateRegion() {
        if (mItemRegion != null) {
            RegionInfo selectedRegion = RegionManager.getInstance().selectedRegion;
            String text = selectedRegion != null ? selectedRegion.getName() : getString(R.string.news_setting_no_region_info);
            mItemRegion.setValue(text);
        }
    }

    private void updateFontSize() {
        if (mItemFontSize != null) {
            // The text for the stored FontSize comes from SettingsManager.
            FontSize fontSize = SettingsManager.getInstance().settingsStore.fontSize;
            mItemFontSize.setValue(SettingsManager.getInstance().getFontSizeText(fontSize));
        }
    }

    /**
     * Logged in: nickname at 18 and dragging enabled. The avatar URL stays null if there is no
     * user record or no original image. Logged out: the login tooltip at 15, no avatar and no
     * dragging.
     */
    private void updateUserInfo(boolean isLogin) {
        String avatar = null;
        boolean dragEnable = false;
        if (isLogin) {
            UserInfo currentUserInfo = UserInfo.getCurrentUserInfo();
            if (currentUserInfo != null) {
                mTvUserName.setText(currentUserInfo.getNickname());
                mTvUserName.setTextSize(18);

                AvatarImages userAvatar = currentUserInfo.getAvatar();
                if (userAvatar != null && userAvatar.original != null) {
                    avatar = userAvatar.original.url;
                }
            }
            dragEnable = true;
        } else {
            mTvUserName.setText(R.string.news_login_tooltip);
            mTvUserName.setTextSize(15);
            dragEnable = false;
        }
        mAvatarAnimateLayout.setAvatarUrl(avatar);
        mAvatarAnimateLayout.setDragEnable(dragEnable);
    }

    private void loadCacheSize() {
        // A load or clear already in progress makes this call return; the flag set next is reset
        // only by the main-thread post.
        if (cacheSizeLoading || clearingCache) {
            return;
        }
        cacheSizeLoading = true;
        ThreadPool.executeIo(new Runnable() {
            @Override
            public void run() {
                // The activity is checked on the IO thread because the image directory lookup
                // needs it.
                if (getActivity() != null) {
                    File cacheDir = SettingsManager.getInstance().getImageDir(getActivity());
                    double cacheSize = FileSizeUtils.getDirectorySize(cacheDir);
                    // The directory size is a double and is cast to long bytes for formatting.
                    final String text = FileSizeUtils.formatSize((long) cacheSize);

                    ThreadPool.executeOnMain(new Runnable() {
                        @Override
                        public void run() {
                            cacheSizeLoading = false;
                            // Checked again after the thread hop, since the fragment may have lost
                            // its activity or view in between.
                            if (getActivity() != null && mItemClearCache != null) {
                                mItemClearCache.setValue(text);
                            }
                        }
                    });
                } else {
                    // Without an activity, the flag is still reset on the main thread so a later
                    // call can try again.
                    ThreadPool.executeOnMain(new Runnable() {
                        @Override
                        public void run() {
                            cacheSizeLoading = false;
                        }
                    });
                }
            }
        });
    }

    public final void showLogoutConfirm() {
        // A confirm dialog whose positive button runs the logout and whose cancel button only
        // closes it.
        new CommonConfirmDialog.Builder(getActivity())
                .setContent(R.string.news_setting_log_out_sure_message)
                .setPositiveButton(R.string.news_logout_button, new CommonConfirmDialog.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When offline, a no-internet toast is shown and LoginSdk.logout is not
                        // called.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtils.showResultToast(false, NewsUtils.getNoInternetMessage());
                        } else {
                            LoginSdk.logout(new CancelableLoginListener() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                    // The loading dialog shows while the logout runs and is
                                    // dismissed on its result. The dialog field is shared by
                                    // the callbacks.
                                    dialog = new LoadingDialog(getActivity());
                                    dialog.show();
                                }

                                @Override
                                public void onSuccess() {
                                    super.onSuccess();
                                    // Any of success, error or cancel closes the dialog, and the
                                    // null check keeps a repeated callback harmless.
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    super.onError(code, msg);
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    super.onCancel();
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                }
                            });
                        }
                    }
                }).setNegativeButton(R.string.news_cancel_button, null).dialog.show();
    }

    @OnClick(35607)
    void onUserNameClick() {
        if (NewsUtils.isNotDoubleClick()) {
            if (LoginHelper.isLoggedIn()) {
                showLogoutConfirm();
            } else {
                if (!LoginHelper.isLoggedIn()) {
                    suppressTracking();
                }
                LoginHelper.checkLogin(getActivity(), "settings");
            }
        }
    }

    @OnClick(35642)
    void onMyMessageClick() {
        if (NewsUtils.isNotDoubleClick()) {
            if (!LoginHelper.isLoggedIn()) {
                suppressTracking();
                LoginHelper.checkLogin(getActivity(), "settings");
            } else {
                Activity activity = getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, MessageCenterActivity.class);
                    activity.startActivity(intent);
                }
            }
        }
    }

    @OnClick(35611)
    void onMyFavoritesClick() {
        if (NewsUtils.isNotDoubleClick()) {
            if (!LoginHelper.isLoggedIn()) {
                suppressTracking();
                LoginHelper.checkLogin(getActivity(), "settings");
            } else {
                NewsNavigator.getInstance().openFavorites(getActivity());
            }
        }
    }

    @OnClick(35613)
    void onMyHistoryClick() {
        if (NewsUtils.isNotDoubleClick()) {
            NewsNavigator.getInstance().openReadingHistory(getActivity());
        }
    }

    @OnClick(35554)
    void onFontSize() {
        // The list starts with a title entry whose size is null, followed by four sizes from SMALL
        // to SLARGE. The adapter is kept on the FontSizeSettings singleton so its click listener
        // can reach it.
        FontSizeSettings fontSizeSettings = FontSizeSettings.InstanceHolder.getInstance();
        FragmentActivity activity = getActivity();
        List<FontSizeItem> items = new ArrayList<>();
        items.add(FontSizeItem.create(R.string.news_detail_set_font_size_title, null));
        items.add(FontSizeItem.create(R.string.news_text_size_small, FontSize.SMALL));
        items.add(FontSizeItem.create(R.string.news_text_size_medium, FontSize.MIDDLE));
        items.add(FontSizeItem.create(R.string.news_text_size_large, FontSize.LARGE));
        items.add(FontSizeItem.create(R.string.news_text_size_huge, FontSize.SLARGE));
        fontSizeSettings.adapter = new FontSizeAdapter(items);
        ListDialog listDialog = new ListDialog<>(activity);
        listDialog.adapter = fontSizeSettings.adapter;
        listDialog.listener = new FontSizeSettings.FontSizeClickListener(fontSizeSettings);
        listDialog.show();
    }

    @OnClick(35553)
    void onClearCache() {
        // Skipped when the row already shows the zero-size text or a load or clear is running.
        // Everything else, including measuring the directory, runs on the main thread.
        if (NewsUtils.isNotDoubleClick()) {
            String value = mItemClearCache.getValue();
            boolean isEquals = StringUtils.isEqual(value, FileSizeUtils.getZeroSizeText());
            if (!isEquals && !clearingCache && !cacheSizeLoading) {
                clearingCache = true;
                LoadingDialog dialog = new LoadingDialog(getActivity());
                dialog.show();
                File imageDir = SettingsManager.getInstance().getImageDir(getContext());
                // The size is read before the Fresco disk caches and reading history are cleared,
                // and it is only used for the tracking value.
                double cacheSize = FileSizeUtils.getDirectorySize(imageDir);
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                imagePipeline.clearDiskCaches();
                NewsNavigator.getInstance().clearReadingHistory();
                // The row shows zero at once, without measuring again.
                final String zeroSize = FileSizeUtils.formatSize(0L);
                mItemClearCache.setValue(zeroSize);
                TreeMap attrs = new TreeMap();
                // The tracked value is megabytes times 100, truncated. For example, 5,242,880
                // bytes gives 5.0 MB and 500, and 1,500,000 bytes gives about 1.43 MB and 143.
                double size = cacheSize / (1024 * 1024);
                int clearCacheSize = (int) (size * 100);
                attrs.put("cache", clearCacheSize);
                SessionTracker.InstanceHolder.getInstance().trackEvent("setCleanCacheFinished", attrs, false);
                dialog.dismiss();
                ToastUtils.showResultToastRes(true, R.string.news_clear_cache_success_message);
                clearingCache = false;
            }
        }
    }

    @OnClick(35557)
    void onChangeRegionClick() {
        // Opens the region chooser with "settings" as the open_source extra.
        if (NewsUtils.isNotDoubleClick()) {
            Activity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, RegionChooseActivity.class);
                intent.putExtra("open_source", "settings");
                activity.startActivity(intent);
            }
        }
    }

    @OnClick(35551)
    void onFeedbackClick() {
        if (NewsUtils.isNotDoubleClick()) {
            // Opens feedback with "user" as its second argument.
            SettingsManager.getInstance().openFeedback(getContext(), "user");
        }
    }

    @OnClick(35597)
    void onPrivacyPolicy() {
        if (NewsUtils.isNotDoubleClick()) {
            SettingsManager.getInstance().openPrivacyPolicy(getActivity());
        }
    }

    @OnClick(35596)
    void onTermsOfService() {
        if (NewsUtils.isNotDoubleClick()) {
            SettingsManager.getInstance().openTermsOfService(getActivity());
        }
    }

    @OnClick(35599)
    void onRating() {
        if (NewsUtils.isNotDoubleClick()) {
            // Without cached rating settings, the tap does nothing.
            AppRatingSettings appCenterRatingSettings = RemoteConfig.SingletonHolder.getInstance().appCenterRatingSettings.get();
            if (appCenterRatingSettings != null) {
                String ratingUrl = appCenterRatingSettings.getRatingUrl();
                RatingPrompt.openUrl(ratingUrl);
            }
        }
    }

    /**
     * Both branches need an activity and target HotNewsService through the application context.
     * Starting uses the action "start", and stopping uses a bare intent.
     */
    final void toggleHotNewsService(boolean openService) {
        if (openService) {
            if (getActivity() != null) {
                Intent serviceIntent = new Intent("start");
                serviceIntent.setClass(getActivity().getApplicationContext(), HotNewsService.class);
                getActivity().startService(serviceIntent);
            }
        } else {
            if (getActivity() != null) {
                Intent serviceIntent = new Intent();
                serviceIntent.setClass(getActivity().getApplicationContext(), HotNewsService.class);
                // On Android, stopping a service that is not running has no effect, so callers may
                // stop it freely.
                getActivity().stopService(serviceIntent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending switch re-enables so they cannot run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
