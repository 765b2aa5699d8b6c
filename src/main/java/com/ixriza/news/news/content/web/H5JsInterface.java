/*
 * Exposes this object to a ProgressWebView as a JavaScript bridge, so the loaded page can ask the
 * app to log in, share, route a deeplink, or read user and device info as JSON. bind attaches the
 * bridge and registers it with LoginSdk and EventBus, and unBind undoes all of that and drops
 * pending callbacks. Each bridge call first checks that the web view's current page is on the host
 * recorded at bind. openLoginView and openShareView store a JS callback name, which is invoked
 * once later. The login callback fires when checkLogin succeeds or onChange reports an update, and
 * the share callback fires when an "event_share_success" envelope arrives. UI work is posted with
 * ThreadPool.executeOnMain because WebView calls @JavascriptInterface methods on its own
 * background thread.
 */
package com.ixriza.news.news.content.web;

import android.app.Activity;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.message.Envelope;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.baseapi.device.DeviceInfo;
import com.ixriza.news.deeplink.DeeplinkData;
import com.ixriza.news.deeplink.DeeplinkRequest;
import com.ixriza.news.deeplink.DeeplinkRouter;
import com.ixriza.news.news.content.detail.temp.ProgressWebView;
import com.ixriza.news.share.ShareData;
import com.ixriza.news.share.ShareHelper;
import com.ixriza.news.share.ShareRegistry;
import com.ixriza.news.share.SharePlatform;
import com.ixriza.news.share.ShareSource;
import com.ixriza.news.timestamp.TimestampHolder;
import com.ixriza.news.user.LoginHelper;
import com.ixriza.news.user.model.UserInfo;
import com.ixriza.user.callback.UserChangeListener;
import com.ixriza.user.model.LoginInfo;
import com.ixriza.user.sdk.LoginSdk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5JsInterface implements UserChangeListener {

    private ProgressWebView mWebView;
    private Activity mActivity;
    /**
     * Callback name pending from openLoginView; excuteLoginCallBack clears it after one use, and
     * unBind clears it too.
     */
    private String mLoginCallBack;
    /**
     * Callback name pending from openShareView, cleared the same way as mLoginCallBack.
     */
    private String mShareCallBack;
    /**
     * Sent as the timestamp field of the share source's TimestampHolder in openShareView.
     */
    private long mContentId;
    /**
     * Host of the URL given to bind, which isOpenedPage compares with the current page's host.
     */
    private String mPageHost;

    /**
     * Codes the page passes to openShareView; parseToSharePlatfrom maps them, and any code not
     * listed falls back to MORE, the same as 0.
     */
    public static final int SHARE_TYPE_ALL = 0;
    public static final int SHARE_TYPE_FACEBOOK = 10;
    public static final int SHARE_TYPE_TWITTER = 20;
    public static final int SHARE_TYPE_WHATSAPP = 30;
    public static final int SHARE_TYPE_LINE = 50;
    public static final int SHARE_TYPE_SMS = 40;
    public static final int SHARE_TYPE_MESSENGER = 60;

    /**
     * True between bind and unBind, so a second bind detaches the first registration.
     */
    private boolean mHasBind = false;

    /**
     * Name under which the page sees this object, e.g. android.getUserInfo(); the value must be
     * set before bind to take effect.
     */
    public static String INTERFACE_NAME = "android";

    /**
     * pageUrl is the page the app opens in webView; the bridge answers only pages on its host.
     */
    public void bind(ProgressWebView webView, String pageUrl) {
        // A null web view makes bind a no-op and keeps any earlier binding.
        if (webView != null) {
            if (mHasBind) {
                // Unbinding first avoids a second EventBus.register of the same subscriber, which
                // EventBus rejects with an exception.
                unBind();
            }
            mHasBind = true;
            mWebView = webView;
            mPageHost = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
            mWebView.addJavascriptInterface(this, INTERFACE_NAME);
            LoginSdk.addUserListener(this);
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Called from WebViewActivity.onDestroy; clearing the callback names means a later login or
     * share event invokes nothing.
     */
    public void unBind() {
        mHasBind = false;
        mActivity = null;
        mWebView = null;
        mShareCallBack = null;
        mLoginCallBack = null;
        LoginSdk.removeUserListener(this);
        EventBus.getDefault().unregister(this);
    }

    public H5JsInterface(Activity activity, long contentId) {
        mActivity = activity;
        mContentId = contentId;
    }

    // 接口导出方法
    // 打开登录web界面
    @JavascriptInterface
    public void openLoginView(String callback) {
        // mActivity is null after unBind, so calls arriving after teardown are ignored.
        if (mActivity != null && isOpenedPage()) {
            // Stored before the login check so that a login finishing later through onChange can
            // still answer the page.
            mLoginCallBack = callback;
            ThreadPool.executeOnMain(new Runnable() {
                @Override
                public void run() {
                    // When this returns true the page is answered at once; otherwise the callback
                    // waits for onChange.
                    if (LoginHelper.checkLogin(mActivity, "H5")) {
                        excuteLoginCallBack();
                    }
                }
            });
        }
    }

    // 打开分享web界面
    @JavascriptInterface
    public void openShareView(int shareType, String shareLink, String title, String desc, String imageUrl, String callBack) {
        if (mActivity != null && isOpenedPage()) {
            // parseToSharePlatfrom maps every int, for example 40 to SMS and 99 to MORE.
            final SharePlatform platform = parseToSharePlatfrom(shareType);
            if (platform != null) {
                // Overwrites any earlier pending share callback, so only the latest request is
                // answered.
                mShareCallBack = callBack;
                final ShareData shareData = new ShareData();
                shareData.imageUrl = imageUrl;
                shareData.link = shareLink;
                shareData.topic = title;
                shareData.title = desc;

                final ShareSource shareSource = new ShareSource();
                shareSource.event = new TimestampHolder();
                shareSource.event.timestamp = mContentId;

                ThreadPool.executeOnMain(new Runnable() {
                    @Override
                    public void run() {
                        ShareHelper.shareTo(mActivity, ShareRegistry.SingletonHolder.getInstance().getItem(platform), shareData, shareSource);
                    }
                });
            }
        }
    }

    // 打开内容详情web界面
    @JavascriptInterface
    public void openContent(String type, String paramJson) {
        if (mActivity != null && isOpenedPage()) {
            // Both values are required; if either is empty the call is dropped silently.
            if (StringUtils.isEmpty(type) || StringUtils.isEmpty(paramJson)) {
                return;
            }

            final DeeplinkData data = new DeeplinkData();
            data.action = type;
            Gson gson = new Gson();
            // Parsing runs on the bridge thread; malformed JSON makes Gson throw before anything
            // is posted, and the literal "null" yields null params.
            DeeplinkData.DeeplinkParams deeplinkParams = gson.fromJson(paramJson, DeeplinkData.DeeplinkParams.class);
            data.params = deeplinkParams;

            ThreadPool.executeOnMain(new Runnable() {
                @Override
                public void run() {
                    DeeplinkRequest deeplinkRequest = new DeeplinkRequest();
                    deeplinkRequest.data = data;
                    deeplinkRequest.source = "H5";
                    DeeplinkRouter.route(mActivity, deeplinkRequest);
                }
            });
        }
    }

    // 获取用户信息
    @JavascriptInterface
    public String getUserInfo() {
        // The page gets an empty string, not null, when it is off-host or no user is logged in.
        if (isOpenedPage() && LoginHelper.isLoggedIn()) {
            Gson gson = new Gson();
            return gson.toJson(UserInfo.getCurrentUserInfo());
        } else {
            return "";
        }
    }

    // 获取设备信息
    @JavascriptInterface
    public String getDeviceInfo() {
        if (!isOpenedPage()) {
            return "";
        }
        Gson gson = new Gson();
        return gson.toJson(new DeviceInfo(NewsApplication.getInstance()));
    }

    // A link followed to another site leaves the bridge attached; that page gets no answer
    private boolean isOpenedPage() {
        // Read once into a local because unBind on the main thread may null the field while this
        // runs on the bridge thread.
        ProgressWebView webView = mWebView;
        String url = webView == null ? null : webView.pageUrl;
        // Only hosts are compared, so http and https pages, any port and any path on the bound
        // host all pass.
        return url != null && StringUtils.isEqual(Uri.parse(url).getHost(), mPageHost);
    }

    private void excuteLoginCallBack() {
        // No-op when nothing is pending or the bridge is unbound.
        if (mWebView != null && !StringUtils.isEmpty(mLoginCallBack)) {
            mWebView.invokeJsCallback(mLoginCallBack);
            // Cleared so that each request is answered at most once.
            mLoginCallBack = null;
        }
    }

    private void excuteShareCallBack() {
        if (mWebView != null && !StringUtils.isEmpty(mShareCallBack)) {
            mWebView.invokeJsCallback(mShareCallBack);
            mShareCallBack = null;
        }
    }

    /**
     * MAIN mode delivers the event on the UI thread, where WebView calls must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(Envelope envelope) {
        // Only a success envelope answers; other envelopes leave the callback pending until the
        // next success or unBind.
        if (envelope != null && StringUtils.isEqual(envelope.type, "event_share_success")) {
            excuteShareCallBack();
        }
    }

    private SharePlatform parseToSharePlatfrom(int shareType) {
        SharePlatform platform = null;
        switch (shareType) {
            case SHARE_TYPE_ALL:
                platform = SharePlatform.MORE;
                break;
            case SHARE_TYPE_FACEBOOK:
                platform = SharePlatform.FACEBOOK;
                break;
            case SHARE_TYPE_TWITTER:
                platform = SharePlatform.TWITTER;
                break;
            case SHARE_TYPE_WHATSAPP:
                platform = SharePlatform.WHATSAPP;
                break;
            case SHARE_TYPE_LINE:
                platform = SharePlatform.LINE;
                break;
            case SHARE_TYPE_SMS:
                platform = SharePlatform.SMS;
                break;
            case SHARE_TYPE_MESSENGER:
                platform = SharePlatform.MESSENGER;
                break;
            default:
                platform = SharePlatform.MORE;
                break;
        }

        return platform;
    }

    @Override
    public void onChange(LoginInfo info) {
        // Login changes that are not marked updated leave the login callback pending.
        if (info != null && info.updated) {
            excuteLoginCallBack();
        }
    }
}
