/*
 * Saves the gallery photo now shown in a ViewPager to the public Pictures directory, after asking
 * for permission to write to storage. savePhoto finds the visible image's URL and names the file
 * from an MD5 of that URL. If the file exists, it reports success; otherwise it starts a download
 * whose progress is posted to the main thread and drawn on progressView. A static map shared by
 * all instances marks URLs whose download is running, and autoSaveIfSaved calls savePhoto(false)
 * for such a URL. release detaches the handler that the download callbacks check before posting.
 */
package com.ixriza.news.news.content.gallery;

import android.Manifest;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.ixriza.app.framework.component.view.ProgressImageView;
import com.ixriza.app.framework.permission.PermissionCallback;
import com.ixriza.app.framework.permission.PermissionManager;
import com.ixriza.app.framework.permission.PermissionRequest;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.R;
import com.ixriza.news.base.ui.component.a.LazyLoadFrameLayout;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.util.ImageDownloader;
import com.ixriza.news.base.util.Md5Hasher;
import com.ixriza.news.news.content.model.ContentExtras;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.tracking.SessionTracker;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class GalleryPhotoSaver {

    /**
     * Photo data in display order; isReversed says whether the pager shows the pages back to
     * front.
     */
    private List<ImageElement> items;
    private ViewPager viewPager;
    /**
     * Page views indexed by pager position. A page gives a URL only when it is a PictureItemLayout
     * whose image is already drawn.
     */
    private LazyLoadFrameLayout[] pictureItems;
    private boolean isReversed = false;
    /**
     * Static, so the flags outlive one saver. A URL maps to true from the start of its download
     * until the download completes or fails, when its entry is removed.
     */
    private static Map<String, Boolean> savedPhotoFlags = new HashMap<>();
    /**
     * Set by each URL lookup and read by onSaveSuccess for the tracking event, so it names the
     * image that was current at the last lookup.
     */
    private String currentPhotoUrl;
    private ContentExtras contentRef;
    ProgressImageView progressView;

    public GalleryPhotoSaver(ProgressImageView progressView, List<ImageElement> items, ViewPager viewPager, LazyLoadFrameLayout[] pictureItems, boolean isReversed, ContentExtras contentRef) {
        this.items = items;
        this.viewPager = viewPager;
        this.pictureItems = pictureItems;
        this.isReversed = isReversed;
        this.contentRef = contentRef;
        this.progressView = progressView;
    }

    /**
     * Returns null when there is no data, when the mapped index falls outside items, or when the
     * page image has not loaded. With isReversed and 5 pages, pager position 0 maps to item 4 - 0
     * = 4.
     */
    private String getCurrentImageUrl() {
        String currentPhotoUrl = null;
        if (pictureItems == null || pictureItems.length <=0 || items == null || items.size() <= 0) {
            return currentPhotoUrl;
        }

        int currentItem = viewPager.getCurrentItem();
        int currentIndex = isReversed ? pictureItems.length - currentItem - 1 : currentItem;
        if (currentIndex >= 0 && currentIndex < items.size()) {
            LazyLoadFrameLayout itemLayout = pictureItems[currentItem];
            if (itemLayout instanceof PictureItemLayout) {
                if (((PictureItemLayout) itemLayout).mPhotoDraweeView.getDrawable() != null) {
                    currentPhotoUrl = items.get(currentIndex).getUrl();
                }
            }
        }

        return currentPhotoUrl;
    }

    /**
     * Calls savePhoto without progress only when the current URL is flagged true, that is, while a
     * download of that URL started by any saver is still running.
     */
    public final void autoSaveIfSaved() {
        currentPhotoUrl = getCurrentImageUrl();
        if (TextUtils.isEmpty(currentPhotoUrl)) {
            return;
        }

        if (savedPhotoFlags.containsKey(currentPhotoUrl) && savedPhotoFlags.get(currentPhotoUrl)) {
            savePhoto(false);
        }
    }

    /**
     * Does nothing when there is no progressView or context. The save itself runs in the
     * permission callback, which looks up the visible image again once permission is granted.
     */
    public final void savePhoto(final boolean showProgress) {
        if (progressView == null) {
            return;
        }
        Context context = progressView.getContext();
        if (context == null) {
            return;
        }
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted() {
                currentPhotoUrl = getCurrentImageUrl();
                if (TextUtils.isEmpty(currentPhotoUrl)) {
                    return;
                }

                String suffix = ".jpg";
                // The suffix runs from the last dot in the URL's last path segment and defaults to
                // .jpg. For example, .../a/b.png gives .png.
                String lastSegment = Uri.parse(currentPhotoUrl).getLastPathSegment();
                int mIndex = lastSegment == null ? -1 : lastSegment.lastIndexOf(".");
                if (mIndex >= 0) {
                    suffix = lastSegment.substring(mIndex, lastSegment.length());
                }

                // The name depends only on the URL, so saving the same URL again finds the
                // existing file instead of downloading. For a URL ending in b.png the name is
                // news_, then the MD5, then .png.
                String newPicName = "news_" + Md5Hasher.md5(currentPhotoUrl) + suffix;

                String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_PICTURES;
                File rootDir = new File(rootPath);
                // If the directory is missing and cannot be created, rootPath becomes null, and
                // the check below reports that as a failed save.
                if (!rootDir.exists() && !rootDir.mkdirs()) {
                    rootPath = null;
                } else {
                    rootPath = rootPath + File.separator + newPicName;
                }
                if (TextUtils.isEmpty(rootPath)) {
                    onSaveFailed();
                    return;
                }

                File file = new File(rootPath);
                // An existing file counts as already saved: success is reported and the media
                // scanner is asked to index the path, with no download.
                if (!file.exists()) {
                    // Progress starts at 1 so the view shows the save as begun before the first
                    // download callback.
                    if (showProgress) {
                        progress = 1;
                        progressView.setProgress(progress);
                    }
                    // The flag is set before the download starts, so autoSaveIfSaved on this image
                    // sees that a save is running.
                    savedPhotoFlags.put(currentPhotoUrl, true);
                    // The URL is copied because currentPhotoUrl can change before the callbacks
                    // run; the flag is cleared for the URL that was actually downloaded.
                    final String downloadUrl = currentPhotoUrl;
                    ImageDownloader.downloadImage(NewsApplication.getInstance(), Uri.parse(currentPhotoUrl), rootPath, new ImageDownloader.DownloadCallback() {
                        @Override
                        public void onProgress(float percent) {
                            // A null handler means release has run, so the progress update is
                            // dropped.
                            if (handler != null) {
                                // Percent is a fraction that is scaled, floored and kept at 1 or
                                // above. For 0.004 this gives max(0, 1) = 1. For 1.0 it gives 100,
                                // which counts as complete.
                                progress = Math.max((int) Math.floor(100.0F * percent), 1);
                                if (isDownloadComplete()) {
                                    clearSavedFlag(downloadUrl);
                                }
                                // One runnable is created and posted again each time. It reads the
                                // progress field when it runs, so the view shows the latest value.
                                if (progressUpdater == null) {
                                    progressUpdater = new Runnable() {
                                        @Override
                                        public void run() {
                                            progressView.setProgress(progress);
                                            // On completion, the view's progress and the progress
                                            // field are reset to 0 and the view is redrawn before
                                            // success is reported.
                                            if (isDownloadComplete()) {
                                                progress = 0;
                                                progressView.progress = 0;
                                                progressView.invalidate();
                                                onSaveSuccess();
                                            }
                                        }
                                    };
                                }
                                // Posted to the main looper because the view update and the
                                // success report happen there.
                                handler.post(progressUpdater);
                            }
                        }

                        @Override
                        public void onFailure() {
                            // Failure is reported through the handler, and the flag is removed so
                            // autoSaveIfSaved no longer treats this URL as being saved.
                            onSaveFailed();
                            clearSavedFlag(downloadUrl);
                        }
                    });
                } else {
                    onSaveSuccess();
                    MediaScannerConnection.scanFile(NewsApplication.getInstance(), new String[]{rootPath}, null, null);
                }
            }

            @Override
            public void onDenied() {
                // A refusal only shows a toast; no save is attempted.
                ToastUtils.showResultToastRes(false, R.string.news_permission_refused_tooltip);
            }
        };

        // The request carries the message and confirm text for the first ask, plus the settings
        // texts the permission framework uses.
        PermissionRequest.RequestBuilder builder = new PermissionRequest.RequestBuilder();
        builder.permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        builder.message = context.getResources().getString(R.string.news_permission_request_sdcard_tooltip);
        builder.confirmText = context.getResources().getString(R.string.news_permission_next_button);
        builder.settingsPositiveText = context.getResources().getString(R.string.news_permission_go_setting_button);
        builder.settingsNegativeText = context.getResources().getString(R.string.news_permission_close_button);
        builder.settingsMessage = context.getResources().getString(R.string.news_permission_request_sdcard_has_refused_tooltip);
        if (builder.permissions == null || builder.permissions.length == 0) {
            throw new IllegalArgumentException("mPermissions no found...");
        }
        PermissionRequest request = new PermissionRequest(builder, (byte) 0);

        PermissionManager pm = PermissionManager.getInstance(context);
        GalleryPermissionDialogFactory permissionDialogFactory = new GalleryPermissionDialogFactory();
        // The factory is set on the shared requester before start, so this request's reason dialog
        // comes from GalleryPermissionDialogFactory.
        pm.requester.setDialogFactory(permissionDialogFactory);

        PermissionManager.getInstance(context).requester.start(request, callback);
    }

    /**
     * Handler on the main looper. release sets it to null, and after that the progress and failure
     * paths post nothing.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    // 当前保存的图片下载进度
    int progress = 0;
    // 图片保存进度刷新后的回调
    Runnable progressUpdater;

    /**
     * Clears the flag of the url whose download ended, whatever image is current by then.
     */
    void clearSavedFlag(String url) {
        savedPhotoFlags.remove(url);
    }

    /**
     * Complete means floor(100 × percent) is exactly 100, so a fraction just below 1.0, such as
     * 0.999, does not count.
     */
    boolean isDownloadComplete() {
        return progress == 100;
    }

    /**
     * Shows the success toast. When contentRef is set, it also logs a contentPhotoSaved event with
     * currentPhotoUrl; the TreeMap keeps the parameter keys sorted.
     */
    void onSaveSuccess() {
        ToastUtils.showResultToastRes(true, R.string.news_photo_save_success_message);
        ContentExtras extras = contentRef;
        String url = currentPhotoUrl;
        if (extras != null) {
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("boardId", extras.sourceTime);
            params.put("contentId", extras.sourceId);
            params.put("contentType", extras.sourceTitle);
            params.put("type", extras.sourceUrlText);
            params.put("photoURL", url);
            SessionTracker.InstanceHolder.getInstance().trackEvent("contentPhotoSaved", params, false);
        }
    }

    void onSaveFailed() {
        // After release the failure toast is dropped.
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showResultToastRes(false, R.string.news_photo_save_fail_message);
            }
        });
    }

    /**
     * Removes any pending progress runnable and drops the handler. Download callbacks that arrive
     * later find it null and do nothing.
     */
    public final void release() {
        handler.removeCallbacks(progressUpdater);
        handler = null;
    }
}
