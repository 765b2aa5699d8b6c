/*
 * Shows an event page in a web view with a title bar, a favourite button and visit timing.
 * onCreate reads the content info, url, source and id from the intent, then wires the JavaScript
 * bridge, title handling and cache filter. It also starts an EventInfo request whose result sets
 * up the favourite button and updates reading history, then loads the url with a signed parameter
 * map. onResume and onPause drive both the web view and the duration timer. onStop destroys the
 * web view once the activity is finishing, and onDestroy stops the request and unbinds the bridge.
 */
package com.ixriza.news.news.content.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.app.framework.component.view.UrlResponse;
import com.ixriza.app.framework.component.view.WebViewCacheImpl;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.api.callback.Consumer;
import com.ixriza.news.base.api.callback.Lifecycle;
import com.ixriza.news.base.api.callback.Supplier2;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.util.Md5Hasher;
import com.ixriza.news.base.util.SoftKeyboardResizer;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.base.util.misc.UrlUtils;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.BoardManager;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.detail.temp.ProgressWebView;
import com.ixriza.news.news.content.detail.temp.actions.ContentActionBinder;
import com.ixriza.news.news.content.detail.view.FavoriteView;
import com.ixriza.news.news.content.model.ContentExtras;
import com.ixriza.news.news.content.web.H5JsInterface;
import com.ixriza.news.settings.history.HistoryReadManager;
import com.ixriza.news.settings.history.data.HistoryReadSource;
import com.ixriza.news.statistics.DeviceInfo;
import com.ixriza.news.statistics.OriginalIdTracker;
import com.ixriza.news.tracking.ReportedActivity;
import com.ixriza.news.user.LoginHelper;
import com.ixriza.news.user.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class EventWebActivity extends ReportedActivity {

    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.view_favorite)
    FavoriteView mFavoriteView;
    @BindView(R.id.web_view)
    ProgressWebView mWebView;

    private DurationTimer durationTimer;
    private ContentInfo contentInfo;
    /**
     * Set by the EventInfo consumer and null until the request delivers; hasEventInfo checks both
     * the holder and its value.
     */
    Supplier2<EventInfo> eventInfoHolder;
    private Lifecycle eventRequest;
    private H5JsInterface jsInterface;
    private String source;
    private String url;
    private long eventId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new SoftKeyboardResizer(this);
        // Binding runs before the intent check, so the views exist even when the activity finishes
        // right away.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        contentInfo = intent.getParcelableExtra(NewsNavigator.EXTRA_CONTENT_INFO);
        // Without content info there is nothing to show. The early return leaves durationTimer,
        // eventRequest and jsInterface null, and the later lifecycle methods check for that.
        if (contentInfo == null) {
            finish();
            return;
        } else {
            source = intent.getStringExtra("source");
            url = intent.getStringExtra("url");
            // A missing id reads as 0. This id feeds the JS bridge and the timer, while the info
            // request uses the content info's self id.
            eventId = intent.getLongExtra(NewsNavigator.EXTRA_CONTENT_ID, 0);
        }

        // The unfavourited icon shows until EventInfo arrives.
        mFavoriteView.setFavoriteImageAttr(R.attr.uitheme_article_unfavorited_icon);

        mWebView.setDiskCacheEnable(true);

        jsInterface = new H5JsInterface(this, eventId);
        jsInterface.bind(mWebView, url);

        // Show the page title unless it looks like an error page
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // contains is case-sensitive, so a title of "Error" passes while "Page error" is
                // dropped; an empty title leaves the current text.
                if (!StringUtils.isEmpty(title) && !title.contains("available") && !title.contains("error")) {
                    mTitleView.setText(title);
                }
            }
        });

        // Only cache responses whose rtncode header, if present, reports success
        WebViewCacheImpl cache = (WebViewCacheImpl) mWebView.getWebViewCache();
        cache.cacheFilter = new WebViewCacheImpl.CacheFilter() {
            @Override
            public final boolean shouldCache(UrlResponse response) {
                // A null response is never cached. A response with no headers or no rtncode value
                // is cached. Otherwise only the first rtncode value counts and it has to equal
                // SUCCESS exactly, so "success" is not cached.
                boolean urlNeedCached = true;
                if (response != null) {
                    if (response.headers != null) {
                        List<String> rtncode = response.headers.get("rtncode");
                        if (rtncode != null && !rtncode.isEmpty()) {
                            urlNeedCached = rtncode.get(0).equals("SUCCESS");
                        }
                    }
                } else {
                    urlNeedCached = false;
                }
                return urlNeedCached;
            }
        };

        String eventType = contentInfo.getType();
        // The timer is created here but first started in onResume.
        durationTimer = new EventDurationTimer(eventId, eventType, source);

        long id = contentInfo.getContentSelfId();
        eventRequest = new EventInfoRequest(id, source, this, new Consumer<EventInfo>() {
            @Override
            public void accept(Supplier2<EventInfo> result) {
                // The holder is kept so that showLoading and hasEventInfo can read it later.
                eventInfoHolder = result;
                // Only a delivered EventInfo binds the favourite button and is written to reading
                // history.
                if (hasEventInfo()) {
                    showLoading();
                }
                if (eventInfoHolder != null && eventInfoHolder.get() != null) {
                    HistoryReadSource historyReadSource = new HistoryReadSource(eventInfoHolder.get());
                    HistoryReadManager.updateRecord(historyReadSource);
                }
            }
        });
        eventRequest.start();

        Map<String, Object> commonParams = new HashMap<>();
        // These parameters go out with the page load; createTime is in seconds, and userId is
        // empty for guests.
        commonParams.put("appid", "YOUR_APP_ID");
        commonParams.put("deviceId", OriginalIdTracker.InstanceHolder.getInstance().getOriginalId());
        commonParams.put("lang", NewsUtils.getArabicLanguageCode());
        commonParams.put("deviceLang", Locale.getDefault().getLanguage());
        commonParams.put("userId", LoginHelper.isLoggedIn() ? UserInfo.getCurrentUserId() : "");
        commonParams.put("createTime", String.valueOf(System.currentTimeMillis() / 1000));
        commonParams.put("source", null);
        commonParams.put("platform", "android");
        commonParams.put("network", DeviceInfo.getNetworkType());
        commonParams.put("appVersion", DeviceInfo.getAppVersion());
        commonParams.put("timeZone", DeviceInfo.getTimeZone());
        commonParams.put("ad_deviceid", OriginalIdTracker.InstanceHolder.getInstance().getAdvertisingId());

        String signKey = "YOUR_SIGN_KEY";

        if (commonParams.isEmpty()) {
            commonParams = null;
        } else {
            // Sorting by key before building the query string gives a fixed order, so the same
            // parameters always produce the same string to hash.
            Map<String, Object> sortMap = new TreeMap<String, Object>(new UrlUtils.KeyComparator());
            sortMap.putAll(commonParams);
            commonParams = sortMap;
        }
        // 构建待验参数字符串
        String signTmp = UrlUtils.toQueryString(commonParams) + "&" + signKey;
        String sign = Md5Hasher.md5(signTmp);

        // sign is added after hashing, so it is not part of the signed string.
        commonParams.put("sign",sign);

        // The sorted map, which now holds sign as well, is passed to loadUrl together with the
        // url.
        mWebView.loadUrl(url, (Map) commonParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume starts the timer; each later resume counts the time since the last
        // pause as paused.
        if (durationTimer != null) {
            durationTimer.start();
        }
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.requestFocus();
            mWebView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (durationTimer != null) {
            // Pausing and then finishing sends a report on every pause. finish does not reset
            // startTime, so each report is the total visible time since the first resume.
            durationTimer.pause();
            durationTimer.finish();
        }
        if (mWebView != null) {
            mWebView.onPause();
            // pauseTimers pauses JavaScript timers for all WebViews in the process, and
            // resumeTimers in onResume restores them.
            mWebView.pauseTimers();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Destroying only when finishing keeps the page alive while the activity is merely in the
        // background.
        if (isFinishing()) {
            mWebView.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both may be null when onCreate returned early.
        if (eventRequest != null) {
            eventRequest.stop();
        }
        if (jsInterface != null) {
            jsInterface.unBind();
        }
    }

    /**
     * Sets the favourite icon from the current EventInfo and binds the favourite action with that
     * state; it does nothing until EventInfo has arrived.
     */
    final void showLoading() {
        if (hasEventInfo()) {
            mFavoriteView.setFavoriteImageAttr(eventInfoHolder.get().isFavorited() ? R.attr.uitheme_article_favorited_icon : R.attr.uitheme_article_unfavorited_icon);
            final EventInfo eventInfo = eventInfoHolder.get();
            ContentActionBinder binder = new ContentActionBinder(this);
            binder.bindFavorite(mFavoriteView, contentInfo, eventInfo.isFavorited(), source, new LogCallback() {
                @Override
                public void logDebug(String tag) {
                    super.logDebug(tag);
                    mFavoriteView.showLoading();

                }

                @Override
                public void onResult(Object result) {
                    mFavoriteView.hideLoading();
                    // On success the local flag is flipped and this method runs again, so the icon
                    // and the next bind reflect the new state: favourited true becomes false and
                    // shows the unfavourited icon.
                    eventInfo.setFavorited(!eventInfo.isFavorited());
                    showLoading();
                }

                @Override
                public void logError(String tag, String msg, Throwable throwable) {
                    // On error only the spinner goes away; the flag and the icon stay as they
                    // were.
                    super.logError(tag, msg, throwable);
                    mFavoriteView.hideLoading();
                }
            });
        }
    }

    @OnClick(R.id.iv_right)
    public void onBack() {
        finish();
    }

    @Override
    public final boolean isTranslucent() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.event_content;
    }

    @Override
    public final View onCreateHeader(ViewGroup container) {
        return LayoutInflater.from(this).inflate(R.layout.event_content_header, container, false);
    }

    @Override
    public final String applyTheme() {
        return "contentDetail";
    }

    final boolean hasEventInfo() {
        return null != eventInfoHolder && null != eventInfoHolder.get();
    }

    @Override
    public void finish(){

        // When this is the only activity in its task, MainActivity is opened first so that leaving
        // lands on the main screen. The early finish in onCreate also passes through here.
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.hold);
        }
        super.finish();
    }

    @Override
    public final Map getPageParams() {
        // Returns null when there is no content info; otherwise it returns a TreeMap, so the keys
        // come out sorted.
        Map properties = null;
        if (contentInfo != null) {
            properties = new TreeMap();
            ContentExtras contentExtras = contentInfo.generateReportParams(source);
            long boardId = contentInfo.getBoardId();
            // Special boards are reported with boardId -1.
            properties.put("boardId", BoardManager.getInstance().isSpecialBoard(boardId) ? -1L : boardId);
            properties.put("contentId", contentExtras.sourceId);
            properties.put("contentType", contentExtras.sourceTitle);
            properties.put("type", contentExtras.sourceUrlText);
            properties.put("contentSet", contentExtras.sourceTag);
            properties.put("contentSource", contentExtras.sourceName);
            properties.put("groupId", contentExtras.sourceLabel);
            properties.put("photoType", contentInfo.getStyle());
        }

        return properties;
    }
}
