package com.ixriza.news;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's part: a WebView hands the frame its parent lays it out in to its browser engine,
 * which sets it; Robolectric's engine is a do-nothing proxy, so every WebView (and what it holds,
 * such as the video player's controls) stayed 0x0 wherever it was laid out. Here the frame is set
 * as the engine does, by View.setFrame.
 */
@Implements(WebView.class)
public class ShadowFramedWebView extends ShadowWebView {

    @RealObject
    private WebView webView;

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(FrameReflector.class, webView).setFrame(left, top, right, bottom);
    }

    @ForType(View.class)
    interface FrameReflector {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
