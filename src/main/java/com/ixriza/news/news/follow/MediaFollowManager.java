/*
 * Keeps the user's followed news media in step between the server, a local greenDAO table and two
 * in-memory caches, and drives the follow button and its hints. Follow and unfollow both go
 * through requestFollowChange: once the server call succeeds, it inserts, updates or deletes the
 * local row, may record the media in mediaCache, posts a MediaEntry on EventBus and then calls the
 * caller's callback. The subscriber added by registerMessageListener turns each MediaEntry into a
 * dirty mark on the followed feed in shared preferences. fetchFollowedMedia replaces the whole
 * table with the server's list off the main thread, and toggleFollow wraps the follow calls around
 * a FollowStateView.
 */
package com.ixriza.news.news.follow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeHolder;
import com.ixriza.news.base.data.DatabaseManager;
import com.ixriza.news.base.data.dao.MediaInfoDao;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.MediaEntry;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.util.SharedPrefs;
import com.ixriza.news.base.util.cache.LruCache;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.content.video.helper.FollowStateView;
import com.ixriza.news.news.follow.data.MediaGroup2;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.news.follow.data.MediaInfoList;
import com.ixriza.news.news.follow.guide.MediaGroupMediaGuidanceActivity;
import com.ixriza.news.settings.SettingsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MediaFollowManager {
    /**
     * Written only by successful follow or unfollow requests whose source is not the guide page,
     * and read and emptied by pollLastCachedMedia; values are the caller's MediaInfo objects, not
     * the database rows.
     */
    private static LruCache<Long, MediaInfo> mediaCache = new LruCache<>();
    /**
     * Separate from mediaCache: filled and drained only through cacheMedia, removeCachedMedia and
     * getCachedMedia, keyed by media id.
     */
    private static LongSparseArray<MediaInfo> mediaSparseArray = new LongSparseArray<>();

    public static void registerMessageListener() {
        // Each call registers a new anonymous subscriber, so calling this twice delivers every
        // MediaEntry twice; both copies only set the same flag.
        org.greenrobot.eventbus.EventBus.getDefault().register(new Notification2() {

            // ThreadMode.MAIN delivers the event on the main thread whichever thread posted it;
            // requestFollowChange posts one after every successful follow or unfollow.
            @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
            public final void onMessageEvent(MediaEntry event) {
                // 标记关注feed 已过时
                setFollowedFeedDirty(true);
            }
        });
    }

    /**
     * Matches rows whose isFollowed column equals 1, oldest follow time first; unfollowed media
     * are deleted from the table, so they drop out anyway.
     */
    public static List<MediaInfo> getFollowedMediaList() {
        return DatabaseManager.getInstance().daoSession.mediaInfoDao.queryBuilder()
                .where(MediaInfoDao.Properties.isFollowed.eq(1L))
                .orderAsc(MediaInfoDao.Properties.followTimeStame)
                .build().list();
    }

    /**
     * greenDAO's unique() returns null when no row matches, which every caller checks before
     * choosing between update and insert.
     */
    private static MediaInfo findMediaById(Long mediaId) {
        return DatabaseManager.getInstance().daoSession.mediaInfoDao.queryBuilder()
                .where(MediaInfoDao.Properties.mediaId.eq(mediaId))
                .build().unique();
    }

    public static void followMedia(MediaInfo info, String from, LogCallback callback, com.trello.rxlifecycle2.LifecycleProvider lifecycle) {
        requestFollowChange(info, true, from, callback, lifecycle);
    }

    public static void unfollowMedia(MediaInfo info, String from, LogCallback callback, com.trello.rxlifecycle2.LifecycleProvider lifecycle) {
        requestFollowChange(info, false, from, callback, lifecycle);
    }

    /**
     * Returns the last entry in the cache map's iteration order and then empties the whole cache,
     * so a second call returns null until another follow adds an entry. With entries for ids 5 and
     * 9 iterated in that order, it returns the MediaInfo for 9 and leaves nothing behind.
     */
    public static MediaInfo pollLastCachedMedia() {
        Map.Entry<Long, MediaInfo> lastEntry = null;
        Set<Map.Entry<Long, MediaInfo>> entrySet = mediaCache.map.entrySet();
        if (entrySet != null) {
            // The array is sized from the map so toArray fills it in place; an empty map gives a
            // zero-length array and lastEntry stays null.
            Map.Entry[] entries = new Map.Entry[mediaCache.map.size()];
            entrySet.toArray(entries);
            if (entries.length > 0) {
                lastEntry = entries[entries.length - 1];
            }
        }

        MediaInfo lastMedia = null;
        if (lastEntry != null) {
            mediaCache.map.remove(lastEntry.getKey());
            lastMedia = lastEntry.getValue();
        }

        // Clears the remaining entries too, not just the one returned.
        mediaCache.map.clear();

        return lastMedia;
    }

    // 获取关注的媒体
    public static void fetchFollowedMedia(LogCallback<MediaInfoList> callback, com.trello.rxlifecycle2.LifecycleProvider lifecycle) {
        // Runs the database rewrite on a compute thread and only hands the result back on the main
        // thread, so the caller sees the table already updated.
        NewsApiClient client = NewsApiClient.getInstance();
        Map<String, Object> keyValues = new HashMap<>();

        LogCallback<MediaInfoList> mediaInfoListCallback = new LogCallback<MediaInfoList>() {
            @Override
            public void onResult(final MediaInfoList info) {
                ThreadPool.executeCompute(new Runnable() {
                    @Override
                    public void run() {
                        // 更新关注媒体列表
                        clearMediaDatabase();
                        if (info != null && info.getList() != null) {
                            saveMediaList(info.getList());
                        }
                        // 回调回上层
                        if (callback != null) {
                            // The callback is posted to the main thread after the save, so it runs
                            // only once the rewrite has finished.
                            ThreadPool.executeOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(info);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void logError(String error, String message, Throwable throwable) {
                super.logError(error, message, throwable);
                if (callback != null) {
                    callback.logError(error, message, throwable);
                }
            }
        };
        ApiRequest<MediaInfoList> request = new ApiRequest.ApiRequestBuilder<MediaInfoList>()
                .setUrl("media/getFollowed")
                .setParams(keyValues)
                .setDataClass(MediaInfoList.class)
                .setLifecycle(lifecycle)
                .setCallback(mediaInfoListCallback)
                .build();
        client.request(request);
    }

    // 获取推荐的媒体
    public static void fetchRecommendedMedias(LogCallback<MediaGroup2> callback, com.trello.rxlifecycle2.LifecycleProvider lifecycle) {
        NewsApiClient client = NewsApiClient.getInstance();
        Map<String, Object> keyValues = new HashMap<>();
        ApiRequest<MediaGroup2> request = new ApiRequest.ApiRequestBuilder<MediaGroup2>()
                .setUrl("media/getGroupedRecommendMedias")
                .setParams(keyValues)
                .setDataClass(MediaGroup2.class)
                .setLifecycle(lifecycle)
                .setCallback(callback)
                .build();
        client.request(request);
    }

    /************************************ 私有 ****************************************/
    private static void requestFollowChange(final MediaInfo mediaInfo, final boolean followed, final String from, final LogCallback callback,
                                            com.trello.rxlifecycle2.LifecycleProvider lifecycle) {
        // Both endpoints take only the mediaId parameter; mediaInfo must be non-null since its id
        // is read here.
        String url = followed ? "article/followMedia" : "article/cancelFollowMedia";
        Map<String, Object> keyValues = new HashMap<>();
        keyValues.put("mediaId", mediaInfo.getMediaId());
        // Local state changes only in onResult, after the server accepts the change; on failure
        // nothing local is touched.
        LogCallback noneCallback = new LogCallback() {
            @Override
            public void onResult(Object response) {
                MediaEntry entry;
                if (followed) {
                    // 关注
                    MediaInfo dbMedia = findMediaById(mediaInfo.getMediaId()); // 先在数据库里找一找
                    MediaInfo tmpMedia;
                    if (dbMedia != null) {
                        // 存在则更新
                        tmpMedia = dbMedia;
                        tmpMedia.setIcon(mediaInfo.getIcon());
                        tmpMedia.setName(mediaInfo.getName());
                        tmpMedia.setFollowed(true);
                        // The follow time is the device clock at success, which sets this media's
                        // place at the end of getFollowedMediaList's ascending order.
                        tmpMedia.setFollowTimeStame(System.currentTimeMillis());
                        tmpMedia.setMediaId(mediaInfo.getMediaId());
                        tmpMedia.setIntro(mediaInfo.getIntro());
                        updateMedia(tmpMedia);
                    } else {
                        // 不存在则插入
                        tmpMedia = new MediaInfo();
                        tmpMedia.setIcon(mediaInfo.getIcon());
                        tmpMedia.setName(mediaInfo.getName());
                        tmpMedia.setFollowed(true);
                        tmpMedia.setFollowTimeStame(System.currentTimeMillis());
                        tmpMedia.setMediaId(mediaInfo.getMediaId());
                        tmpMedia.setIntro(mediaInfo.getIntro());
                        saveMedia(tmpMedia);
                    }

                    // The database row and the event are still written for the guide page; only
                    // the in-memory record is skipped.
                    if (!"followGuidePage".equals(from)) {
                        // 在Guidance Page中就不要记录cache了
                        // 缓存关注的媒体
                        Long mediaId = mediaInfo.getMediaId();
                        // Removing before putting re-inserts the id instead of overwriting it in
                        // place, so a map that iterates in insertion order lists the re-followed
                        // media last for pollLastCachedMedia.
                        if (mediaCache.map.get(mediaId) != null) {
                            mediaCache.map.remove(mediaId);
                        }
                        mediaCache.map.put(mediaId, mediaInfo);
                    }

                    entry = new MediaEntry(tmpMedia, followed);
                } else {
                    // 取消关注
                    MediaInfo dbMedia = findMediaById(mediaInfo.getMediaId());
                    if (dbMedia != null) {
                        // 有则删除
                        MediaInfoDao dao = DatabaseManager.getInstance().daoSession.mediaInfoDao;
                        // Unfollow deletes the row instead of marking it, which is why
                        // hasFollowedMedia and getFollowedMediaList only ever see followed rows.
                        dao.delete(dbMedia);
                    }

                    // When a row existed, the deleted entity object is reused for the event;
                    // otherwise a fresh copy is built only to carry the data, and it is never
                    // saved.
                    MediaInfo tmpMedia = dbMedia;
                    if (tmpMedia == null) {
                        // 没有则新建，待后面改为已取关
                        tmpMedia = new MediaInfo();
                        tmpMedia.setIcon(mediaInfo.getIcon());
                        tmpMedia.setName(mediaInfo.getName());
                        tmpMedia.setFollowTimeStame(System.currentTimeMillis());
                        tmpMedia.setMediaId(mediaInfo.getMediaId());
                        tmpMedia.setIntro(mediaInfo.getIntro());
                    }
                    tmpMedia.setFollowed(false);

                    if (!"followGuidePage".equals(from)) {
                        // 在Guidance Page中就不要记录cache了
                        mediaCache.map.remove(mediaInfo.getMediaId()); // 去除缓存的关注媒体
                    }

                    entry = new MediaEntry(tmpMedia, followed); // 通知取关
                }

                // 同步给其他订阅者
                org.greenrobot.eventbus.EventBus.getDefault().post(entry);

                // 回调前端
                if (callback != null) {
                    // Callers get a new empty Object, not the server response, so they can only
                    // rely on success itself.
                    callback.onResult(new Object());
                }
            }

            @Override
            public void logError(String error, String message, Throwable throwable) {
                super.logError(error, message, throwable);
                if (callback != null) {
                    callback.logError(error, message, throwable);
                }
            }
        };
        // The source string is attached as the request tag in addition to steering the cache logic
        // above.
        ApiRequest request = new ApiRequest.ApiRequestBuilder<>()
                .setUrl(url)
                .setParams(keyValues)
                .setTag(from)
                .setCallback(noneCallback)
                .setLifecycle(lifecycle)
                .build();

        NewsApiClient.getInstance().request(request);
    }

    /**
     * 保存media列表
     */
    public static boolean saveMediaList(List<MediaInfo> list) {
        if (list != null) {
            for (MediaInfo media : list) {
                MediaInfo dbMedia = findMediaById(media.getMediaId()); // 先在数据库里找一找
                if (dbMedia != null) {
                    // 存在则更新
                    media.setPk(dbMedia.getPk());
                    updateMedia(media);
                } else {
                    // 新增
                    saveMedia(media);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 保存media
     */
    private static void saveMedia(MediaInfo media) {
        MediaInfoDao dao = DatabaseManager.getInstance().daoSession.mediaInfoDao;
        dao.save(media);
    }

    /**
     * 更新 media
     */
    private static boolean updateMedia(MediaInfo media) {
        MediaInfoDao dao = DatabaseManager.getInstance().daoSession.mediaInfoDao;
        // insertOrReplace returns the row id, and this treats any id of zero or more as success.
        return dao.insertOrReplace(media) >= 0L;
    }

    /**
     * Counts rows with IsFollowed equal to 1. Any exception is printed
     * and reported as false, so a failure reads the same as nothing followed.
     */
    public static boolean hasFollowedMedia() {
        try {
            MediaInfoDao dao = DatabaseManager.getInstance().daoSession.mediaInfoDao;
            // Uses the same isFollowed equals 1 condition as getFollowedMediaList, so the two
            // agree on what counts as followed.
            return dao.queryBuilder().where(MediaInfoDao.Properties.isFollowed.eq(1L)).count() > 0L;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 清空数据库
    static void clearMediaDatabase() {
        MediaInfoDao dao = DatabaseManager.getInstance().daoSession.mediaInfoDao;
        // Removes every media row, followed or not; callers here are fetchFollowedMedia and
        // resetFollowData.
        dao.deleteAll();
    }

    /********************************** 用户引导提示 **********************************/
    public static void showFollowSuccessNotify() {
        Context context = NewsApplication.getInstance();
        // Inflated with the application context and no parent, since the view is shown as a toast
        // rather than placed in a layout.
        View view = LayoutInflater.from(context).inflate(R.layout.media_follow_notify, null);
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        tv_msg.setTypeface(Typeface.createFromAsset(tv_msg.getContext().getAssets(), NewsUtils.getBoldFontPath()));
        TextView tv_tooltip = view.findViewById(R.id.tv_tooltip);
        ImageView iv_icon = view.findViewById(R.id.iv_icon);
        tv_msg.setText(R.string.news_content_follow_success_message);
        tv_tooltip.setText(R.string.news_content_follow_success_tooltip);
        // 初始化设置实例
        SettingsManager.getInstance();
        if (UiModeHolder.getMode() == UiMode.DAY) {
            tv_msg.setTextColor(context.getResources().getColor(R.color.color_4));
            tv_tooltip.setTextColor(context.getResources().getColor(R.color.color_4));
            iv_icon.setImageResource(R.drawable.notify_common_success);
        } else {
            tv_msg.setTextColor(context.getResources().getColor(R.color.color_4_night));
            tv_tooltip.setTextColor(context.getResources().getColor(R.color.color_4_night));
            iv_icon.setImageResource(R.drawable.notify_common_success_night);
        }

        ToastUtils.showToastView(view);
    }

    // 媒体关注引导页是否已经显示过
    public static boolean isFollowGuidanceShown() {
        // Defaults to true when unset, unlike every other flag here, so the guide counts as shown
        // until something stores false.
        return SharedPrefs.getBoolean("news_sp_main", "media_has_show_media_follow_guidance", true);
    }

    public static void setFollowGuidanceShown(boolean has) {
        SharedPrefs.putBoolean("news_sp_main", "media_has_show_media_follow_guidance", has);
    }

    public static boolean isReportGuidanceGroupShown() {
        return SharedPrefs.getBoolean("news_sp_main", "media_has_report_guidance_group", false);
    }

    public static void markReportGuidanceGroupShown() {
        SharedPrefs.putBoolean("news_sp_main", "media_has_report_guidance_group", true);
    }

    /**
     * The list flag and the feed flag are separate keys; only the feed flag is set automatically,
     * by the MediaEntry subscriber.
     */
    public static boolean isFollowedListDirty() {
        return SharedPrefs.getBoolean("news_sp_main", "media_is_followed_list_dirty", false);
    }

    public static void setFollowedListDirty(boolean dirty) {
        SharedPrefs.putBoolean("news_sp_main", "media_is_followed_list_dirty", dirty);
    }

    public static boolean isFollowedFeedDirty() {
        return SharedPrefs.getBoolean("news_sp_main", "media_is_followed_feed_dirty", false);
    }

    public static void setFollowedFeedDirty(boolean dirty) {
        SharedPrefs.putBoolean("news_sp_main", "media_is_followed_feed_dirty", dirty);
    }

    /**
     * 详情页media关注引导
     */
    public static boolean isContentFollowGuidanceShown() {
        return SharedPrefs.getBoolean("news_sp_main", "media_has_show_content_follow_guidance", false);
    }

    public static void markContentFollowGuidanceShown() {
        SharedPrefs.putBoolean("news_sp_main", "media_has_show_content_follow_guidance", true);
    }

    public static void resetFollowData() {
        // Clears only the database; mediaCache, the sparse array and the preference flags keep
        // their values.
        clearMediaDatabase();
    }

    /**
     * 关注过的媒体缓存
     */
    public static void cacheMedia(MediaInfo followMediaInfo) {
        mediaSparseArray.put(followMediaInfo.getMediaId(), followMediaInfo);
    }

    public static void removeCachedMedia(long mediaId) {
        mediaSparseArray.remove(mediaId);
    }

    public static int cachedMediaCount() {
        return mediaSparseArray.size();
    }

    public static LongSparseArray<MediaInfo> getCachedMedia() {
        // Returns the live array, so changes the caller makes are seen by cachedMediaCount and the
        // other cache methods.
        return mediaSparseArray;
    }

    /**
     * 媒体icon关注切换
     */
    public static void toggleFollow(final FollowStateView view, final MediaInfo mediaInfo, com.trello.rxlifecycle2.LifecycleProvider lifecycle, String from) {
        // Content is hidden until the request ends; every callback below shows it again, whether
        // the request succeeds or fails.
        view.hideFollowContent();
        // The branch depends on the state held in mediaInfo, which is changed only in a success
        // callback, so a failed request leaves it as it was.
        if (mediaInfo.isFollowed()) {
            MediaFollowManager.unfollowMedia(mediaInfo, from, new LogCallback() {
                @Override
                public void onResult(Object response) {
                    if (view != null) {
                        view.showFollowContent();
                    }
                    // The success callback uses setIsFollowed with 0 or 1 on the caller's object,
                    // separate from the MediaInfo built for the event.
                    mediaInfo.setIsFollowed(0);
                }

                @Override
                public void logError(String error, String message, Throwable throwable) {
                    super.logError(error, message, throwable);
                    if (view != null) {
                        view.showFollowContent();
                    }
                    // Resets the button to the unchanged state in mediaInfo, undoing any change
                    // the view displayed.
                    view.setFollowed(mediaInfo.isFollowed());
                    // msg is never null after this line, so the error toast shows whenever the
                    // activity checks below pass.
                    String msg = (error == null ? "" : error);

                    // Toasts are shown only when the lifecycle is an Activity that is neither the
                    // media group guidance screen nor finishing.
                    if (lifecycle != null && lifecycle instanceof Activity) {
                        Activity activy = (Activity) lifecycle;
                        if (activy instanceof MediaGroupMediaGuidanceActivity || activy.isFinishing()) {
                            return;
                        }

                        if (msg != null) {
                            NewsUtils.showErrorToast(msg, message);
                            view.showFollowContent();
                        }
                    }
                }
            }, lifecycle);
        } else {
            MediaFollowManager.followMedia(mediaInfo, from, new LogCallback() {
                @Override
                public void onResult(Object response) {
                    if (view != null) {
                        view.showFollowContent();
                    }
                    mediaInfo.setIsFollowed(1);

                    // The success toast uses the same activity checks as the error path, so a
                    // non-Activity lifecycle gets no toast.
                    if (lifecycle != null && lifecycle instanceof Activity) {
                        Activity activy = (Activity) lifecycle;
                        if (activy instanceof MediaGroupMediaGuidanceActivity || activy.isFinishing()) {
                            return;
                        }

                        showFollowSuccessNotify();
                    }
                }

                @Override
                public void logError(String error, String message, Throwable throwable) {
                    super.logError(error, message, throwable);
                    if (view != null) {
                        view.showFollowContent();
                    }
                    // As in the unfollow branch, the view goes back to the follow state stored in
                    // mediaInfo.
                    view.setFollowed(mediaInfo.isFollowed());
                    String msg = (error == null ? "" : error);

                    if (lifecycle != null && lifecycle instanceof Activity) {
                        Activity activy = (Activity) lifecycle;
                        if (activy instanceof MediaGroupMediaGuidanceActivity || activy.isFinishing()) {
                            return;
                        }

                        if (msg != null) {
                            NewsUtils.showErrorToast(msg, message);
                            view.showFollowContent();
                        }
                    }
                }
            }, lifecycle);
        }
    }
}
