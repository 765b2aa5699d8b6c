/*
 * Loads a low and a full resolution image into an OverlayDraweeView with a tappable progress ring.
 * bind only records the target, the URIs and the click listener. reload then wires a
 * ClickableProgressDrawable to a RetryClickListener and loads if auto loading is allowed.
 * BindingListener tags each URI with the network type in a registry shared by all binders. On
 * failure it retries if that type has changed; otherwise it calls restore, which shows the cached
 * full image or the low resolution one.
 */
package com.ixriza.news.base.image;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ixriza.app.framework.imageloder.fresco.CircularProgressDrawable;
import com.ixriza.app.framework.imageloder.fresco.OverlayDraweeView;
import com.ixriza.news.base.R;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Binding fresco image loading process to view
 */

public final class FrescoImageBinder implements ImageBinder {
    /**
     * Posted on the default EventBus when a full image finishes; tag is the view's toString so
     * subscribers can match their view, and type 1 marks a finished load.
     */
    public static final class ImageLoadEvent {
        public int type;
        public String tag;
        public String url;
    }

    private final class BindingListener
            extends BaseControllerListener {
        private CircularProgressDrawable placeholder;
        private Uri uri;
        private Uri lowResUri;
        private OverlayDraweeView view;
        /**
         * Whether to post an ImageLoadEvent; it carries the binder's animated flag.
         */
        private boolean postEvent;

        BindingListener(OverlayDraweeView view, Uri uri, Uri lowResUri,
                CircularProgressDrawable placeholder, boolean postEvent) {
            this.view = view;
            this.uri = uri;
            this.lowResUri = lowResUri;
            this.placeholder = placeholder;
            this.postEvent = postEvent;
        }

        @Override
        public final void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
            super.onFinalImageSet(id, (ImageInfo) imageInfo, anim);
            // Clears the tag so that only URIs still loading stay in the shared registry.
            FrescoImageBinder.uriTags.removeTag(uri);
            if (postEvent) {
                FrescoImageBinder.ImageLoadEvent event = new FrescoImageBinder.ImageLoadEvent();
                event.url = uri.toString();
                event.tag = view.toString();
                event.type = 1;
                EventBus.getDefault().post(event);
            }
        }

        @Override
        public final void onSubmit(String id, Object callerContext) {
            super.onSubmit(id, callerContext);
            FrescoImageBinder.UriTagRegistry<Uri> uriTags = FrescoImageBinder.uriTags;
            Context context = view.getContext();
            Uri uri = this.uri;
            String networkType = NetworkUtils.getNetworkType(context);
            // Records the network type at submit time, keyed by URI, so onFailure can tell whether
            // the connection changed; a later submit for the same URI overwrites it.
            uriTags.tags.put(uri, networkType);
        }

        @Override
        public final void onFailure(String id, Throwable throwable) {
            boolean networkChanged;
            super.onFailure(id, throwable);
            Context context = view.getContext();
            String networkTag = FrescoImageBinder.uriTags.removeTag(uri);
            // retry only when the network changed since the request was submitted
            if (networkTag != null && !networkTag.equals(NetworkUtils.getNetworkType(context))) {
                networkChanged = true;
            } else {
                networkChanged = false;
            }
            // A load submitted on one network type that fails after a switch to another, while
            // still online, runs again with the same placeholder.
            if (networkChanged && NetworkUtils.isNetworkAvailable()) {
                loadWithProgress(view, uri, lowResUri, placeholder, postEvent);
                return;
            }
            // No retry: show the best cached image and set progress to 0, so the next tap on the
            // view starts a new load through RetryClickListener.
            restore();
            placeholder.setProgress(0);
        }
    }

    private static final class UriTagRegistry<T> {

        /**
         * Shared by every binder instance through the static uriTags field.
         */
        Map<T,String> tags = new ConcurrentHashMap<>();

        final String removeTag(T t) {
            return tags.remove(t);
        }
    }

    private final class RetryClickListener
            implements ClickableProgressDrawable.ProgressClickListener {
        private Uri uri;
        private Uri lowResUri;
        private View.OnClickListener clickListener;
        private OverlayDraweeView view;
        private boolean animated;

        RetryClickListener(OverlayDraweeView view, Uri uri, Uri lowResUri, View.OnClickListener onClickListener,
                           boolean animated) {
            this.view = view;
            this.uri = uri;
            this.lowResUri = lowResUri;
            this.clickListener = onClickListener;
            this.animated = animated;
        }

        @Override
        public final void onProgressClick(View clickedTarget, CircularProgressDrawable placeholder, int progress,
                                          int max) {
            // Progress from 1 to max means a load has started or finished, so the tap goes to the
            // caller's listener; any other value makes the tap a retry.
            if (progress > 0 && progress <= max) {
                if (clickListener != null) {
                    clickListener.onClick(clickedTarget);
                }
                return;
            }

            // An offline tap only shows a message and leaves the progress as it is.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showResultToastRes(false, R.string.news_no_internet_connection_message);
                return;
            }

            loadWithProgress(view, uri, lowResUri, placeholder, animated);
        }
    }

    private OverlayDraweeView target;
    /**
     * True from a bind until a load starts or restore shows the cached full image.
     */
    private boolean pending;
    private Uri lowResUri;
    private Uri uri;
    private View.OnClickListener onShowRequestListener;
    private boolean animated;
    private static volatile FrescoImageBinder.UriTagRegistry<Uri> uriTags = new FrescoImageBinder.UriTagRegistry<>();

    public FrescoImageBinder() {
    }

    @Override
    public final void bind(OverlayDraweeView view, String lowResUrl, String url, View.OnClickListener onClickLoadFull,
                           boolean notify) {
        //compare with old uris
        if (Uri.parse(lowResUrl) != lowResUri || Uri.parse(url) != uri) {
            //标记自己等待加载状态
            pending = true;

            this.target = view;
            // Empty strings become null URIs, which keeps reload from starting.
            this.lowResUri = TextUtils.isEmpty(lowResUrl) ? null : Uri.parse(lowResUrl);
            this.uri = !TextUtils.isEmpty(url) ? Uri.parse(url) : null;
            this.onShowRequestListener = onClickLoadFull;
            this.animated = notify;
        }
    }

    @Override
    public final void reload() {
        // A second reload after a load has started does nothing, because loadWithProgress clears
        // pending.
        if (pending && lowResUri != null && uri != null) {
            ClickableProgressDrawable clickableProgressDrawable = new ClickableProgressDrawable(target);
            clickableProgressDrawable.listener = new RetryClickListener(target, uri, lowResUri,
                    onShowRequestListener, animated);
            // Without auto loading, the drawable has still taken over the view's clicks, so a tap
            // reaches RetryClickListener.
            if (NetworkUtils.isAutoLoadAllowed()) {
                loadWithProgress(target, uri, lowResUri, clickableProgressDrawable, animated);
            }
        }
    }

    private void loadWithProgress(OverlayDraweeView target, Uri uri, Uri lowResUri,
                                  CircularProgressDrawable placeholder, boolean postEvent) {
        // Starts the ring at one hundredth of its maximum, the floor ClickableProgressDrawable
        // keeps, so the ring shows before any progress arrives and a tap counts as loading.
        placeholder.progress = placeholder.maxProgress / 100;
        placeholder.invalidateSelf();
        initProgressDrawable(placeholder);
        GenericDraweeHierarchy hierarchy = target.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // The placeholder serves as the hierarchy's progress bar image while the request runs.
        hierarchy.setProgressBarImage(placeholder);
        // The low resolution request is shown while the full one loads; passing the old controller
        // lets Fresco reuse it.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setLowResImageRequest(
                        ImageRequest.fromUri(lowResUri)).setImageRequest(ImageRequest.fromUri(uri))
                .setOldController(target.getController())
                .setControllerListener(new BindingListener(target, uri, lowResUri, placeholder, postEvent))
                .build();
        target.setController(controller);
        // Removes any idle overlay left by restore.
        target.setOverlayDrawable(null);
        pending = false;
    }

    private static void initProgressDrawable(CircularProgressDrawable placeholder) {

        placeholder.textSize = (int) (placeholder.context.getResources().getDisplayMetrics().scaledDensity * 14
                + 0.5f);
        placeholder.text = "GIF";
        placeholder.radius = CircularProgressDrawable.dpToPx(placeholder.context, 20.0F);
        // The ring has 14 sp "GIF" text and a 20 dp radius, and its inner radius is the outer one
        // minus unitPx.
        placeholder.innerRadius = placeholder.radius - placeholder.unitPx;
    }

    @Override
    public final void restore() {
        boolean inCache;

        // The full image counts as cached only when the main disk cache has an entry under the URI
        // string and its file still exists.
        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache()
                .getResource(new SimpleCacheKey(uri.toString()));

        if (resource == null) {
            inCache = false;
        } else {
            inCache = resource.getFile().exists();
        }

        if (inCache) {
            OverlayDraweeView view = target;
            Uri fullUri = uri;
            GenericDraweeHierarchy hierarchy = view.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            DraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
                    .setUri(fullUri)
                    .setOldController(view.getController()).build();
            view.setController(controller);
            view.setOverlayDrawable(null);
            // Once the full image is shown, taps go straight to the caller's listener instead of
            // the progress drawable.
            target.setOnClickListener(onShowRequestListener);
            pending = false;
        } else {
            // The full image is not on disk: show the low resolution image with no progress bar
            // and lay a fresh styled ring over it, with no click listener attached.
            GenericDraweeHierarchy hierarchy = target.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            hierarchy.setProgressBarImage(null);
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(target.getController()).setImageRequest(ImageRequest.fromUri
                        (lowResUri)).build();
            target.setController(controller);
            Context context = target.getContext();
            CircularProgressDrawable progressDrawable = new CircularProgressDrawable(context);
            initProgressDrawable(progressDrawable);
            target.setOverlayDrawable(progressDrawable);
        }
    }

}
