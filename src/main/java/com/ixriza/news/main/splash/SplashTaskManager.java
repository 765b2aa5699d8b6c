/*
 * Single shared holder of the splash ad list, backed by the showSpaces cache entry of
 * RemoteConfig. getList reads the in-memory list or falls back to that cache, and saveList writes
 * the current list back, so show counts and download flags survive restarts. Five seconds after
 * the instance is first created, images for ads not yet downloaded are fetched into IMAGE_DIR,
 * named by ad id. updateList merges a fresh list with stored state, and the last display time
 * lives in shared preferences for the thirty-minute gap checked by SplashActivity.
 */
package com.ixriza.news.main.splash;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.base.api.cache.CacheEntry;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.config.RemoteConfig;
import com.ixriza.news.base.ad.popup.PopupAd;
import com.ixriza.news.base.ad.popup.PopupAdList;
import com.ixriza.news.base.util.ImageDownloader;
import com.ixriza.news.base.util.SharedPrefs;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.deeplink.DeeplinkData;
import com.ixriza.news.tracking.SessionTracker;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class SplashTaskManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SplashTaskManager instance = null;
    private static final String SPLASH_DIR = NewsUtils.filesDirPath + "splash_task" + File.separator;
    private static final String IMAGE_DIR = SPLASH_DIR + "image" + File.separator;

    /**
     * Deeplink set by SplashActivity when the ad image is tapped, just before it opens
     * MainActivity.
     */
    public DeeplinkData pendingAction;
    /**
     * Null until updateList runs; until then getList reads the cached list instead.
     */
    private List<PopupAd> splashList;

    public static SplashTaskManager getInstance() {
        if (instance == null) {
            synchronized (SplashTaskManager.class) {
                if (instance == null) {
                    instance = new SplashTaskManager();
                }
            }
        }
        return instance;
    }

    private SplashTaskManager() {
        // Posted to the main looper with a five-second delay, so image downloads start after
        // launch rather than during it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                List<PopupAd> taskList = getList();
                if (taskList != null && !taskList.isEmpty()) { //如果有数据则开始下载图片
                    for (PopupAd task : taskList) { //每一个任务检查图片是否下载（防止重复下载），若没有则开始下载
                        if (!task.isImageDownloaded()) {
                            String imagePath = getImagePath(task);
                            // getImagePath is null for ads without an id or image URL, so such ads
                            // are never downloaded.
                            if (!StringUtils.isEmpty(imagePath)) {
                                String rightUrl = task.getImage().getRightUrl();
                                if (rightUrl == null) {
                                    rightUrl = "";
                                }
                                Uri imgUri = Uri.parse(rightUrl);

                                Application app = NewsApplication.getInstance();
                                final PopupAd ad = task;
                                ImageDownloader.DownloadCallback callback = new ImageDownloader.DownloadCallback() {
                                    @Override
                                    public void onProgress(float progress) {
                                        super.onProgress(progress);
                                        // A progress of 1 marks a finished download; the flag
                                        // update and save are posted to the main thread, where the
                                        // rest of the list handling runs.
                                        if (progress == 1) {
                                            /**
                                             * 开屏开屏图片下载完毕事件
                                             */
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ad.setImageDownloaded(true);
                                                    // Saving right after setting the flag keeps the next
                                                    // launch from downloading the same image again.
                                                    saveList();
                                                    String splashId = ad.getId();
                                                    TreeMap<String, Object> params = new TreeMap<>();
                                                    params.put("splashId", splashId);
                                                    SessionTracker.InstanceHolder.getInstance().trackEvent("splashLoadFinished", params, false);
                                                }
                                            });
                                        }
                                    }
                                };
                                ImageDownloader.downloadImage(app, imgUri, imagePath, callback);
                            }
                        }
                    }
                }
            }
        }, 5 * 1000);
    }

    /**
     * Both lists must be non-empty for merging; otherwise taskList, even null or empty, replaces
     * the current list as is.
     */
    public final void updateList(List<PopupAd> taskList) {
        final List<PopupAd> localSpaces = getList();
        final long currentTime = System.currentTimeMillis();
        if (taskList != null && !taskList.isEmpty()
                && localSpaces != null && !localSpaces.isEmpty()) {
            Iterator<PopupAd> iterator = taskList.iterator();
            while (iterator.hasNext()) {
                final PopupAd item = iterator.next();
                if (item != null) {
                    // An end time of 0 means no end, as in PopupAd.isUsable.
                    if (item.getEndTime() != 0 && item.getEndTime() < currentTime) {
                        // Expired ads leave the list and their image file is deleted off the main
                        // thread.
                        iterator.remove();
                        ThreadPool.executeCompute(new Runnable() {
                            @Override
                            public void run() {
                                String path = getImagePath(item);
                                if (!StringUtils.isEmpty(path)) {
                                    File imageFile = new File(path);
                                    imageFile.delete();
                                }
                            }
                        });
                    }

                    for (PopupAd local : localSpaces) {
                        if (StringUtils.isEqual(item.getId(), local.getId())) {
                            // Carries stored state over to the refreshed ad with the same id, e.g.
                            // a local show count of 2 replaces a fresh count of 5, so shows
                            // already spent are not reset.
                            item.setShowCount(local.getShowCount());
                            item.setImageDownloaded(local.isImageDownloaded());
                        }
                    }
                }
            }
        }
        this.splashList = taskList;
        saveList();

    }

    final List<PopupAd> getList() {
        if (splashList == null) {
            final PopupAdList splashList = RemoteConfig.SingletonHolder.getInstance().showSpaces.get();
            return splashList != null ? splashList.getList() : null;
        } else {
            return splashList;
        }
    }

    final void saveList() {
        // A new PopupAdList wrapping getList() is written, so whichever list is current, in memory
        // or cached, is persisted.
        CacheEntry<PopupAdList> cacheEntry = RemoteConfig.SingletonHolder.getInstance().showSpaces;
        PopupAdList popupAdList = new PopupAdList();
        popupAdList.setList(getList());
        cacheEntry.set(popupAdList);
    }

    static long getLastShownTime() {
        return SharedPrefs.getLong("news_sp_main", "splash_last_display_time");
    }

    public static void setLastShownTime(long millis) {
        SharedPrefs.putLong("news_sp_main", "splash_last_display_time", millis);
    }

    static String getImagePath(PopupAd task) {
        String imgPath = null;
        if (task != null && !StringUtils.isEmpty(task.getId()) &&
                task.getImage() != null && !StringUtils.isEmpty(task.getImage().getRightUrl())) {
            // The file name is the ad id alone, so an ad keeps one image file while its id stays
            // the same.
            imgPath = IMAGE_DIR + task.getId();
        }
        return imgPath;
    }
}
