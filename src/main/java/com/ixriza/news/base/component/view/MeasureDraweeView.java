/*
 * Loads an image through the Fresco pipeline with a request resized to the view's laid out size,
 * and can tint the drawn picture with a color mask. Width and height are zero before layout, so
 * setImageURIMeasure only records the request and sets pendingLoad until onLayout has run; after
 * that it loads at once. One controller builder is reused for every load, with the current
 * controller passed as the old one.
 */
package com.ixriza.news.base.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ixriza.app.framework.imageloder.fresco.OverlayDraweeView;

/**
 * DraweeView that resizes loaded images to its laid out size and can draw a color mask.
 */

public class MeasureDraweeView extends OverlayDraweeView {
    private PipelineDraweeControllerBuilder controllerBuilder;
    private boolean laidOut = false;
    private boolean pendingLoad = false;
    private ImageRequestBuilder imageRequestBuilder;
    private int maskColor = 0;

    public MeasureDraweeView(Context context) {
        this(context, null);
    }

    public MeasureDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeasureDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        controllerBuilder = Fresco.newDraweeControllerBuilder();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        laidOut = true;
        // Only a deferred request is loaded here; once pendingLoad is cleared, later layouts leave
        // the image as it is.
        if (pendingLoad) {
            loadResizedImage();
        }
    }

    public void setMaskColor(int resId) {
        if (resId > 0) {
            maskColor = getResources().getColor(resId);
        } else {
            maskColor = 0;
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskColor != 0) {
            canvas.drawColor(maskColor);
        }
    }

    public void setImageURIMeasure(Uri uri) {
        imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        controllerBuilder.setCallerContext(null).setOldController(getController());

        if (!laidOut) {
            pendingLoad = true;
        } else {
            loadResizedImage();
        }
    }

    private void loadResizedImage() {
        if (laidOut) {
            // A 300x200 view asks the pipeline to decode the image near 300x200 rather than at its
            // full resolution.
            ResizeOptions resizeOptions = ResizeOptions.forDimensions(getWidth(), getHeight());
            imageRequestBuilder.setResizeOptions(resizeOptions);
            controllerBuilder.setImageRequest(imageRequestBuilder.build());

            setController(controllerBuilder.build());
            pendingLoad = false;
        }
    }
}
