/*
 * Shows one news item or survey as a page in a StateWebView inside the content pager. The
 * arguments read in onAttach decide whether a centered retry view is used. onCreateView styles the
 * progress bar, wires the page callbacks, marks the fragment initialized and then tries both
 * loads. Content and survey suppliers may arrive before or after the view exists, so each delivery
 * stores its supplier and calls a guarded load method that does nothing until the view is ready
 * and data is present. Page start, finish and error callbacks time the load and report it for
 * media content.
 */
package com.ixriza.news.news.content.detail.temp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.api.callback.Supplier2;
import com.ixriza.news.base.util.misc.SignedUrl;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.detail.temp.tracking.ContentEventReporter;
import com.ixriza.news.news.content.detail.temp.tracking.ContentEventSink;
import com.ixriza.news.news.content.model.ContentBase;
import com.ixriza.news.news.content.model.ContentExtras;
import com.ixriza.news.news.content.model.MediaContent;
import com.ixriza.news.news.content.model.NewsContent;
import com.ixriza.news.news.content.model.SurveyInfo;
import com.ixriza.news.statistics.OriginalIdTracker;
import com.ixriza.news.user.LoginHelper;
import com.ixriza.news.user.model.UserInfo;

public final class ContentWebFragment extends BaseContentFragment {

    StateWebView webView;
    /**
     * Tapping the state view calls this listener; while it is null the tap does nothing.
     */
    RetryListener retryListener;
    String contentSource;
    ContentInfo contentInfo;
    ContentEventSink statisticsReporter;
    private boolean showStateView = false;
    Supplier2<NewsContent> contentData;
    private Supplier2<ContentBase> surveyData;
    /**
     * Wall-clock time of the last page start; 0 means no start has been seen, which suppresses the
     * load report.
     */
    long pageStartTime;
    /**
     * Holds the last URL chosen for loading: the content URL from onContentLoaded or the signed
     * survey URL from loadSurveyUrl, whichever ran last.
     */
    private String url;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            contentInfo = bundle.getParcelable("ContentInfo");
            contentSource = bundle.getString("ContentSource");
        }
        // The state view is used only for ordinary content; it stays off when the arguments are
        // missing or the item is a web-view or survey item.
        showStateView = !(contentInfo == null || contentInfo.isWebView() || contentInfo.isSurvey());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (null == view) {
            return null;
        }

        statisticsReporter = new ContentEventReporter();
        webView = (StateWebView) view.findViewById(R.id.web_view);
        // The theme attribute resolves to a color resource that tints the progress bar; mutate()
        // keeps the tint from spreading to other users of the same drawable.
        int progressResId = NewsUtils.resolveResourceId(getActivity().getTheme(), R.attr.uitheme_content_web_progress);
        ProgressBar pb = webView.getProgressBar();
        Drawable drawable = pb.getProgressDrawable().mutate();
        drawable.setColorFilter(getResources().getColor(progressResId), PorterDuff.Mode.SRC_IN);
        pb.setProgressDrawable(drawable);
        // Converts 3dp to pixels and truncates, e.g. 3 × density 2.75 = 8.25, so 8 px.
        pb.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

        if (showStateView) {
            // Inflated without a parent so that StateWebView can add it and center it itself.
            View stateView = LayoutInflater.from(getContext()).inflate(R.layout.content_h5_web_state, null);
            stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });
            webView.setStateView(stateView);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setPageStateChangeCallback(new StateWebView.EmptyPageStateListener() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    pageStartTime = System.currentTimeMillis();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Without content data or a recorded start there is nothing to time; only
                    // MediaContent items are reported, keyed by their media id.
                    if (!hasContentData() || pageStartTime == 0) {
                        return;
                    }
                    NewsContent data = contentData.get();
                    if (data instanceof MediaContent) {
                        ContentExtras ce = contentInfo.generateReportParams(contentSource);
                        long time = System.currentTimeMillis() - pageStartTime;
                        statisticsReporter.reportWebLoadFinished(ce, ((MediaContent) data).getMedia().getMediaId(), "success", time);
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Uses the same timing as onPageFinished but reports a failure; the elapsed
                    // time runs from the last page start.
                    if (hasContentData() && pageStartTime != 0) {
                        NewsContent data = contentData.get();
                        if (data instanceof MediaContent) {
                            ContentExtras ce = contentInfo.generateReportParams(contentSource);
                            long time = System.currentTimeMillis() - pageStartTime;
                            statisticsReporter.reportWebLoadFinished(ce, ((MediaContent) data).getMedia().getMediaId(), "fail", time);
                        }
                    }
                }

                @Override
                public void onContentFilled(WebView webView) {
                    super.onContentFilled(webView);
                    // Hide the state view once the page content is tall enough
                    StateWebView stateWebView = ContentWebFragment.this.webView;
                    // Acts only when the state view exists and is still showing; if it was
                    // detached, it is re-added as a hidden child.
                    if (stateWebView.stateView != null && stateWebView.stateView.getVisibility() != View.GONE) {
                        stateWebView.stateView.setVisibility(View.GONE);
                        if (stateWebView.stateView.getParent() == null) {
                            stateWebView.stateView.setVisibility(View.GONE);
                            stateWebView.addView(stateWebView.stateView);
                        }
                    }
                }
            });
        }

        // Must come before the two load calls, because both return early until the fragment is
        // initialized; any supplier delivered before the view existed is loaded here.
        markInitialized();
        loadContentUrl();
        loadSurveyUrl();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // webView is null until onCreateView runs, so lifecycle calls made before that are
        // ignored.
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            // pauseTimers and resumeTimers act on all WebViews in the process, not only this one.
            webView.pauseTimers();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.content_h5_fragment_web;
    }

    private void loadContentUrl() {
        // Loads only after initialization, only with a non-empty URL, and never for survey items,
        // whose page comes from loadSurveyUrl instead.
        if (isInitialized() && !TextUtils.isEmpty(url) && (contentInfo == null || !contentInfo.isSurvey())) {
            webView.loadUrl(url);
            if (showStateView) {
                // Show the state view while the page is loading
                if (webView.stateView != null && webView.stateView.getVisibility() != View.VISIBLE) {
                    webView.stateView.setVisibility(View.VISIBLE);
                    if (webView.stateView.getParent() == null) {
                        webView.addView(webView.stateView);
                        webView.requestLayout();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroyWebView detaches and destroys the view and ignores null, so a fragment whose view
        // was never created is handled.
        destroyWebView(webView);
    }

    @Override
    public void onContentLoaded(Supplier2<NewsContent> supplier) {
        super.onContentLoaded(supplier);
        // The supplier is kept so that hasContentData and the page callbacks can read the current
        // item later.
        contentData = supplier;
        if (hasContentData()) {
            NewsContent newsContent = contentData.get();
            if (newsContent instanceof MediaContent) {
                // Media items load their source URL; any other content loads its content string,
                // which is passed to loadUrl unchanged.
                url = ((MediaContent) newsContent).getSourceUrl();
            } else {
                url = newsContent.getContent();
            }
        }
        // Runs even when the supplier is empty; loadContentUrl then uses whatever URL was set
        // before, if there is one.
        loadContentUrl();
    }

    @Override
    public void onSurveyLoaded(Supplier2<ContentBase> supplier) {
        super.onSurveyLoaded(supplier);
        surveyData = supplier;
        loadSurveyUrl();
    }

    boolean hasContentData() {
        // The supplier itself may return null, so both the supplier and its value are checked.
        return contentData != null && contentData.get() != null;
    }

    private boolean hasSurveyData() {
        return surveyData != null && surveyData.get() != null;
    }

    private void loadSurveyUrl() {
        if (!isInitialized() || !hasSurveyData()) {
            return;
        }
        // Survey loading needs the arguments read in onAttach; without them nothing is loaded.
        if (contentInfo == null) {
            return;
        }
        ContentBase contentBase = surveyData.get();
        // Only SurveyInfo values have a page to load; other ContentBase types are ignored.
        if (contentBase instanceof SurveyInfo) {
            url = appendCommonParams(((SurveyInfo) contentBase).getSurveyUrl());
            webView.loadUrl(url);
        }
    }

    private static String appendCommonParams(String url) {
        try {
            SignedUrl signedUrl = new SignedUrl(url);
            signedUrl.putParam("appid", "YOUR_APP_ID");
            // Logged-in users are identified by their user id and everyone else by the tracked
            // original id, which is also sent as deviceid.
            signedUrl.putParam("userid", LoginHelper.isLoggedIn() ? UserInfo.getCurrentUserId() : OriginalIdTracker.InstanceHolder.getInstance().getOriginalId());


            signedUrl.putParam("entry", "contentDetail");
            signedUrl.putParam("lang", NewsUtils.getArabicLanguageCode());
            // Milliseconds since the epoch.
            signedUrl.putParam("timestamp", System.currentTimeMillis());
            signedUrl.putParam("deviceid", OriginalIdTracker.InstanceHolder.getInstance().getOriginalId());

            return signedUrl.buildSignedUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Called when the state view is tapped.
     */
    public interface RetryListener {
        void onRetry();
    }
}
