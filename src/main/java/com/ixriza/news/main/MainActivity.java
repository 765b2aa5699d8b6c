/*
 * Hosts the main tabs in a pager with paging turned off, routes the launch intent, and shows the
 * floating follow guide. onCreate creates one fragment per tab in MainTab order and gives each tab
 * a custom view. It then picks the start tab from the saved last position or an intent flag, and
 * finally handles the intent. onNewIntent repeats only the maintenance check and the intent
 * handling. The bus subscriber from createSubscriber reacts to low-version, go-home, guide-click
 * and follow events, and the follow events drive FollowGuideHelper's fields. Tab clicks and these
 * handlers write currentTab and previousTab.
 */
package com.ixriza.news.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.RoundingParams;
import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeHolder;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.CountHolder;
import com.ixriza.news.base.message.payload.Filler;
import com.ixriza.news.base.message.payload.LowVersionEvent;
import com.ixriza.news.base.message.payload.MediaEntry;
import com.ixriza.news.base.message.payload.PostGuideClickEvent;
import com.ixriza.news.base.config.RemoteConfig;
import com.ixriza.news.base.config.model.appcenter.AppVersion;
import com.ixriza.news.base.ui.component.BaseFragment;
import com.ixriza.news.base.ui.component.FragmentTabAdapter;
import com.ixriza.news.base.ui.dialog.CommonConfirmDialog;
import com.ixriza.news.base.ui.notify.StatusBarHelper;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.ui.widget.smarttablayout.SmartTabLayout;
import com.ixriza.news.base.ui.widget.viewpager.BaseViewPager;
import com.ixriza.news.base.util.ActivityHolder;
import com.ixriza.news.base.util.AppInfoUtils;
import com.ixriza.news.base.util.SharedPrefs;
import com.ixriza.news.base.util.system.MiuiUtils;
import com.ixriza.news.config.UpdatePrompt;
import com.ixriza.news.deeplink.DeeplinkActivity;
import com.ixriza.news.deeplink.DeeplinkRequest;
import com.ixriza.news.deeplink.DeeplinkRouter;
import com.ixriza.news.main.splash.SplashTaskManager;
import com.ixriza.news.news.ad.AdManager;
import com.ixriza.news.news.follow.MediaFollowManager;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.news.settings.messagecenter.MessageCenter;
import com.ixriza.news.share.ShareHelper;
import com.ixriza.news.tracking.ReportedActivity;
import com.ixriza.news.tracking.SessionTracker;
import com.ixriza.news.user.LoginHelper;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends ReportedActivity {
    @BindView(R.id.viewpager)
    BaseViewPager mViewPager;
    private FragmentTabAdapter pagerAdapter;
    SmartTabLayout tabLayout;
    BaseFragment[] fragments;
    MainTab[] tabs;
    FollowGuideHelper followGuide;
    private long lastBackPressTime = -1;

    @Override
    public final String applyTheme() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Removing the support FragmentManager's saved state before super.onCreate keeps it from
        // restoring the previous fragments, so the tabs get only the fresh instances built below.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A maintenance launch finishes at once and skips all setup below, so the fields stay null
        // for this instance.
        if (shouldFinishForMaintenance(intent)) {
            return;
        }

        AppVersion appCenterVersion = RemoteConfig.SingletonHolder.getInstance().appCenterVersion.get();
        UpdatePrompt.UpdatePromptHolder.getInstance().showUpdateDialog(appCenterVersion);
        // The helper looks up layout_main in its constructor, so the content view must already be
        // in place at this point.
        followGuide = new FollowGuideHelper(this);

        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 关闭系统处理
            rootContainer.setFitsSystemWindows(false);
        }

        tabs = MainTab.createOrderedTabs();
        // Only the follow tab is restored from the saved position. Any other saved value, or none
        // (default 0), starts on the news tab. With the order from createOrderedTabs, a saved 2
        // opens follow, while a saved 1 opens news at index 3.
        currentTab = SharedPrefs.getInt("user_action", "last_tab_position", 0) == MainTab.TAB_FOLLOW.position ? MainTab.TAB_FOLLOW.position : MainTab.TAB_NEWS.position;
        String[] titles = new String[tabs.length];
        fragments = new BaseFragment[tabs.length];
        // titles, fragments and tabs share indexes, so pager page i is tabs[i].
        for (int i = 0; i < tabs.length; i++) {
            MainTab tab = tabs[i];
            titles[i] = getString(tab.titleRes);
            fragments[i] = tab.createFragment();
        }
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), titles, fragments);
        tabLayout = (SmartTabLayout) findViewById(R.id.tablayout);
        NewsUtils.setLayoutDirection(tabLayout, View.LAYOUT_DIRECTION_LTR);
        // Each tab view is built from tabs[position]. Only the settings tab gets a notice holder,
        // whose bus presenter shows an unread count on it.
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup viewGroup, int position, PagerAdapter adapter) {
                TabItemView tabItemView = new TabItemView(MainActivity.this);
                tabItemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                MainTab tab = tabs[position];
                tabItemView.tab = tab;
                tabItemView.iconView.setImageAttr(tab.iconAttr);
                tabItemView.titleView.setText(tab.titleRes);
                TextViewHolder tabNoticeHolder;
                switch (tab) {
                    case TAB_SETTINGS:
                        final TextViewHolder textHolder = new TextViewHolder(tabItemView);
                        textHolder.setPresenter(new Notification2() {
                            @Subscribe(threadMode = ThreadMode.MAIN)
                            public void onMessageEvent(final CountHolder event) {
                                final int count = event.count;
                                // Zero or a negative count hides the badge without inflating it. A
                                // positive count inflates the stub once and shows the text; for
                                // example 150 shows "99+" and 7 shows "7".
                                if (count <= 0) {
                                    textHolder.setNoticeVisibility(View.GONE);
                                } else {
                                    textHolder.inflateNotice();
                                    textHolder.bindText(count > 99 ? "99+" : String.valueOf(count));
                                    textHolder.setNoticeVisibility(View.VISIBLE);
                                }
                            }
                        });
                        tabNoticeHolder = textHolder;
                        break;
                    default:
                        tabNoticeHolder = null;
                        break;
                }
                // The holder's presenter becomes the tab view's subscriber, which TabItemView
                // registers on the event bus only while the view is attached. Tabs without a
                // holder get no subscriber.
                tabItemView.noticeHolder = tabNoticeHolder;
                if (tabItemView.noticeHolder != null) {
                    tabItemView.subscriber = tabNoticeHolder.getPresenter();
                }
                return tabItemView;
            }
        });

        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position, boolean fromSwipe) {
                // Every click saves its position, which onCreate reads back on the next launch.
                SharedPrefs.putInt("user_action", "last_tab_position", position);
                // With fromSwipe set, the target fragment is only preloaded. A direct tap records
                // the previous and current tab, dismisses the follow guide when the follow tab is
                // chosen, and bounces the tab icon.
                if (fromSwipe) {
                    fragments[position].onPreload();
                } else {
                    previousTab = currentTab;
                    currentTab = position;
                    if (position == MainTab.TAB_FOLLOW.position && followGuide != null) {
                        followGuide.dismiss();
                    }
                    TabItemView tabView = (TabItemView) tabLayout.getTabAt(position);
                    tabView.playBounce();
                }
            }
        });

        mViewPager.setPagingEnabled(false);
        // A limit of tabs.length - 1 (3 for four tabs) keeps every page alive once it is created.
        mViewPager.setOffscreenPageLimit(tabs.length - 1);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(mViewPager);
        // The open_show_follow extra overrides the restored tab.
        if (getIntent().getBooleanExtra("open_show_follow", false)) {
            mViewPager.setCurrentItem(MainTab.TAB_FOLLOW.position);
            currentTab = MainTab.TAB_FOLLOW.position;
        } else {
            mViewPager.setCurrentItem(currentTab);
        }

        // The intent is handled only after the pager exists, because the notification branch
        // changes its page.
        handleLaunchIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // needsSync is one-shot: the first resume that sees it clears it. The unread count is
        // fetched only for a logged-in user.
        if (NewsApplication.getInstance().needsSync) {
            if (LoginHelper.isLoggedIn()) {
                MessageCenter.fetchUnreadCount();
            }
            NewsApplication.getInstance().needsSync = false;
        }
    }

    /**
     * Both start at -1 until onCreate picks a tab. The follow-guide handler reads currentTab to
     * decide whether to show the guide.
     */
    int currentTab = -1;
    int previousTab = -1;

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdManager.destroy();
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition is called right after super.finish() so that the exit
        // animation applies to this finish.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_left_2);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shouldFinishForMaintenance(intent)) {
            return;
        }
        handleLaunchIntent(intent);
    }

    /**
     * Acts on the first launch flag set, checked in this order: deeplink, push (no action),
     * splash, hot-news notification. The splash branch routes the splash manager's pending action
     * as a deeplink with source "splash", then clears it so a later intent does not replay it. The
     * notification branch selects the settings page and logs widgetSettingClick with an empty
     * argument map.
     */
    private void handleLaunchIntent(Intent intent) {
        if (intent.getBooleanExtra("open_from_deeplink", false)) {
            DeeplinkActivity.dispatchPendingLink(this);
        } else if (intent.getBooleanExtra("open_from_push", false)) {
            // opened from a push: nothing else to handle here
        } else if (intent.getBooleanExtra("open_from_splash", false)) {
            SplashTaskManager splashTaskManager = SplashTaskManager.getInstance();
            DeeplinkRequest gotoDeeplinkRequest = new DeeplinkRequest();
            gotoDeeplinkRequest.data = splashTaskManager.pendingAction;
            gotoDeeplinkRequest.source = "splash";
            DeeplinkRouter.route(this, gotoDeeplinkRequest);
            splashTaskManager.pendingAction = null;
        } else if (intent.getBooleanExtra("open_from_hot_news_notification", false)) {
            mViewPager.setCurrentItem(MainTab.TAB_SETTINGS.position);
            SessionTracker sessionTracker = SessionTracker.InstanceHolder.getInstance();
            Map<String, Object> args = new TreeMap<>();
            sessionTracker.trackEvent("widgetSettingClick", args, true);
        }
    }

    /**
     * Finishes when the maintenance flag is set and returns that flag so the caller can stop
     * early.
     */
    private boolean shouldFinishForMaintenance(Intent intent) {
        boolean isMaintenance = intent.getBooleanExtra("open_from_maintenance", false);
        if (isMaintenance) {
            finish();
        }
        return isMaintenance;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    public final boolean hasHeader() {
        return false;
    }

    @Override
    public final Notification2 createSubscriber() {
        return new Notification2() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(LowVersionEvent event) {
                // The dialog appears 200 ms later on the activity that ActivityHolder reports at
                // that moment. It is skipped if this activity or that one is finishing by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (MainActivity.this.isFinishing()) {
                            return;
                        }
                        Activity activity = ActivityHolder.getInstance().getActivity();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        final CommonConfirmDialog.Builder dialogBuilder = new CommonConfirmDialog.Builder(activity);
                        dialogBuilder.setContent(R.string.news_low_version_tooltip)
                                .setPositiveButton(R.string.news_low_version_upgrade_button, new CommonConfirmDialog.ClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UpdatePrompt.UpdatePromptHolder.getInstance();
                                        AppInfoUtils.openUrl(ActivityHolder.getInstance().getActivity(), "https://play.google.com/store/apps/details?id=YOUR_APP_ID");
                                    }
                                })
                                .setNegativeButton(R.string.news_low_version_skip_button, null);
                        dialogBuilder.dialog.show();
                    }
                }, 200);
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onHomeEvent(Filler event) {
                // DeeplinkRouter's "go home", for a link it can't open: the News tab shows
                mViewPager.setCurrentItem(MainTab.TAB_NEWS.position);
                // currentTab is kept in step with the page because onEvent checks it before
                // showing the guide.
                currentTab = MainTab.TAB_NEWS.position;
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onClickPostGuideEvent(PostGuideClickEvent event) {
                // Switching the page and bouncing the icon happen only when the follow page is not
                // already selected; the guide is dismissed either way.
                if (mViewPager.getCurrentItem() != MainTab.TAB_FOLLOW.position) {
                    mViewPager.setCurrentItem(MainTab.TAB_FOLLOW.position);
                    currentTab = MainTab.TAB_FOLLOW.position;
                    TabItemView tabView = (TabItemView) tabLayout.getTabAt(MainTab.TAB_FOLLOW.position);
                    if (tabView != null) {
                        tabView.playBounce();
                    }
                }
                followGuide.dismiss();
            }

            // On a follow, the last cached media is polled. If there is none, or the follow tab is
            // current, the guide is dismissed. Otherwise that media is stored, the followed feed
            // is marked dirty, and the guide shows its icon if it has one. On an unfollow, the
            // guide is dismissed only when the unfollowed media id equals the one the guide holds.
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onEvent(MediaEntry event) {
                final FollowGuideHelper guideApi = followGuide;
                MediaInfo currentMedia = event.media;
                if (event.followed) {
                    MediaInfo lastMedia = MediaFollowManager.pollLastCachedMedia();
                    if (lastMedia == null) {
                        guideApi.dismiss();
                    } else if (guideApi.activity.currentTab == MainTab.TAB_FOLLOW.position) {
                        guideApi.dismiss();
                    } else {
                        guideApi.mediaInfo = lastMedia;
                        MediaFollowManager.setFollowedFeedDirty(true);
                        if (lastMedia != null && lastMedia.getIcon() != null) {
                            // If the icon is already showing in the layout, only its image is
                            // swapped, with no second add and no animation.
                            if (guideApi.guideShowing && guideApi.layoutMain != null && guideApi.layoutMain.indexOfChild(guideApi.guideIcon) != -1) {
                                Uri uri = Uri.parse(lastMedia.getIcon());
                                if (guideApi.guideIcon != null) {
                                    guideApi.guideIcon.setImageURI(uri);
                                }
                                return;
                            }
                            // The view is built once and reused until a click or dismiss drops the
                            // reference.
                            if (guideApi.guideIcon == null) {
                                guideApi.guideIcon = new UIModeDraweeView(guideApi.activity);
                                guideApi.guideIcon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // A click removes the icon and posts PostGuideClickEvent
                                        // only if the icon was still in the layout. That event
                                        // switches to the follow tab and dismisses the guide. The
                                        // reference is cleared in every case.
                                        if (guideApi.guideIcon != null) {
                                            guideApi.guideIcon.setVisibility(View.GONE);
                                            if (guideApi.layoutMain.indexOfChild(guideApi.guideIcon) != -1) {
                                                guideApi.layoutMain.removeView(guideApi.guideIcon);
                                                EventBus.getDefault().post(new PostGuideClickEvent());
                                            }
                                        }
                                        guideApi.guideIcon = null;
                                    }
                                });
                                guideApi.guideIcon.setAutoCover(false);
                                int padding = DeviceUtils.dp2px(guideApi.activity, 8.5f);
                                int bottomPadding = DeviceUtils.dp2px(guideApi.activity, 12f);
                                // The right padding is one pixel wider than the left.
                                guideApi.guideIcon.setPadding(padding, padding, padding + 1, bottomPadding);
                            }
                            guideApi.guideShowing = true;
                            Uri uri = Uri.parse(lastMedia.getIcon());
                            guideApi.guideIcon.setBackgroundResource(R.drawable.main_media_follow_guide_bg);
                            guideApi.guideIcon.setVisibility(View.VISIBLE);
                            RoundingParams roundingParams = RoundingParams.fromCornersRadius(12f);
                            guideApi.guideIcon.getHierarchy().setRoundingParams(roundingParams);
                            guideApi.guideIcon.getHierarchy().setPlaceholderImage(R.drawable.news_media_default_icon);
                            guideApi.guideIcon.setImageURI(uri);
                            int w = guideApi.activity.getResources().getDimensionPixelOffset(R.dimen.main_media_follow_guidance_float_icon_width);
                            int h = guideApi.activity.getResources().getDimensionPixelOffset(R.dimen.main_media_follow_guidance_float_icon_height);
                            android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(w, h);
                            int screenWidth = DeviceUtils.getScreenWidth(guideApi.activity);
                            // Centres the icon on a point 5/8 of the way across the screen. For
                            // example, a 1080 px screen and a 96 px icon give 540 + 135 - 48 = 627
                            // px.
                            layoutParams.leftMargin = (screenWidth / 2 + screenWidth / 8) - (w / 2);
                            // The negative 5 dp bottom margin lets the icon overlap the tab bar
                            // that it is placed above.
                            layoutParams.bottomMargin = DeviceUtils.dp2px(guideApi.activity, -5f);
                            layoutParams.addRule(RelativeLayout.ABOVE, R.id.tablayout);
                            ((RelativeLayout) guideApi.activity.findViewById(R.id.layout_main)).addView(guideApi.guideIcon, layoutParams);

                            // The icon fades in from 0.3 alpha over 200 ms while two scale steps
                            // act about its centre: the first over 0 to 200 ms, the second from
                            // 200 to 300 ms. Fill-after holds the end state.
                            AnimationSet animationSet = new AnimationSet(true);
                            animationSet.setInterpolator(new LinearInterpolator());

                            AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
                            alphaAnimation.setDuration(200);
                            animationSet.addAnimation(alphaAnimation);

                            ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1.2f, 0.3f, 1.2f,
                                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setDuration(200);
                            animationSet.addAnimation(scaleAnimation);

                            scaleAnimation = new ScaleAnimation(1.2f, 1f, 1.2f, 1f,
                                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setStartOffset(200);
                            scaleAnimation.setDuration(100);
                            animationSet.addAnimation(scaleAnimation);

                            animationSet.setFillAfter(true);
                            guideApi.guideIcon.startAnimation(animationSet);
                        }
                    }
                } else if (currentMedia != null && guideApi.mediaInfo != null && currentMedia.getMediaId() == guideApi.mediaInfo.getMediaId()) {
                    guideApi.dismiss();
                }
            }
        };
    }

    @Override
    public final void onModeChanged(UiMode mode) {
        super.onModeChanged(mode);
        // From API 23, both status-bar calls get true in day mode and false in night mode; the
        // MIUI call is made only on MIUI devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setLightStatusBar(mode == UiMode.DAY);
            if (MiuiUtils.isMiui()) {
                StatusBarHelper.setMiuiDarkStatusBar(this, mode == UiMode.DAY);
            }
        }
    }

    @Override
    public final int getStatusBarBgAttr() {
        // On API 23 and later the status bar background is always transparent. Below that, it is
        // transparent only in night mode.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? R.attr.uitheme_transparent_bg : (SettingsManager.getInstance().isNightMode() ? R.attr.uitheme_transparent_bg : R.attr.uitheme_status_bar_bg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double press to exit. The first press, or a press more than 2000 ms after the last,
        // records the time and shows a hint toast. A press within 2000 ms cancels the toast and
        // finishes. For example, presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms
        // only show the hint again. Only the first key-down (repeat count 0) counts, and that
        // press is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            long now = System.currentTimeMillis();
            if ((lastBackPressTime == -1) || (Math.abs(now - lastBackPressTime) > 2000)) {
                lastBackPressTime = now;
                SettingsManager.getInstance();
                ToastUtils.showIconToastRes(UiModeHolder.getMode() == UiMode.DAY ? R.drawable.notify_exit_app : R.drawable.notify_exit_app_night, R.string.news_tap_again_to_exit_message);
            } else {
                if (ToastUtils.toast != null) {
                    ToastUtils.toast.cancel();
                }
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareHelper.onActivityResult(requestCode, resultCode, data);
        if (fragments != null) {
            for (BaseFragment fragment : fragments) {
                // Every fragment gets every result. Masking keeps the low 16 bits, so a request
                // code of 0x10005 reaches each fragment as 5.
                fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each page selection reapplies the theme and the status bar.
            applyThemeAndStatusBar();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
