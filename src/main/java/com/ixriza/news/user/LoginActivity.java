/*
 * Full-screen login screen offering Facebook, Twitter and Google sign-in through LoginSdk.
 * onCreate binds the views, sizes the window and header, and turns the privacy and terms titles
 * inside the tip text into tappable links. Each login button is gated by a shared ClickDebouncer
 * and passes the launching intent's source extra. LoginSdk callbacks show or dismiss a shared
 * LoadingDialog and toast failures. The screen closes when onChange reports updated login info,
 * and onDestroy resets LoginSdk and detaches the link spans.
 */
package com.ixriza.news.user;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.R;
import com.ixriza.news.base.ui.component.BaseActivity;
import com.ixriza.news.base.ui.dialog.LoadingDialog;
import com.ixriza.news.base.ui.notify.ClickDebouncer;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.base.util.misc.TextLineCacheCleaner;
import com.ixriza.user.model.LoginInfo;
import com.ixriza.user.sdk.AuthType;
import com.ixriza.user.sdk.FullLoginListener;
import com.ixriza.user.sdk.LoginSdk;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One debouncer instance gates all three login handlers.
     */
    private ClickDebouncer authChecker = new ClickDebouncer();
    private boolean authInProgress;

    /**
     * Read from the intent extra in onCreate and sent as the source parameter of every login
     * request. It is null when the extra is absent.
     */
    private String source;
    /**
     * These four views are assigned by LoginActivity_ViewBinding when ButterKnife.bind runs, and
     * are cleared on unbind.
     */
    @BindView(R.id.login_tip)
    TextView login_tip;
    @BindView(R.id.iv_top)
    ImageView mIvTop;
    @BindView(R.id.layout_bottom)
    View mLayoutBottom;
    @BindView(R.id.layout_main)
    View mLayoutMain;
    /**
     * The spans and the text are kept as fields so onDestroy can remove the spans from the same
     * SpannableString.
     */
    private ClickableSpan privacySpan;
    private SpannableString tipText;
    private ClickableSpan termsSpan;
    /**
     * Shared by all login callbacks. It is created on success (and on Google start), dismissed and
     * cleared on error, cancel or Google finish, and dismissed in onDestroy.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getStringExtra("source");
        // This bind must come before any use of the bound views below, which are null until it
        // runs.
        ButterKnife.bind(this);

        setStatusBarColor(R.color.transparent);
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Zero decor padding plus MATCH_PARENT width and height make the window fill the
        // screen.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        // The header image is fixed at 288x246 dp and the bottom area at 288 dp wide, converted to
        // pixels for this display.
        ViewGroup.LayoutParams topParams = mIvTop.getLayoutParams();
        topParams.width = DeviceUtils.dp2px(this, 288.0f);
        topParams.height = DeviceUtils.dp2px(this, 246.0f);
        mIvTop.setLayoutParams(topParams);
        ViewGroup.LayoutParams bottomParams = mLayoutBottom.getLayoutParams();
        bottomParams.width = DeviceUtils.dp2px(this, 288.0f);
        mLayoutBottom.setLayoutParams(bottomParams);

        privacySpan = new PrivacyLinkSpan(this);
        termsSpan = new TermsLinkSpan(this);
        String privacyString = getString(R.string.news_privacy_policy_title);
        String termsString = getString(R.string.news_terms_conditions_title);
        tipText = new SpannableString(getString(R.string.news_policy_agree_privacy_use_title));
        if (!(tipText.toString() == null || !tipText.toString().contains(privacyString))) {
            SpannableString spannableString =  tipText;
            ClickableSpan clickableSpan =  privacySpan;
            int i = this.tipText.toString().indexOf(privacyString);
            spannableString.setSpan(clickableSpan, i, this.tipText.toString().indexOf(privacyString) + privacyString.length(), 33);
        }
        // The terms title follows the same rule, using its own span.
        if (!(tipText.toString() == null || !tipText.toString().contains(termsString))) {
            SpannableString spannableString =  tipText;
            ClickableSpan clickableSpan =  termsSpan;
            int i = this.tipText.toString().indexOf(termsString);
            spannableString.setSpan(clickableSpan, i, this.tipText.toString().indexOf(termsString) + termsString.length(), 33);
        }
        // Highlight color 0 (transparent ARGB) keeps a tapped link from showing a colored
        // background. append adds the tip after any text the layout already set.
        login_tip.setHighlightColor(0);
        login_tip.append(tipText);
        // LinkMovementMethod routes taps to the ClickableSpan onClick handlers; without it the
        // links would not respond.
        login_tip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // LoginSdk.reset() runs on every destroy, whether or not a login was started.
        LoginSdk.reset();
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        // Removing the spans drops the tip text's references to the span objects, each of which
        // holds this activity.
        if (this.tipText != null) {
            this.tipText.removeSpan(this.privacySpan);
            this.tipText.removeSpan(this.termsSpan);
        }
        TextLineCacheCleaner.clearTextLineCache();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.user_login_activity;
    }

    @Override
    public void onClick(View paramView) {
        // Only the close id is handled; any other view id does nothing.
        switch (paramView.getId()) {
            case R.id.close:
                finish();
                break;
        }
    }

    @OnClick({R.id.layout_fb_login})
    void onFacebookLoginClick() {
        // A rejected tap starts no login and leaves authInProgress unchanged.
        if (authChecker.allowClick()) {
            this.authInProgress = true;
            HashMap map = new HashMap<>();
            map.put("source", source);
            // The dialog shown from onSuccess stays up until onChange finishes the activity and
            // onDestroy dismisses it.
            LoginSdk.startLoginWithParams(AuthType.AUTH_BY_FACEBOOK, map, new FullLoginListener() {
                @Override
                public void onError(int errCode, String msg) {
                    super.onError(errCode, msg);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // A null or empty error message shows no toast.
                    if (!StringUtils.isEmpty(msg)) {
                        ToastUtils.showResultToast(false, msg);
                    }
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }

                @Override
                public void onFailure(int resultCode, String msg) {
                    super.onFailure(resultCode, msg);
                    // The ${1} placeholder in the localized failure text is replaced by the
                    // provider name, here "Facebook".
                    ToastUtils.showResultToast(false, NewsApplication.getInstance().getString(R.string.news_login_auth_failed_message).replace("${1}", "Facebook"));
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    loadingDialog = new LoadingDialog(LoginActivity.this);
                    loadingDialog.show();
                }
            });
        }
    }

    @OnClick({R.id.layout_tw_login})
    void onTwitterLoginClick() {
        if (authChecker.allowClick()) {
            HashMap map = new HashMap<>();
            map.put("source", source);
            // Callback handling matches the Facebook login, with "Twitter" substituted into the
            // failure text.
            LoginSdk.startLoginWithParams(AuthType.AUTH_BY_TWITTER, map, new FullLoginListener() {
                @Override
                public void onError(int errCode, String msg) {
                    super.onError(errCode, msg);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    if (!StringUtils.isEmpty(msg)) {
                        ToastUtils.showResultToast(false, msg);
                    }
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }

                @Override
                public void onFailure(int resultCode, String msg) {
                    super.onFailure(resultCode, msg);
                    ToastUtils.showResultToast(false, NewsApplication.getInstance().getString(R.string.news_login_auth_failed_message).replace("${1}", "Twitter"));
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    loadingDialog = new LoadingDialog(LoginActivity.this);
                    loadingDialog.show();
                }
            });
        }
    }

    @OnClick({R.id.layout_gg_login})
    void onGoogleLoginClick() {
        if (authChecker.allowClick()) {
            HashMap map = new HashMap<>();
            map.put("source", source);
            // Beyond the Facebook handling, onStart shows the loading dialog and onFinish
            // dismisses and clears it.
            LoginSdk.startLoginWithParams(AuthType.AUTH_BY_GOOGLE, map, new FullLoginListener() {
                @Override
                public void onError(int errCode, String msg) {
                    super.onError(errCode, msg);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    if (!StringUtils.isEmpty(msg)) {
                        ToastUtils.showResultToast(false, msg);
                    }
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    loadingDialog = new LoadingDialog(LoginActivity.this);
                    loadingDialog.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    loadingDialog = new LoadingDialog(LoginActivity.this);
                    loadingDialog.show();
                }

                @Override
                public void onFailure(int resultCode, String msg) {
                    super.onFailure(resultCode, msg);
                    // Failure code 16 suppresses the toast, and so does a null message.
                    if (resultCode != 16 && msg != null) {
                        ToastUtils.showResultToast(false, NewsApplication.getInstance().getString(R.string.news_login_auth_failed_message).replace("${1}", "Google"));
                    }
                }
            });
        }
    }

    @Override
    public void onChange(LoginInfo paramLoginInfo) {
        super.onChange(paramLoginInfo);
        // A null or non-updated LoginInfo leaves the screen open.
        if (paramLoginInfo != null && paramLoginInfo.updated) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Calling overridePendingTransition after super.finish() applies R.anim.hold and the
        // system fade_out to this exit instead of the default transition.
        overridePendingTransition(R.anim.hold, android.R.anim.fade_out);
    }

    /**
     * These four overrides opt out of the base activity's theme, status bar, translucent status
     * and header handling.
     */
    @Override
    protected final boolean needsTheme() {
        return false;
    }

    @Override
    public final boolean needsStatusBar() {
        return false;
    }

    @Override
    protected final boolean isTranslucentStatus() {
        return false;
    }

    @Override
    protected final boolean hasHeader() {
        return false;
    }
}
