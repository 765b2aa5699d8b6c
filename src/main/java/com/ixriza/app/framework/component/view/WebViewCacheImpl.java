/*
 * Implements the WebView request hook that `FastWebView` installs. Each http(s) request is served
 * from a file named by the MD5 of its URL when that file exists. Otherwise the loader fetches it
 * and its body is buffered. When the filter allows, the body is read fully into memory, written to
 * the cache file and served from those bytes. A null result leaves the request to the WebView
 * itself.
 */
package com.ixriza.app.framework.component.view;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.ixriza.app.framework.component.view.util.Md5Util;
import com.ixriza.app.framework.component.view.util.StreamBuffer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Disk cache for WebView requests: a URL is served from its file (named by the URL's MD5) when
 * one exists; otherwise it is fetched through the loader and, when cacheFilter allows, written to
 * disk. Does nothing while disabled.
 */
public final class WebViewCacheImpl implements ResourceInterceptor {

    public interface CacheFilter {
        boolean shouldCache(UrlResponse response);
    }

    /**
     * A null filter caches every response the loader returns.
     */
    public CacheFilter cacheFilter;
    /**
     * Package-private so `FastWebView.setDiskCacheEnable` can switch it. It is false until then.
     */
    boolean enabled;
    private final File dir;
    private final UrlLoader loader;
    /**
     * Records URLs served from or written to disk, and is emptied together with the files by
     * `clear`.
     */
    private final StringSet cachedUrls = new HashStringSet();

    WebViewCacheImpl(Context context, UrlLoader loader) {
        this.dir = new File(context.getCacheDir(), "webview_cache");
        this.loader = loader;
    }

    @Override
    public WebResourceResponse intercept(String url) {
        // Non-http schemes (data:, file:, about:) are never touched.
        if (!enabled || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        // The MIME type is guessed from the URL's extension, so a ".css" URL gets text/css. A URL
        // with no known extension is served as text/html, and the charset is always reported as
        // UTF-8.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        if (TextUtils.isEmpty(mime)) {
            mime = "text/html";
        }
        File file = new File(dir, Md5Util.md5(url));
        try {
            if (file.isFile()) {
                cachedUrls.add(url);
                return new WebResourceResponse(mime, "UTF-8", new FileInputStream(file));
            }
            UrlResponse response = loader.load(url);
            if (response == null || response.stream == null) {
                return null;
            }
            InputStream body = StreamBuffer.bufferStream(response.stream);
            if (body == null) {
                return null;
            }
            if (cacheFilter == null || cacheFilter.shouldCache(response)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Reads the whole body into memory before anything is written, so a read error
                // leaves no cache file behind.
                for (int n; (n = body.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                // If the cache folder cannot be created, the body is still served but not cached.
                if (dir.isDirectory() || dir.mkdirs()) {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        try {
                            out.write(bytes.toByteArray());
                        } finally {
                            out.close();
                        }
                    } catch (IOException e) {
                        // A failed write removes the partial file so it is not served later as a
                        // hit.
                        file.delete();
                        throw e;
                    }
                    cachedUrls.add(url);
                }
                // The buffered stream has been read to its end, so the response is rebuilt from
                // the copied bytes.
                body = new java.io.ByteArrayInputStream(bytes.toByteArray());
            }
            return new WebResourceResponse(mime, "UTF-8", body);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void clear() {
        // `listFiles` returns null when the folder does not exist yet, which happens before the
        // first write.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        cachedUrls.clear();
    }
}
