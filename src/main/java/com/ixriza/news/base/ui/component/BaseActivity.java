package com.ixriza.news.base.ui.component;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.BaseFragment;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeHolder;
import com.ixriza.news.base.component.uimode.UiModeListener;
import com.ixriza.news.base.component.uimode.UiModeManager;
import com.ixriza.news.base.component.uimode.view.UIModeFrameLayout;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.network.NetworkStateMonitor;
import com.ixriza.news.base.ui.component.b.LoadStateHelper;
import com.ixriza.news.base.ui.notify.StatusBarHelper;
import com.ixriza.news.base.util.system.MiuiUtils;
import com.ixriza.news.base.ui.widget.swipebacklayout.SwipeBackLayout;
import com.ixriza.news.news.content.video.helper.AudioContextWrapper;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.user.callback.UserChangeListener;
import com.ixriza.user.model.LoginInfo;
import com.ixriza.user.sdk.LoginSdk;

import org.greenrobot.eventbus.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity component basis, provide the following features:
 * <li>Automatically include the header bar, contains a middle title, left, right area can be arbitrarily defined elements;</li>
 * <li>Support Swipe Back Activity, support the translucent theme;</li>
 * <li>Supports Presenter mode, the Activity call the relevant logic to the Presenter;</li>
 * <li>Direct access to the Activity requirements UI switch theme support;</li>
 */
public abstract class BaseActivity extends BaseFragment implements UiModeListener,
                                                    NetworkStateMonitor.NetworkStateListener,
                                                    LoadStateHelper.OnRetryListener,
                                                    UserChangeListener {
    /**
     * Created first in onCreate; setStatusBarColor dereferences it and runs from both the swipe
     * back setup and applyThemeAndStatusBar.
     */
    private StatusBarHelper statusBarHelper;
    protected ViewGroup rootContainer, loadStateContainer;
    protected View contentView;
    /**
     * Set only when onCreateHeader returns null and the default header is built; stays null with a
     * custom header or when hasHeader() is false.
     */
    public BaseHeader header;

    /**
     * Non-null only when isTranslucent() returned true during onCreate.
     */
    public SwipeBackLayout swipeBackLayout;

    protected Notification2 subscriber;
    protected UiModeManager uiModeHelper;

    private LoadStateHelper loadStateHelper;

    //<editor-fold desc="Life cycle">

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        statusBarHelper = new StatusBarHelper(this);

        //init uimode helper, need before getDefaultThemeRes() invoked.
        uiModeHelper = new UiModeManager(this);

        // If need to apply theme, set theme first.
        if (needsTheme()) {
            // applyTheme runs before super.onCreate, so overrides of the theme getters and
            // isTranslucent must not rely on anything set up in onCreate.
            applyTheme();
        }

        // if support hardware status bar.
        if (isTranslucentStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            option |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // The bits are OR'd into the current visibility so flags set earlier are kept;
            // LAYOUT_FULLSCREEN lets content draw behind the status bar.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
        }

        //for rtl view.
        NewsUtils.setLayoutDirection(getWindow().getDecorView(), View.LAYOUT_DIRECTION_LTR);

        // Then call onCreate.
        super.onCreate(savedInstanceState);

        // base_activity must provide layout_base_activity_main and the layout_base_activity_header
        // stub looked up below.
        setContentView(R.layout.base_activity);

        // Try to create the swipe back layout.
        if (isTranslucent()) {
            // Runs after setContentView so the decor view's first child already holds the content;
            // every view stays under the decor, so findViewById still works.
            swipeBackLayout = new SwipeBackLayout(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            swipeBackLayout.setLayoutParams(params);
            if (isEdgeTrackingEnabled()) {
                swipeBackLayout.setEdgeTrackingEnabled(11);
            }

            // Put the swipe back layout between the decor view and its content.
            swipeBackLayout.activity = this;
            // The window bar is made transparent; the tint view added below paints the status bar
            // color instead.
            setStatusBarColor(com.ixriza.news.base.R.color.transparent);
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            UIModeFrameLayout swipeContent = new UIModeFrameLayout(swipeBackLayout.getContext());
            int backgroundAttr = getWindowBackgroundAttr();
            // An attribute of 0 or below leaves the swipe content without a background.
            if (backgroundAttr > 0) {
                swipeContent.setBackgroundAttr(backgroundAttr);
            }
            swipeBackLayout.addView(swipeContent);
            // Assumes the decor view's first child is a ViewGroup.
            ViewGroup decorChild = (ViewGroup) decorView.getChildAt(0);
            decorView.removeView(decorChild);
            swipeContent.addView(decorChild, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && swipeBackLayout.activity.needsStatusBar()) {
                // status bar tint view drawn on top of the content.
                swipeBackLayout.systemTintView = new UIModeFrameLayout(swipeBackLayout.getContext());
                // Added after decorChild, so the tint strip is drawn over the top statusBarHeight
                // pixels of the content.
                int statusBarHeight = NewsUtils.getStatusBarHeight();
                FrameLayout.LayoutParams tintParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
                swipeBackLayout.systemTintView.setBackgroundAttr(
                        swipeBackLayout.activity.getStatusBarBgAttr());
                swipeContent.addView(swipeBackLayout.systemTintView, tintParams);
            }
            swipeBackLayout.setContentView(swipeContent);
            decorView.addView(swipeBackLayout);
        }
        // For translucent pages this skips setStatusBarColor, so the transparent bar set above is
        // not overwritten.
        applyThemeAndStatusBar(); // init status status.

        rootContainer = (ViewGroup) findViewById(R.id.layout_base_activity_main);
        // Without a translucent status bar the root is padded clear of it; otherwise the header is
        // moved down below instead.
        if (!isTranslucentStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rootContainer.setFitsSystemWindows(true);
        }
        final boolean hasHeader = hasHeader();
        // Try to inflate the header file.
        if (hasHeader) {
            // A ViewStub can be inflated only once; the cast requires its layout root to be a
            // FrameLayout.
            FrameLayout headerLayout =
                    (FrameLayout) ((ViewStub) findViewById(R.id.layout_base_activity_header))
                    .inflate();
            View header = onCreateHeader(headerLayout);
            if (header != null) {
                // Index 0 keeps the header beneath any other children of the header layout.
                headerLayout.addView(header, 0);
            } else {
                this.header = new BaseHeader(this);
                headerLayout.addView(this.header, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.base_header_height)));
                header = this.header;
            }

            // for thumb background.
            header.setBackgroundResource(com.ixriza.news.base.R.color.transparent);

            if (isTranslucentStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                final int statusBarHeight = NewsUtils.getStatusBarHeight();
                // The cast holds because the header was just added to a FrameLayout.
                FrameLayout.LayoutParams layoutParams =
                        (FrameLayout.LayoutParams) header.getLayoutParams();
                // Example: with a 72 px status bar the header starts 72 px down, and the content
                // placed below it follows.
                layoutParams.topMargin = statusBarHeight;
                header.setLayoutParams(layoutParams);
            }
        }

        // Try to inflate the content.
        final int layoutId = getLayoutId();
        // With 0 or below no content is inflated and contentView stays null, which is what the
        // load state helper then receives.
        if (layoutId > 0) {
            // add content view.
            contentView = LayoutInflater.from(this).inflate(layoutId, rootContainer, false);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            if (hasHeader) {
                params.addRule(RelativeLayout.BELOW, R.id.layout_base_activity_header);
            }
            rootContainer.addView(contentView, params);
        }

        // Added after the content, so the load state container is drawn above it in the
        // RelativeLayout.
        if (needLoadState()) {
            // load state container.

            loadStateContainer = new FrameLayout(this);
            loadStateContainer.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            if (hasHeader) {
                params.addRule(RelativeLayout.BELOW, R.id.layout_base_activity_header);
            }
            rootContainer.addView(loadStateContainer, params);

            // Set empty click listener, to keep clicks from falling through.
            loadStateContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // init load state helper.
            loadStateHelper = createLoadState();
            // createLoadState runs after contentView exists, so overrides may use it.
            loadStateHelper.bindViews(loadStateContainer, contentView);
            // Retry taps reach onRetry below.
            loadStateHelper.retryListener = this;
        }

        // add NetworkStateListener as listener.
        NetworkStateMonitor.getInstance().addListener(this);

        //add UserChangeListener listening user profile changes
        LoginSdk.addUserListener(this);

        // EventBus.register throws when the subscriber has no @Subscribe methods, so a non-null
        // subscriber needs at least one.
        subscriber = createSubscriber();
        if (subscriber != null) {
            EventBus.getDefault().register(subscriber);
        }

        if (uiModeHelper != null) {
            // Paired with detach(null) in onDestroy.
            uiModeHelper.attach(null);
        }

    }

    @Override
    protected void onDestroy() {
        // Listeners and the subscriber are removed after super.onDestroy, so callbacks can still
        // arrive during it.
        super.onDestroy();
        if (uiModeHelper != null) {
            uiModeHelper.detach(null);
        }

        // remove network state listener.
        NetworkStateMonitor.getInstance().removeListener(this);

        // remove UserChangeListener listener
        LoginSdk.removeUserListener(this);

        if (subscriber != null) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Retry callback of the load state view
     */
    @Override
    public void onRetry() {

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applied after every start, including starts made by subclasses; hold keeps this page
        // still under the incoming one.
        overridePendingTransition(com.ixriza.news.base.R.anim.slide_in_from_left, com.ixriza.news.base.R.anim.hold);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(com.ixriza.news.base.R.anim.slide_in_from_left, com.ixriza.news.base.R.anim.hold);
    }

    @Override
    public void finish() {
        super.finish();
        // Reverse of the start transition: this page slides out while the one below holds.
        overridePendingTransition(com.ixriza.news.base.R.anim.hold, com.ixriza.news.base.R.anim.slide_out_to_left);
    }

    /**
     * login status callback
     *
     * @param loginInfo information login
     */
    @Override
    public void onChange(LoginInfo loginInfo) {
    }

    //</editor-fold>

    //<editor-fold desc="Public API">

    //===================================== Status Bar ========================================


    /**
     * Set the status bar color
     * @param resourceId color resource id
     */
    public final void setStatusBarColor(int resourceId) {
        // resourceId is a color resource id, not a color value. Below API 19 nothing happens.
        StatusBarHelper helper = this.statusBarHelper;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = helper.activity.getWindow();
                // setStatusBarColor has effect only while the window draws system bar backgrounds.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(helper.activity.getResources().getColor(resourceId));
            } else {
                // Translucent status bar with a tint view below it.
                if (helper.tintManager == null) {
                    Window window = helper.activity.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                    window.setAttributes(attributes);
                    helper.tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(helper.activity);
                    helper.tintManager.setStatusBarTintEnabled(true);
                }
                helper.tintManager.setStatusBarTintResource(resourceId);
            }
        }
    }

    public final void setLoadStateMargin(int top, int bottom) {
        // Only valid when needLoadState() returned true during onCreate; otherwise
        // loadStateContainer is null. Margins are in pixels.
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) loadStateContainer.getLayoutParams();
        params.setMargins(0, top, 0, bottom);
        loadStateContainer.setLayoutParams(params);
        loadStateHelper.bindViews(loadStateContainer, null);
    }

    //============================== Theme ===============================

    /**
     * Whether the Activity need to use the theme. If you call setTheme () by yourself, then need to override this method and return false.
     * Default return to true, the Activity of the complete life cycle can apply the theme manager in a given Theme.
     *
     * @return true: Need-to-use subject; false: do not need to use the subject.
     */
    protected boolean needsTheme() {
        return true;
    }

    /**
     * In Activity life cycle method onCreate call early here is where the default Theme.
     * Subclasses can call setTheme (resid) which assign theme to the.
     *
     * @return To set default Theme resId, if return is less than to 0, the Theme by isTranslucent default decision.
     * @see #onCreate(Bundle)
     */
    protected int getDefaultThemeRes() {
        // A value of 0 or below falls back to NewsTheme or NewsTheme_Translucent, chosen by
        // isTranslucent().
        return -1;
    }

    /**
     * Night mode to obtain theme in the Activity life cycle method onCreate call early here is where the default Theme.
     * Subclasses can call setTheme (resid) which assign theme to the.
     *
     * @return To set default Theme resId, if return is less than zero in accordance with isTranslucent default decision.
     * @see #onCreate(Bundle)
     */
    protected int getNightThemeRes() {
        return -1;
    }

    /**
     * Whether using the headers theme component, if you need to customize the header components refer to,
     * {@code public View onCreateHeader(ViewGroup parent)}。
     *
     * @return true: Header header of components, false: if the value is false will not automatically include the header of components
     * @see #onCreateHeader(ViewGroup)
     */
    protected boolean hasHeader() {
        return true;
    }

    /**
     * Set the theme component header.
     *
     * @param root Theme root view, you can set the head to the root element.
     * @return If the return of the components can be aware of the head layout directly, otherwise returns to null.
     * Returns null will automatically create BaseHeader components.
     * @see BaseHeader
     */
    protected View onCreateHeader(ViewGroup root) {
        return null;
    }

    /**
     * Whether the status bar color is set from the theme's status bar background attribute.
     * <p/>
     * Note: ignored when {@code isTranslucent()} returns true.
     *
     * @return If true, the status bar color is set from {@code getStatusBarBgAttr()}; otherwise nothing will be done.
     */
    public boolean needsStatusBar() {
        return true;
    }

    /**
     * Returns the status bar background attribute, only {@code public boolean needsStatusBar() } return true this attribute is valid.
     *
     * @return The status bar background attribute
     */
    public int getStatusBarBgAttr() {
        return com.ixriza.news.base.R.attr.uitheme_status_bar_bg;
    }

    /**
     * Whether the content is laid out behind the status bar, applies only to Android 19 and above.
     *
     * @return If true, the layout extends under the status bar and the header is moved down by the status bar height;
     * otherwise the root view fits system windows.
     */
    protected boolean isTranslucentStatus() {
        return true;
    }

    /**
     * Whether need to set the status bar for light color mode, only Android 23 or higher need to do this, for background white case.
     * Default returns to true.
     *
     * @return true:Status bar for light color; false:Status bar for dark
     */
    protected boolean needsLightStatusBar() {
        return true;
    }

    /**
     * Whether the transparent theme, default returns false indicates that this theme cannot exist {@code SwipeBackLayout}, if you do
     * return to true this page supports swipe back.
     *
     * @return If the return is true will be used to provide {@code SwipeBackLayout} on theme support sliding
     */
    public boolean isTranslucent() {
        return false;
    }

    /**
     * Whether edge tracking is enabled on the swipe back layout.
     *
     * @return true: support edge detection; false: do not support edge detection.
     */
    public boolean isEdgeTrackingEnabled() {
        return false;
    }

    /**
     * Whether need load state, if false then getLoadState() throws a RuntimeException.
     *
     * @return true: Need load state; false: does not need load state.
     */
    protected boolean needLoadState() {
        return false;
    }

    /**
     * Encapsulated by LoadStateHelper loading state-related elements. If you need custom logic, override this method.
     *
     * @return LoadStateHelper
     */
    protected LoadStateHelper createLoadState() {
        return new LoadStateHelper(this);
    }

    /**
     * Gets the load state components Helper.
     *
     * @return LoadStateHelper Helper loading state components
     * @throws RuntimeException If {@code needLoadState()} returns false
     */
    public final LoadStateHelper getLoadState() {
        // Checks the current needLoadState(), so it must return the same value it returned during
        // onCreate.
        if (!needLoadState()) {
            throw new RuntimeException("This activity does not support load state! override \"needLoadState\" and return true if you need.");
        }

        return loadStateHelper;
    }

    /**
     * Creates the subscriber that is registered with the event bus while the Activity lives.
     *
     * @return The subscriber, or null if none is needed
     */
    protected Notification2 createSubscriber() {
        return null;
    }


    /**
     * Get the background attribute of the swipe back content view.
     *
     * @return  The theme attribute of window background; values not greater than 0 mean no background.
     */
    public int getWindowBackgroundAttr() {
        return com.ixriza.news.base.R.attr.uitheme_window_background;
    }

    /**
     * Subclasses implement, returns the layout resource id, in this layout the view is used as the main view of the page.
     *
     * @return The contents of the layout resource id
     */
    protected abstract int getLayoutId();

    /**
     * Hide the system tint view
     */
    public final void hideSystemTintView() {
        // Does nothing unless the swipe back layout exists and its tint view was created (API 19+
        // and needsStatusBar()).
        if (swipeBackLayout != null) {
            View systemBg = swipeBackLayout.getSystemTintView();
            if (systemBg != null) {
                systemBg.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Show the system tint view
     */
    public final void showSystemTintView() {
        // Same preconditions as hideSystemTintView.
        if (swipeBackLayout != null) {
            View systemBg = swipeBackLayout.getSystemTintView();
            if (systemBg != null) {
                systemBg.setVisibility(View.VISIBLE);
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="private">

    /**
     * Enhanced context
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the audio wrapper, so it is the outermost context the activity sees.
        try {
            Context audioContext = new AudioContextWrapper(newBase);

            // 字体替换
            super.attachBaseContext(CalligraphyContextWrapper.wrap(audioContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Theme switch callback
     *
     * @param uiMode UI theme type
     */
    @Override
    public void onModeChanged(UiMode uiMode) {
        // Activities that return false from needsTheme get no restyling here.
        if (needsTheme()) {
            applyTheme();
            applyThemeAndStatusBar();
            // Resolved from the theme just applied, so the window background matches the new mode.
            getWindow().setBackgroundDrawableResource(NewsUtils.resolveResourceId(getTheme(), android.R.attr.windowBackground));
        }
    }

    private void applyTheme() {

        SettingsManager.getInstance();


        // For better effect, you should call setTheme before init views.
        if (SettingsManager.isNightMode()) {
            // Apply night theme.
            int themeId = getNightThemeRes();
            // Ids of 0 or below fall back to the built-in night theme, translucent or not per
            // isTranslucent().
            if (themeId <= 0) {
                themeId = isTranslucent() ? com.ixriza.news.base.R.style.NewsThemeNight_Translucent
                                          : com.ixriza.news.base.R.style.NewsThemeNight;
            }
            setTheme(themeId);
        } else {
            // Apply normal theme.
            int themeId = getDefaultThemeRes();
            if (themeId <= 0) {
                themeId = isTranslucent() ? com.ixriza.news.base.R.style.NewsTheme_Translucent
                                          : com.ixriza.news.base.R.style.NewsTheme;
            }
            setTheme(themeId);
        }
    }

    /**
     * Network state changes callback
     *
     * @param useful Whether network environment is available for use
     */
    @Override
    public void onConnectivityChanged(boolean useful) {
    }

    /**
     * Runs in onCreate and on every mode change; must follow applyTheme, since the status bar
     * attribute is resolved against the current theme.
     */
    protected final void applyThemeAndStatusBar() {
        // Based on custom color to set status bar, but if transparent will not go to.
        if (needsStatusBar() && !isTranslucent()) {
            // The attribute is resolved to a color resource id from the current theme before use.
            setStatusBarColor(NewsUtils.resolveResourceId(getTheme(), getStatusBarBgAttr()));
        }

        // Light status bar mode depends on the ui mode above Android 23
        if (needsLightStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            SettingsManager.getInstance();
            UiMode uiMode = UiModeHolder.getMode();
            // Day mode gets a light status bar with dark icons; any other mode clears it.
            setLightStatusBar(uiMode == UiMode.DAY);
            // MIUI special handling
            if (MiuiUtils.isMiui()) {
                // MIUI also gets its own dark flag; a failure there is only printed.
                StatusBarHelper.setMiuiDarkStatusBar(this, uiMode == UiMode.DAY);
            }
        }

    }

    /**
     * Set the status bar to light mode with dark icon/text color (need API level 23)
     *
     * @param dark true to use dark icons on a light status bar, false to clear light mode
     */
    public final void setLightStatusBar(boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int ui = decor.getSystemUiVisibility();
            if (dark) {
                // Only the light status bar bit changes; other system UI flags are kept.
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(ui);
        }
    }

    /**
     * Set the control gesture enable or not, this function can only called after onCreate().
     * @param enableGesture true to enable, false to disable.
     */
    public final void setGestureEnabled(boolean enableGesture) {
        // Without swipe back, that is when isTranslucent() is false, this has no effect.
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnableGesture(enableGesture);
        }
    }

    //</editor-fold>
}
