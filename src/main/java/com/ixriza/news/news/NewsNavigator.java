/*
 * Static entry point for opening news screens and keeping local read state. openContent tracks a
 * click event, picks a destination activity from the content's type, and adds a reading-history
 * record for the types it opens as detail pages. The other open methods build an Intent whose
 * extras use the key constants below or inline string keys. markContentRead and clearAllData write
 * through DatabaseManager's DAO session and BoardManager. The singleton instance implements
 * UserChangeListener, and its callback wipes cached content through clearAllData.
 */
package com.ixriza.news.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.tracking.SessionTracker;
import com.ixriza.news.base.component.view.MeasureDraweeView;
import com.ixriza.news.base.data.DatabaseManager;
import com.ixriza.news.base.data.dao.ContentInfoDao;
import com.ixriza.news.base.data.dao.ReadCacheInfoDao;
import com.ixriza.news.base.message.payload.IdLabel;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.base.util.misc.SignedUrl;
import com.ixriza.news.baseapi.report.EventTracker;
import com.ixriza.news.deeplink.DeeplinkData;
import com.ixriza.news.deeplink.DeeplinkRouter;
import com.ixriza.news.news.board.BoardManager;
import com.ixriza.news.news.board.data.BoardChannel;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.ReadCacheHelper;
import com.ixriza.news.news.board.data.ReadCacheInfo;
import com.ixriza.news.news.board.data.ShortContent;
import com.ixriza.news.news.content.detail.temp.H5ContentActivity;
import com.ixriza.news.news.content.detail.video.H5VideoPlayerActivity;
import com.ixriza.news.news.content.event.EventWebActivity;
import com.ixriza.news.news.content.favorite.FavoriteActions;
import com.ixriza.news.news.content.favorite.FavoriteActivity;
import com.ixriza.news.news.content.gallery.GalleryActivity;
import com.ixriza.news.news.content.hotspot.HotSpotDetailActivity;
import com.ixriza.news.news.content.model.ContentExtras;
import com.ixriza.news.news.content.model.SurveyInfo;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.content.post.PostActivity;
import com.ixriza.news.news.content.topic.TopicActivity;
import com.ixriza.news.news.content.video.VideoPlayerActivity;
import com.ixriza.news.news.content.web.WebViewActivity;
import com.ixriza.news.news.follow.MediaFollowedListActivity;
import com.ixriza.news.news.follow.category.CategoryActivity;
import com.ixriza.news.news.follow.category.CategoryDetailActivity;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.news.follow.detail.MediaDetailActivity;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.news.settings.history.HistoryReadManager;
import com.ixriza.news.settings.history.HistoryReadingActivity;
import com.ixriza.news.settings.history.data.HistoryReadInfo;
import com.ixriza.news.statistics.OriginalIdTracker;
import com.ixriza.news.user.LoginHelper;
import com.ixriza.news.user.model.UserInfo;
import com.ixriza.user.callback.UserChangeListener;
import com.ixriza.user.model.LoginInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.greendao.query.QueryBuilder;

public class NewsNavigator implements UserChangeListener {
    /**
     * Intent extra keys under which this class stores values; several extras below use inline
     * string keys instead, such as "content_source", "source" and "url".
     */
    public static String EXTRA_CONTENT_INFO = "extra_content_info";
    public static String EXTRA_CONTENT_ID = "extra_content_id";
    public static String EXTRA_CONTENT_TYPE = "extra_content_type";
    public static String EXTRA_HEADER = "extra_header";
    public static String EXTRA_MEDIA_INFO = "extra_media_info";
    public static String EXTRA_OPEN_H5_JS_INTERFACE = "extra_open_h5_js_interface";
    public static String EXTRA_H5_TYPE = "extra_h5_type";
    public static String EXTRA_OPEN_SOURCE = "extra_open_source";
    public static String EXTRA_CONTENT_COVER_URL = "extra_content_cover_url";
    public static String EXTRA_CONTENT_VIDEO_URL = "extra_content_video_url";

    /**
     * Volatile so that under double-checked locking a thread that reads a non-null value also sees
     * the fully constructed navigator.
     */
    private static volatile NewsNavigator instance = null;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both passed the first check from each constructing one.
     */
    public static NewsNavigator getInstance() {
        if (instance == null) {
            synchronized (NewsNavigator.class) {
                if (instance == null) {
                    instance = new NewsNavigator();
                }
            }
        }
        return instance;
    }

    private NewsNavigator() {
    }

    /**
     * Records a read in three independent steps: it flags every cached ContentInfo row with this
     * id and type as read, adds a ReadCacheInfo row if none exists yet, then posts an IdLabel on
     * the default EventBus. Each database step has its own try block, so a failure in the first
     * still lets the second run, and the event is posted even when both fail.
     */
    public static void markContentRead(long aContentSelfId, String aContentType) {
        try {
            ContentInfoDao dao = DatabaseManager.getInstance().daoSession.contentInfoDao;
            List<ContentInfo> contentInfoList = QueryBuilder.internalCreate(dao)
                    .where(ContentInfoDao.Properties.ContentSelfId.eq(aContentSelfId),
                            ContentInfoDao.Properties.Type.eq(aContentType)).build().list();
            // All matching rows are flagged in memory first and then written in a single
            // updateInTx call rather than one write per row.
            if (contentInfoList != null) {
                for (ContentInfo contentInfo : contentInfoList) {
                    contentInfo.setHasRead(true);
                }
                dao.updateInTx(contentInfoList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Checking first keeps a repeated call for the same id and type from inserting a
            // second read-cache row.
            if(!ReadCacheHelper.hasReadRecord(aContentSelfId, aContentType)) {
                ReadCacheInfoDao readCacheInfoDao = DatabaseManager.getInstance().daoSession.readCacheInfoDao;
                ReadCacheInfo readCacheInfo = new ReadCacheInfo();
                readCacheInfo.setContentSelfId(aContentSelfId);
                readCacheInfo.setContentType(aContentType);
                readCacheInfoDao.insert(readCacheInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posted after both writes, so a subscriber that calls isContentRead for this id sees the
        // stored record whenever the insert succeeded.
        IdLabel idLabel = new IdLabel(aContentSelfId, aContentType);
        org.greenrobot.eventbus.EventBus.getDefault().post(idLabel);
    }

    /**
     * Answers from the read-cache table that markContentRead fills, not from the hasRead flag on
     * ContentInfo rows.
     */
    public static boolean isContentRead(long aContentSelfId, String aContentType) {
        return ReadCacheHelper.hasReadRecord(aContentSelfId, aContentType);
    }

    /**
     * Wipes locally cached feed state: every ContentInfo row, favorites, the board order range,
     * and the last refresh time of each board and category, then persists boards and categories.
     * Read-cache rows are not touched here, and reading history is cleared separately by
     * clearReadingHistory.
     */
    public static void clearAllData() {
        // content lists
        try {
            ContentInfoDao dao = DatabaseManager.getInstance().daoSession.contentInfoDao;
            List<ContentInfo> contentInfoList = QueryBuilder.internalCreate(dao)
                    .build().list();
            // The delete call is skipped when the table is already empty.
            if (contentInfoList != null && contentInfoList.size() > 0) {
                dao.deleteInTx(contentInfoList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // favorites
        FavoriteActions.clearAll();

        // orders
        BoardManager boardManager = BoardManager.getInstance();
        // Both ends of the order range go back to zero and are saved at once, separately from the
        // boards and categories saved at the end.
        boardManager.minOrder = 0L;
        boardManager.maxOrder = 0L;
        boardManager.saveOrderRange();

        // boards
        for(BoardChannel boardChannel : boardManager.boards) {
            // Refresh times for each board, and below for each category, are zeroed in memory
            // only; they are persisted by saveBoards and saveCategories.
            boardChannel.setLastRefreshTime(0);
        }

        // categories
        for(BoardChannel boardChannel : boardManager.categories) {
            boardChannel.setLastRefreshTime(0);
        }

        // Runs after both loops so every zeroed refresh time is stored.
        boardManager.saveBoards();
        boardManager.saveCategories();
    }

    public static void clearReadingHistory() {
        HistoryReadManager.clearRecords();
    }

    /**
     * Convenience overload that passes no extra source, so the tracked event has no "source" key
     * and article intents carry no "source" extra.
     */
    public static void openContent(Context context, ContentInfo contentInfo, String contentSource, boolean addFlags) {
        openContent(context, contentInfo, contentSource, null, addFlags);
    }

    /**
     * Tracks a contentClick event, then opens a screen chosen by the first matching type check in
     * the order article, survey, post, breaking, event, topic, theme; content matching none of
     * them is tracked but opens nothing. A null context or content returns before anything is
     * tracked. Activity contexts start the screen for a result with request code 9001, other
     * contexts start it plainly. A reading-history record is added only when an article, breaking,
     * event, topic or theme screen was started; surveys and posts are never recorded.
     */
    public static void openContent(Context context, ContentInfo contentInfo, String contentSource, String source, boolean addFlags) {
        if (context == null || contentInfo == null) {
            return;
        }

        if (contentInfo != null) {
            // A TreeMap keeps the event properties sorted by key.
            TreeMap<String, Object> values = new TreeMap<>();
            long boardId = contentInfo.getBoardId();
            // Special boards are reported with boardId -1 rather than their own id.
            values.put("boardId", BoardManager.getInstance().isSpecialBoard(boardId)? -1L : boardId);
            values.put("contentId", contentInfo.getContentSelfId());
            values.put("contentType", contentInfo.getType());
            values.put("type", contentInfo.getContentChildType());
            values.put("contentSet", contentInfo.getContentSet());
            values.put("photoType", contentInfo.getStyle());
            MediaInfo mediaInfo = contentInfo.getMediaInfo();
            // Missing media is reported as mediaId -1; in the same way a null or empty
            // contentSource is reported as "-1" on the next line.
            values.put("mediaId", mediaInfo != null ? mediaInfo.getMediaId() : -1L);
            values.put("groupId", contentInfo.getGroupId());
            values.put("contentSource", !TextUtils.isEmpty(contentSource) ? contentSource : "-1");
            // The "source" key is present only when source is non-empty.
            if(!TextUtils.isEmpty(source)) {
                values.put("source", source);
            }
            SessionTracker.InstanceHolder.getInstance().trackEvent("contentClick", values, true);
        }

        // Set only in branches that actually start a detail screen; it decides whether the history
        // record is added at the end.
        boolean shouldRecordReading = false;
        if (contentInfo.isArticle()) {
            BoardContent boardContent = contentInfo.getArticleInfo();
            // Article types that BoardContent cannot parse fall back to
            // DeeplinkRouter.postHomeEvent instead of opening a screen, and no reading record is
            // added.
            if (!BoardContent.canParsed(boardContent.getType())) {
                DeeplinkRouter.postHomeEvent();
            } else {
                Intent intent;
                // Video articles open VideoPlayerActivity; every other parsable article opens
                // H5ContentActivity.
                if(boardContent.isVideo()) {
                    intent = new Intent(context, VideoPlayerActivity.class);
                } else {
                    intent = new Intent(context, H5ContentActivity.class);
                }
                if(!TextUtils.isEmpty(source)) {
                    intent.putExtra("source", source);
                }
                intent.putExtra(NewsNavigator.EXTRA_CONTENT_INFO, contentInfo);
                intent.putExtra("content_gallery", boardContent.isGallery());
                intent.putExtra("content_source", contentSource);
                // FLAG_ACTIVITY_SINGLE_TOP makes Android reuse the target activity when it is
                // already at the top of the stack, delivering the intent to its onNewIntent
                // instead of stacking a copy.
                if (addFlags) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                // Only an Activity can start another for a result; a plain Context uses
                // startActivity, so no result comes back.
                if(context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 9001);
                } else {
                    context.startActivity(intent);
                }
                shouldRecordReading = true;
            }

        } else if (contentInfo.isSurvey()) {
            // Surveys always open in H5ContentActivity but never set shouldRecordReading.
            Intent intent = new Intent(context, H5ContentActivity.class);
            intent.putExtra(NewsNavigator.EXTRA_CONTENT_INFO, contentInfo);
            intent.putExtra("content_source", contentSource);
            if (addFlags) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            if(context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 9001);
            } else {
                context.startActivity(intent);
            }

        } else if (contentInfo.isPost()) {
            // Posts open PostActivity and, like surveys, are not added to reading history.
            Intent intent = new Intent(context, PostActivity.class);
            intent.putExtra(NewsNavigator.EXTRA_CONTENT_INFO, contentInfo);
            intent.putExtra("content_source", contentSource);
            if (addFlags) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            if(context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 9001);
            } else {
                context.startActivity(intent);
            }

        } else if (contentInfo.isBreaking()) {
            ShortContent shortContent = contentInfo.getBreakingInfo();
            // Breaking items follow the article rules: unparsable types post the home event, video
            // opens the player, anything else opens the H5 screen.
            if (!ShortContent.canParsed(shortContent.getType())) {
                DeeplinkRouter.postHomeEvent();
            } else {
                Intent intent;
                if(shortContent.isVideo()) {
                    intent = new Intent(context, VideoPlayerActivity.class);
                } else {
                    intent = new Intent(context, H5ContentActivity.class);
                }
                intent.putExtra(NewsNavigator.EXTRA_CONTENT_INFO, contentInfo);
                intent.putExtra("content_source", contentSource);
                if (addFlags) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                if(context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 9001);
                } else {
                    context.startActivity(intent);
                }
                shouldRecordReading = true;
            }

        } else if (contentInfo.isEvent()) {
            // Event content opens only when its action is present, named "event" and has params;
            // otherwise the method returns at once, so no history record is added.
            DeeplinkData action = contentInfo.getEventInfo().getAction();
            if (action == null || !StringUtils.isEqual(action.action, "event") || action.params == null) {
                return;
            }

            getInstance();
            long id = action.params.id;
            String url = action.params.url;
            // Without a url nothing opens and nothing is recorded. Unlike the other branches,
            // contentSource is passed under the "source" key here.
            if (context != null && !StringUtils.isEmpty(url)) {
                Intent intent = new Intent(context, EventWebActivity.class);
                intent.putExtra(NewsNavigator.EXTRA_CONTENT_ID, id);
                intent.putExtra("url", url);
                intent.putExtra("source", contentSource);
                intent.putExtra(NewsNavigator.EXTRA_CONTENT_INFO, contentInfo);
                if (addFlags) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                if(context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 9001);
                } else {
                    context.startActivity(intent);
                }
                shouldRecordReading = true;
            }
        } else if (contentInfo.isTopic()) {
            // Topics, like themes below, always open and are always recorded.
            Intent intent = new Intent(context, TopicActivity.class);
            intent.putExtra(NewsNavigator.EXTRA_CONTENT_INFO, contentInfo);
            intent.putExtra("content_source", contentSource);
            if (addFlags) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            if(context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 9001);
            } else {
                context.startActivity(intent);
            }
            shouldRecordReading = true;

        } else if (contentInfo.isTheme()) {
            Intent intent = new Intent(context, H5ContentActivity.class);
            intent.putExtra(NewsNavigator.EXTRA_CONTENT_INFO, contentInfo);
            intent.putExtra("content_source", contentSource);
            if (addFlags) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            if(context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 9001);
            } else {
                context.startActivity(intent);
            }
            shouldRecordReading = true;
        }

        // The HistoryReadInfo is built from the full ContentInfo after the screen was started.
        if (shouldRecordReading) {
            HistoryReadManager.addRecord(new HistoryReadInfo(contentInfo));
        }
    }

    /**
     * Passes the cover and video URLs as extras; unlike openContent it never asks for a result and
     * adds no history record.
     */
    public static void openH5Video(Context context, String videoCoverUrl, String videoUrl) {
        Intent intent = new Intent(context, H5VideoPlayerActivity.class);
        intent.putExtra(NewsNavigator.EXTRA_CONTENT_COVER_URL, videoCoverUrl);
        intent.putExtra(NewsNavigator.EXTRA_CONTENT_VIDEO_URL, videoUrl);
        context.startActivity(intent);
    }

    /**
     * Returns false and opens nothing when the list is null or empty or the activity is null. An
     * index past the end resets to the first picture: with 3 pictures and index 5 the gallery
     * opens at 0. After starting the gallery, the photo click is tracked with the getRightUrl
     * value of the picture at that final index.
     */
    public static boolean openGallery(Activity activity, ArrayList<ImageElement> pictureList, int pictureIndex, ContentExtras reportParams) {
        if (pictureList == null || pictureList.isEmpty() || activity == null) {
            return false;
        }

        if (pictureIndex >= pictureList.size()) {
            pictureIndex = 0;
        }
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putParcelableArrayListExtra(GalleryActivity.EXTRA_PICTURES, pictureList);
        intent.putExtra(GalleryActivity.EXTRA_PICTURE_INDEX, pictureIndex);
        intent.putExtra("content_report_params", reportParams);
        activity.startActivity(intent);
        EventTracker.trackContentPhotoClick(reportParams, pictureList.get(pictureIndex).getRightUrl());
        return true;
    }

    public static void openFavorites(Activity activity) {
        Intent intent = new Intent(activity, FavoriteActivity.class);
        activity.startActivity(intent);
    }

    public static void openReadingHistory(Activity activity) {
        Intent intent = new Intent(activity, HistoryReadingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Plain web view launch, also used by openSurvey for the signed survey URL.
     */
    public static void openWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Returns false for a null context, a null survey or an empty survey URL. Otherwise it adds
     * appid, userid, entry, lang and timestamp parameters to the survey URL and signs it with
     * SignedUrl. If building or signing throws, signedUrl still holds the original URL, which is
     * opened instead, and the method still returns true.
     */
    public static boolean openSurvey(Context context, SurveyInfo surveyInfo, ContentExtras reportParams) {
        if (context == null || surveyInfo == null || StringUtils.isEmpty(surveyInfo.getSurveyUrl())) {
            return false;
        }

        String signedUrl = surveyInfo.getSurveyUrl();
        try {
            SignedUrl urlBuilder = new SignedUrl(signedUrl);
            urlBuilder.putParam("appid", "YOUR_APP_ID");
            // logged-in users are identified by their user id, others by the tracker id
            urlBuilder.putParam("userid", LoginHelper.isLoggedIn() ? UserInfo.getCurrentUserId()
                    : OriginalIdTracker.InstanceHolder.getInstance().getOriginalId());
            urlBuilder.putParam("entry", "contentDetail");
            urlBuilder.putParam("lang", NewsUtils.getArabicLanguageCode());
            // The current time in milliseconds makes each call sign a different URL.
            urlBuilder.putParam("timestamp", Long.valueOf(System.currentTimeMillis()));
            signedUrl = urlBuilder.buildSignedUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        openWebView(context, signedUrl);
        // The click is tracked only when report params were supplied; the web view opens either
        // way.
        if (reportParams != null) {
            TreeMap<String, Object> properties = new TreeMap<>();
            properties.put("contentId", reportParams.sourceId);
            properties.put("contentType", reportParams.sourceTitle);
            SessionTracker.InstanceHolder.getInstance().trackEvent("surveyButtonClick", properties, false);
        }
        return true;
    }

    public static void openMediaFollowedList(Context context) {
        Intent intent = new Intent(context, MediaFollowedListActivity.class);
        context.startActivity(intent);
    }

    /**
     * A null mediaInfo returns without opening anything; openSource is passed through unchanged,
     * including null.
     */
    public static void openMediaDetail(Context context, MediaInfo mediaInfo, String openSource) {
        if (mediaInfo == null) {
            return;
        }

        Intent intent = new Intent(context, MediaDetailActivity.class);
        intent.putExtra(NewsNavigator.EXTRA_MEDIA_INFO, mediaInfo);
        intent.putExtra(NewsNavigator.EXTRA_OPEN_SOURCE, openSource);
        context.startActivity(intent);
    }

    public static void openCategoryList(Context context) {
        Intent intent = new Intent(context, CategoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * isFromGuide, groupId and groupName travel as extras under the inline keys "is_from_guide",
     * "groupId" and "groupName".
     */
    public static void openCategoryDetail(Context context, boolean isFromGuide, int groupId, String groupName) {
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        intent.putExtra("is_from_guide", isFromGuide);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        context.startActivity(intent);
    }

    /**
     * Like openContent, this starts for a result with request code 9001 when given an Activity and
     * starts plainly otherwise.
     */
    public static void openHotSpotDetail(Context context, long contentId, String contentType) {
        Intent intent = new Intent(context, HotSpotDetailActivity.class);
        intent.putExtra(NewsNavigator.EXTRA_CONTENT_ID, contentId);
        intent.putExtra(NewsNavigator.EXTRA_CONTENT_TYPE, contentType);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 9001);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * A null view is ignored, and a null url becomes an empty Uri. MeasureDraweeView gets its mask
     * color set first in night mode and is then loaded through setImageURIMeasure; any other
     * drawee view uses the plain setImageURI.
     */
    public static void setCoverImage(SimpleDraweeView draweeView, String url) {
        if(draweeView != null) {
            Uri uri = Uri.parse(url != null ? url : "");
            if(draweeView instanceof MeasureDraweeView) {
                if(SettingsManager.getInstance().isNightMode()) {
                    ((MeasureDraweeView) draweeView).setMaskColor(R.color.bg_night_transparent_50);
                }
                ((MeasureDraweeView) draweeView).setImageURIMeasure(uri);
            } else {
                draweeView.setImageURI(uri);
            }
        }
    }

    /**
     * Each user change callback clears all cached content through clearAllData, whatever the new
     * login info holds.
     */
    @Override
    public void onChange(LoginInfo loginInfo) {
        clearAllData();
    }
}
