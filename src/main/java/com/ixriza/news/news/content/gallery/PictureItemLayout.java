/*
 * One zoomable page of the gallery, holding a single ImageElement and its pager position. Lazy
 * loading calls onLazyLoad, which loads at once only for the current page, when there is no pager,
 * or on Wi-Fi. loadMedia then takes one of two paths. It either requests a resized still image
 * through Fresco, with progress and retry views, or, when the element has a first-frame URL, hands
 * both URLs to an ImageBinder. A retry tap reloads the page. A single tap finishes the hosting
 * activity unless another tap listener is set. A dark mask follows night mode through
 * UiModeManager.
 */
package com.ixriza.news.news.content.gallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ixriza.app.framework.imageloder.fresco.ZoomableDraweeView;
import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeListener;
import com.ixriza.news.base.component.uimode.UiModeManager;
import com.ixriza.news.base.image.FrescoImageBinder;
import com.ixriza.news.base.image.ImageBinder;
import com.ixriza.news.base.ui.component.a.LazyLoadFrameLayout;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.settings.SettingsManager;

public class PictureItemLayout extends LazyLoadFrameLayout implements View.OnClickListener, UiModeListener {

    private ViewPager viewPager;
    private ImageElement item;

    @BindView(R.id.zoomable_drawee_view) ZoomableDraweeView mPhotoDraweeView;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.view_mask) View mViewMask;
    @BindView(R.id.layout_retry) View mLayoutRetry;

    private UiModeManager uiModeManager;

    /**
     * ImageBinder used only when the element has a first-frame URL.
     */
    private ImageBinder videoController;

    /**
     * Casts the context to Activity, so the layout needs an activity context while this listener
     * is in use.
     */
    private GestureDetector.SimpleOnGestureListener defaultTapListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            ((Activity)getContext()).finish();
            return super.onSingleTapUp(e);
        }
    };
    private GestureDetector.SimpleOnGestureListener tapListener;
    private int position;

    private int screenWidth;

    public PictureItemLayout(Context context) {
        super(context);
        // In the layout editor nothing is inflated or bound, so all view fields stay null.
        if (!isInEditMode()) {
            uiModeManager = new UiModeManager(this);
            videoController = new FrescoImageBinder();
            screenWidth = DeviceUtils.getScreenWidth(context);
            LayoutInflater.from(getContext()).inflate(R.layout.gallery_picture_item, this, true);
            ButterKnife.bind(this);
            mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
            tapListener = defaultTapListener;
            mLayoutRetry.setOnClickListener(this);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * loadMedia reads item, so bind has to run before the first lazy load.
     */
    public final void bind(ImageElement item, int position) {
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onLazyLoad() {
        // Off Wi-Fi, a page that is not the pager's current item skips loading on this call.
        if (viewPager == null || viewPager.getCurrentItem() == position || NetworkUtils.isWifiConnected()) {
            loadMedia(false);
            updateMaskVisibility();
        }
    }

    private void loadMedia(final boolean isRetry) {
        String url = item.getFirstFrameUrl();
        String originalUrl = item.getRightUrl();
        // An empty first-frame URL means a still image, loaded from the right URL into the drawee
        // view.
        if (StringUtils.isEmpty(url)) {
            mPhotoDraweeView.setAllowTouchInterceptionWhileZoomed(false);
            final ImageElement element = item;
            final DraweeView<GenericDraweeHierarchy> draweeView = mPhotoDraweeView;
            if (draweeView == null || element == null || element.getRightUrl() == null) {
                return;
            }
            // A retry with no network shows the retry view again without making a request.
            if (isRetry && !NetworkUtils.isNetworkAvailable()) {
                mLayoutRetry.setVisibility(View.VISIBLE);
            } else {
                // The loaded flag is set before the request starts and cleared again in onFailure.
                setHasLazyLoad(true);
                mProgressBar.setVisibility(View.VISIBLE);
                mLayoutRetry.setVisibility(View.GONE);
                final GenericDraweeHierarchy genericDraweeHierarchy = draweeView.getHierarchy();
                genericDraweeHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                int width = element.getWidth();
                int height = element.getHeight();

                // Scales the request to the screen width while keeping the aspect ratio. A
                // 2000x1000 picture on a 1080-wide screen is requested at 1080x540; a 600x400
                // picture stays 600x400.
                width = Math.min(width, screenWidth);
                height = (int) (width * (1f * height / element.getWidth()));
                // 取指定大小的图
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(element.getRightUrl())).setResizeOptions(ResizeOptions.forDimensions(width, height)).build();
                draweeView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        setHasLazyLoad(true);
                        mProgressBar.setVisibility(View.GONE);
                        mLayoutRetry.setVisibility(View.GONE);
                        mPhotoDraweeView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        // Clearing the flag lets a later lazy load try the image again. The retry
                        // view is shown and the image is hidden.
                        setHasLazyLoad(false);
                        mProgressBar.setVisibility(View.GONE);
                        mLayoutRetry.setVisibility(View.VISIBLE);
                        mPhotoDraweeView.setVisibility(View.GONE);
                    }
                }).build());
            }
        } else {
            // With a first-frame URL, zoom is enabled and long press is turned off. The binder
            // receives both the frame URL and the right URL before restore and reload.
            mPhotoDraweeView.setAllowTouchInterceptionWhileZoomed(false);
            mPhotoDraweeView.setIsLongpressEnabled(false);
            mPhotoDraweeView.setTapListener(tapListener);
            mPhotoDraweeView.getZoomableController().setEnabled(true);
            videoController.bind(mPhotoDraweeView, url, originalUrl, null, false);
            videoController.restore();

            videoController.reload();
        }
    }

    /**
     * Stored and applied right away; onAttachedToWindow applies it again.
     */
    public void setOnTapListener(GestureDetector.SimpleOnGestureListener l) {
        this.tapListener = l;
        applyTapListener();
    }

    @Override
    public void onClick(View v) {
        if (NewsUtils.isNotDoubleClick()) {
            if (v == mLayoutRetry) {
                loadMedia(true);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted to the main thread rather than applied directly during attach.
        ThreadPool.executeOnMain(new Runnable() {
            @Override
            public void run() {
                applyTapListener();
            }
        });
        // Registration lasts only while the view is attached, so onModeChanged arrives only during
        // that time.
        uiModeManager.attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        uiModeManager.detach(this);
    }

    private void applyTapListener() {
        if (mPhotoDraweeView != null) {
            mPhotoDraweeView.setTapListener(tapListener);
        }
    }

    private void updateMaskVisibility() {
        SettingsManager.getInstance();
        boolean isDark = SettingsManager.getInstance().isNightMode();
        // isShown is true only when the mask and all its ancestors are visible. The visibility is
        // written only when it disagrees with the night-mode setting.
        boolean isShow = mViewMask.isShown();
        if ((isDark && isShow) || (!isDark && !isShow)) {
        } else {
            mViewMask.setVisibility(isDark ? VISIBLE : GONE);
        }
    }

    @Override
    public final void onModeChanged(UiMode uiMode) {
        updateMaskVisibility();
    }
}
