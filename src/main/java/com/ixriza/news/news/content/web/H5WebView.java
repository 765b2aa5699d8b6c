/*
 * Configures a WebView with JavaScript, DOM storage and a database on, zoom off, cache-first
 * loading, and no saved passwords or form data. Its WebChromeClient passes full-screen video views
 * to an optional FullScreenListener and returns a fallback video poster.
 */
package com.ixriza.news.news.content.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class H5WebView extends WebView {
    protected WebSettings settings;
    /**
     * May be null or set at any time, because the chrome client reads it on each show or hide.
     */
    private FullScreenListener fullScreenListener;

    public void setFullScreenRequest(FullScreenListener listener){
        fullScreenListener = listener;
    }

    public H5WebView(Context context){
        this(context, null);
    }

    private H5WebView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public H5WebView(Context context, AttributeSet set, int i) {
        super(context, set, i);
        settings = this.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDomStorageEnabled(true);
        // Cached resources are used when present, even if expired, and the network only when none
        // are cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);

        // A later setWebChromeClient call replaces this client and its full-screen forwarding.
        setWebChromeClient(new WebChromeClient(){
            private View fullScreenView;

            @Override
            public Bitmap getDefaultVideoPoster() {
                Bitmap bitmap = null;
                try{
                    bitmap = super.getDefaultVideoPoster();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // A 1x1 bitmap stands in when the default poster is null or throws, so a poster is
                // always returned.
                return bitmap == null ? Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565) : bitmap;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // The view is kept so hideCustomView hands the listener the same view it was
                // shown.
                fullScreenView = view;
                if(fullScreenListener != null){
                    fullScreenListener.showCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if(fullScreenListener != null){
                    fullScreenListener.hideCustomView(fullScreenView);
                }
                // Cleared after the listener runs, so the next hide without a show passes null.
                fullScreenView = null;
            }
        });
    }


    public interface FullScreenListener{
        public void showCustomView(View view, WebChromeClient.CustomViewCallback callback);
        public void hideCustomView(View view);
    }
}
