package com.ixriza.news.news.content.detail.temp;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixriza.news.base.api.callback.Supplier2;
import com.ixriza.news.base.ui.component.BaseFragment;
import com.ixriza.news.news.content.model.ContentBase;
import com.ixriza.news.news.content.model.NewsContent;

/**
 * Base for pages fed content and survey data from outside; subclasses override only the callbacks
 * they use.
 */
public abstract class BaseContentFragment extends BaseFragment {

    /**
     * Set once by markInitialized; nothing here resets it.
     */
    protected boolean initialized = false;

    /**
     * Call when fragment is ready.
     */
    protected final void markInitialized() {
        this.initialized = true;
    }

    /**
     * Return true when fragment is ready.
     *
     * @return true if initialized.
     */
    protected final boolean isInitialized() {
        return initialized;
    }

    /**
     * Called when survey data is delivered; does nothing by default.
     *
     * @param surveyData survey data
     */
    public void onSurveyLoaded(Supplier2<ContentBase> surveyData){}

    /**
     * Called when content data is delivered; does nothing by default.
     *
     * @param contentData Content data.
     */
    public void onContentLoaded(Supplier2<NewsContent> contentData){}

    /**
     * Generic data hook; does nothing by default.
     */
    public void onDataLoaded(Object obj){}

    /**
     * Detaches the web view from its parent and destroys it; null is ignored.
     */
    protected final void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

}
