/*
 * Uses the Fresco image pipeline for two jobs: saving a URI's encoded bytes to a file, and
 * fetching a decoded Bitmap. downloadImage first makes sure the target's parent directory exists,
 * then subscribes to the encoded-image data source. On a result it calls saveSource, which copies
 * the pooled bytes out, writes them with writeBytesToFile and asks the media scanner to index the
 * file. Progress reaches DownloadCallback scaled to at most 0.9 while loading; 1.0 is sent only
 * after the file is saved, and failure at any stage goes to onFailure. fetchBitmap delivers the
 * decoded bitmap or a failure to ImageCallback on the UI thread.
 */
package com.ixriza.news.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.ByteStreams;
import com.facebook.common.internal.Closeables;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.ixriza.news.base.AppGlobals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 使用Fresco下载图片
 */
public final class ImageDownloader {

    /**
     * If storePath is empty, or its parent directory neither exists nor can be created, no request
     * starts and the callback is never called.
     */
    public static void downloadImage(final Context context, Uri uri, final String storePath, final DownloadCallback callback) {
        boolean checkDirSuccess = false;
        if (!TextUtils.isEmpty(storePath)) {
            File storeFile = new File(storePath);
            if (storeFile.getParentFile().exists() || storeFile.getParentFile().mkdirs()) {
                checkDirSuccess = true;
            }
        }
        if (checkDirSuccess) {
            Context appContext = context.getApplicationContext();
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri).build();
            ImagePipeline imagePipeline = Fresco.getImagePipeline();

            DataSource<CloseableReference<PooledByteBuffer>> dataSource =
                    imagePipeline.fetchEncodedImage(
                            imageRequest, appContext);
            // CallerThreadExecutor runs these callbacks on whichever thread the data source
            // notifies from. File writing and the callback calls may therefore happen off the main
            // thread.
            dataSource.subscribe(
                    new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                        @Override
                        protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> ds) {
                            // The file is written before the callback hears anything, so
                            // onProgress(1.0f) means the bytes are on disk.
                            boolean saveOk = saveSource(ds, storePath);
                            if (callback != null) {
                                if (saveOk) {
                                    callback.onProgress(1.0f);
                                } else {
                                    callback.onFailure();
                                }
                            }
                        }

                        @Override
                        protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> ds) {
                            // The failure cause is printed only when the data source provides one.
                            if (ds != null && ds.getFailureCause() != null) {
                                ds.getFailureCause().printStackTrace();
                            }
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }

                        @Override
                        public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                            super.onProgressUpdate(dataSource);
                            if (callback != null) {
                                // Example: pipeline progress 0.5 is reported as 0.45. The last
                                // tenth is kept for the save step, which reports 1.0 on success.
                                float progress = dataSource.getProgress() * 0.9f;
                                callback.onProgress(progress);
                            }
                        }
                    },
                    CallerThreadExecutor.getInstance());
        }
    }

    /**
     * 获取bitmap
     */
    public static void fetchBitmap(Context context, Uri url, final ImageCallback callback) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(url).build();

        Context appContext = context.getApplicationContext();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(imageRequest, appContext);
        // Fresco releases the bitmap's reference after onNewResultImpl returns. A callback that
        // keeps the bitmap beyond onSuccess must copy it.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (callback != null) {
                    callback.onSuccess(bitmap);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * getResult hands out its own reference, which the finally block closes along with the stream.
     * This returns the pooled buffer to Fresco's pool. Returns false when there is no result or
     * when copying or writing fails.
     */
    static boolean saveSource(DataSource<CloseableReference<PooledByteBuffer>> dataSource, String path) {
        boolean saveOk = false;
        CloseableReference<PooledByteBuffer> closeableReference = dataSource != null ? dataSource.getResult() : null;
        if (closeableReference != null) {
            PooledByteBuffer pooledByteBuffer = closeableReference.get();

            PooledByteBufferInputStream pooledByteBufferInputStream = new PooledByteBufferInputStream(pooledByteBuffer);
            byte[] buffer;
            try {
                // Copies the pooled memory into an ordinary array so it can be passed to
                // FileOutputStream.
                buffer = ByteStreams.toByteArray(pooledByteBufferInputStream);

                saveOk = writeBytesToFile(buffer, path);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                Closeables.closeQuietly(pooledByteBufferInputStream);
                CloseableReference.closeSafely(closeableReference);
            }

        }
        return saveOk;
    }

    /**
     * Overwrites any existing file at path. On IOException the partly written file is deleted, so
     * a failed save leaves no file behind. The media scan uses AppGlobals.context.
     */
    private static boolean writeBytesToFile(byte[] buffer, String path) {
        boolean saved = true;

        try {
            FileOutputStream outputStream;
            outputStream = new FileOutputStream(path);
            outputStream.write(buffer);
            outputStream.flush();
            outputStream.close();
            MediaScannerConnection.scanFile(AppGlobals.context, new String[] { path }, null, null);
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
            new File(path).delete();
        }

        return saved;
    }

    /**
     * fetchBitmap calls exactly one of these methods per request, on the UI thread.
     */
    public interface ImageCallback {
        void onFailure();

        void onSuccess(Bitmap response);
    }

    /**
     * Empty default methods let callers override only the events they need. onProgress receives
     * values from 0 to 1, where 1.0 means the file is saved.
     */
    public static abstract class DownloadCallback {
        public void onProgress(float progress) {

        }

        public void onFailure() {

        }
    }
}
