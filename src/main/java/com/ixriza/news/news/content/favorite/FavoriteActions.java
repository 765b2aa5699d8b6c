/*
 * Adds and removes a content item from the user's favorites on the server, and on success mirrors
 * the change in the local favorites table. toggleFavorite picks the direction from the current
 * checked state. It wraps the caller's callback so that forwarding and toasts happen only while
 * the activity is alive, and it hands removal to removeFavorite. After a successful server call,
 * the local row is written or deleted and a ContentEntry is posted on the EventBus so open
 * favorites lists can update. The caller's callback runs last. clearAll empties the local table
 * before the cached list is rewritten.
 */
package com.ixriza.news.news.content.favorite;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeHolder;
import com.ixriza.news.base.data.DatabaseManager;
import com.ixriza.news.base.data.dao.FavoriteInfoDao;
import com.ixriza.news.base.message.payload.ContentEntry;
import com.ixriza.news.base.ui.component.BaseActivity;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.settings.SettingsManager;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.eventbus.EventBus;

public final class FavoriteActions {
    /**
     * checked is the current state: true means the item is already a favorite, so this call
     * removes it, and false means this call adds it. Nothing is sent when either the activity or
     * the content is null.
     */
    public static void toggleFavorite(final BaseActivity activity, final ContentInfo contentInfo, boolean checked, String tag, final LogCallback callback) {
        if (activity == null || contentInfo == null) return;
        if (checked) {
            // Wraps the caller's callback for removal. The result or error is forwarded, and the
            // toast shown, only while the activity is not finishing, so nothing touches a closing
            // screen.
            LogCallback realCallback = new LogCallback() {
                @Override
                public void onResult(Object response) {
                    if (!activity.isFinishing()) {
                        if (callback != null)
                            callback.onResult(response);
                        SettingsManager.getInstance();
                        // The toast icon follows the current UI mode: the day drawable in DAY mode
                        // and the night drawable in any other mode.
                        ToastUtils.showIconToastRes(UiModeHolder.getMode() == UiMode.DAY
                                ? R.drawable.notify_cancel_favorite_success
                                : R.drawable.notify_cancel_favorite_success_night, R.string.news_cancel_favorite_success_message);
                    }
                }

                @Override
                public void logError(String errorCode, String errorMsg, Throwable throwable) {
                    // super.logError runs even for a finishing activity, so the failure is still
                    // logged when forwarding and the error toast are skipped.
                    super.logError(errorCode, errorMsg, throwable);
                    if (!activity.isFinishing()) {
                        if (callback != null)
                            callback.logError(errorCode, errorMsg, throwable);
                        NewsUtils.showErrorToast(errorCode, errorMsg);
                    }
                }
            };
            // The activity is passed as the lifecycle provider, which ties the removal request to
            // the activity's lifecycle.
            removeFavorite(contentInfo, tag, realCallback, activity);
        } else {
            LogCallback realCallback = new LogCallback() {
                @Override
                public void onResult(Object response) {
                    if (!activity.isFinishing()) {
                        if (callback != null)
                            callback.onResult(response);
                        SettingsManager.getInstance();
                        ToastUtils.showIconToastRes(UiModeHolder.getMode() == UiMode.DAY
                                ? R.drawable.notify_favorite_success
                                : R.drawable.notify_favorite_success_night, R.string.news_favorite_success_message);
                    }
                }

                @Override
                public void logError(String errorCode, String errorMsg, Throwable throwable) {
                    super.logError(errorCode, errorMsg, throwable);
                    if (!activity.isFinishing()) {
                        if (callback != null)
                            callback.logError(errorCode, errorMsg, throwable);
                        NewsUtils.showErrorToast(errorCode, errorMsg);
                    }
                }
            };
            // The same three identifiers are sent for adding and removing, so the server matches
            // the item by id, type and set.
            Map<String, Object> param = new HashMap<>();
            param.put("contentId", contentInfo.getContentSelfId());
            param.put("contentType", contentInfo.getType());
            param.put("contentSet", contentInfo.getContentSet());

            // Runs on the server response before realCallback, so the local row and the bus event
            // exist before the caller or the toast sees the result.
            LogCallback innerCallback = new LogCallback() {
                @Override
                public void onResult(Object response) {
                    String contentStr = contentInfo.getContentStr();
                    // Only items with a non-empty serialized content string are stored locally,
                    // because the cached list rebuilds each item by parsing that string. An item
                    // without it is favorited on the server but not cached.
                    if (!StringUtils.isEmpty(contentStr)) {
                        FavoriteInfo favoriteInfo = new FavoriteInfo();
                        favoriteInfo.setContentSelfId(contentInfo.getContentSelfId());
                        favoriteInfo.setType(contentInfo.getType());
                        favoriteInfo.setContentStr(contentStr);
                        try {
                            // A failed insert is only printed. The event and callbacks still run,
                            // so the UI reports success even if the local cache missed the row.
                            DatabaseManager.getInstance().daoSession.favoriteInfoDao.insert(favoriteInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // checked=true on the event tells FavoriteBoardView.syncFavorite to insert the
                    // item at the top of an open favorites list.
                    final ContentEntry message = new ContentEntry(contentInfo, true);
                    EventBus.getDefault().post(message);
                    if (realCallback != null)
                        realCallback.onResult(response);
                }

                @Override
                public void logError(String errorCode, String errorMsg, Throwable throwable) {
                    super.logError(errorCode, errorMsg, throwable);
                    if (realCallback != null)
                        realCallback.logError(errorCode, errorMsg, throwable);
                }
            };

            ApiRequest apiRequest = new ApiRequest.ApiRequestBuilder<>()
                    .setUrl("content/favor")
                    .setParams(param)
                    .setTag(tag)
                    .setCallback(innerCallback)
                    .setLifecycle(activity)
                    .build();
            NewsApiClient.getInstance().request(apiRequest);
        }
    }

    /**
     * Sends the removal request and, on success, deletes the matching local row and posts an
     * unfavorite event before calling the given callback. contentInfo must not be null, since this
     * method does not check it.
     */
    public static void removeFavorite(final ContentInfo contentInfo, String tag, final LogCallback callback, LifecycleProvider lifecycle) {
        Map<String, Object> param = new HashMap<>();
        param.put("contentId", contentInfo.getContentSelfId());
        param.put("contentType", contentInfo.getType());
        param.put("contentSet", contentInfo.getContentSet());

        LogCallback innerCallback = new LogCallback() {
            @Override
            public void onResult(Object response) {
                long contentSelfId = contentInfo.getContentSelfId();
                try {
                    FavoriteInfoDao favoriteInfoDao = DatabaseManager.getInstance().daoSession.favoriteInfoDao;
                    // The row is looked up by contentSelfId only, not by type. greenDAO's unique()
                    // returns null when nothing matches and throws when more than one row matches;
                    // the catch below absorbs that exception.
                    FavoriteInfo favoriteInfo = (FavoriteInfo) QueryBuilder.internalCreate(favoriteInfoDao)
                            .where(FavoriteInfoDao.Properties.ContentSelfId.eq(contentSelfId))
                            .build()
                            .unique();
                    if(favoriteInfo != null)
                        favoriteInfoDao.deleteByKey(favoriteInfo.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The event is posted whether or not the local delete worked, so open lists still
                // drop the item.
                final ContentEntry message = new ContentEntry(contentInfo, false);
                EventBus.getDefault().post(message);
                if (callback != null)
                    callback.onResult(response);
            }

            @Override
            public void logError(String errorCode, String errorMsg, Throwable throwable) {
                super.logError(errorCode, errorMsg, throwable);
                if (callback != null)
                    callback.logError(errorCode, errorMsg, throwable);
            }
        };
        ApiRequest apiRequest = new ApiRequest.ApiRequestBuilder<>()
                .setUrl("content/removeFavor")
                .setParams(param)
                .setTag(tag)
                .setCallback(innerCallback)
                .setLifecycle(lifecycle)
                .build();
        NewsApiClient.getInstance().request(apiRequest);
    }

    /**
     * Removes every local favorite row. Any database error is printed and ignored.
     */
    public static void clearAll() {
        try {
            DatabaseManager.getInstance().daoSession.favoriteInfoDao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
