/*
 * Routes a deeplink request by its action name. Content actions become a ContentInfo built by
 * buildContentInfo, which is opened through NewsNavigator and followed by a Marker event on the
 * default EventBus. The "url", "comment" and "feedback" actions go to their own screens, and
 * unknown actions post a Filler event instead. After any handled action the application's loadAds
 * runs. Links without data, action or params are ignored entirely.
 */
package com.ixriza.news.deeplink;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.message.payload.Filler;
import com.ixriza.news.base.message.payload.Marker;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.EventInfo;
import com.ixriza.news.news.board.data.PostInfo;
import com.ixriza.news.news.board.data.ShortContent;
import com.ixriza.news.news.board.data.SurveyInfo;
import com.ixriza.news.news.board.data.ThemeInfo;
import com.ixriza.news.news.board.data.Topic;
import com.ixriza.news.news.content.comment.CommentActions;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * deeplink路由类
 */
public final class DeeplinkRouter {

    /**
     * <br>路由目标分发<br>
     *
     * @param context {@link Context}
     * @param request {@link DeeplinkRequest}
     */
    public static void route(Context context, DeeplinkRequest request) {
        // A null payload ends routing here, and an empty action or null params below also skip
        // everything, including loadAds.
        if (request.data == null) return;
        DeeplinkData data = request.data;

        final String SOURCE = request.source;
        String title = request.title;
        String image = request.imageUrl;
        String action = data.action;
        DeeplinkData.DeeplinkParams params = data.params;
        if (!StringUtils.isEmpty(action) && params != null) {
            switch (action) {
                case "article":
                case "bn":
                case "survey":
                case "topic":
                case "post":
                case "theme":
                case "event":
                    // buildContentInfo handles each of these seven actions, so contentInfo is null
                    // here only if that mapping and this case list get out of step.
                    final ContentInfo contentInfo = buildContentInfo(data, title, image);
                    if (contentInfo != null) {
                        // Opens the content with the request's source label and false for the last
                        // argument; the Marker event is posted only after a content screen was
                        // opened.
                        NewsNavigator.getInstance().openContent(context, contentInfo, SOURCE, false);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new Marker());
                    }
                    break;
                case "url":
                    // Only params.url is used for this action.
                    NewsNavigator.getInstance().openWebView(context, params.url);
                    break;
                case "comment":
                    // params.id here is taken as the comment id and passed on with the source
                    // label.
                    CommentActions.openCommentDetail(context, params.id, SOURCE);
                    break;
                case "feedback":
                    SettingsManager.getInstance().openFeedbackDetail(context, params.id);
                    break;
                default:
                    // Any action not listed, such as "video", posts a Filler event instead of
                    // opening a screen.
                    postHomeEvent();
                    break;
            }

            // Runs after every action that got past the action and params check, including the
            // Filler case.
            NewsApplication.getInstance().loadAds();
        }
    }

    public static void postHomeEvent() {
        Filler filler = new Filler();
        org.greenrobot.eventbus.EventBus.getDefault().post(filler);
    }

    /**
     * Returns null for null data, an empty action, null params or actions it does not handle (such
     * as "url" or "comment"). Otherwise it wraps one typed info object in a ContentInfo whose self
     * id is params.id and whose type is the action name.
     */
    public static ContentInfo buildContentInfo(DeeplinkData data, String title, String image) {
        ContentInfo contentInfo = null;
        if (data != null) {
            String action = data.action;
            DeeplinkData.DeeplinkParams params = data.params;
            if (!StringUtils.isEmpty(action) && params != null) {
                switch (action) {
                    case "article":
                        // The article carries id, type, contentUrl, video fields, isBn, the
                        // request title and media id; viewType is set only on the ContentInfo and
                        // only in this case.
                        BoardContent content = new BoardContent();
                        content.setId(params.id);
                        content.setType(params.type);
                        content.setContentUrl(params.contentUrl);
                        content.setVideoId(params.videoId);
                        content.setVideoTime(params.videoTime);
                        content.setVideoSource(params.videoSource);
                        content.setIsBn(params.isBn);
                        content.setTitle(title);
                        // A non-empty image URL becomes a one-element image list; with no image
                        // the content has no images set.
                        if (!TextUtils.isEmpty(image)) {
                            ImageElement imageElement = new ImageElement();
                            imageElement.setUrl(image);
                            List<ImageElement> images = new ArrayList<>();
                            images.add(imageElement);
                            content.setImages(images);
                        }
                        MediaInfo mediaInfo = new MediaInfo();
                        mediaInfo.setMediaId(params.mediaId);
                        content.setMedia(mediaInfo);
                        contentInfo = new ContentInfo();
                        contentInfo.setContentSelfId(params.id);
                        contentInfo.setType("article");
                        contentInfo.setArticleInfo(content);
                        contentInfo.setViewType(params.viewType);
                        break;
                    case "survey":
                        SurveyInfo surveyInfo = new SurveyInfo();
                        surveyInfo.setId(params.id);
                        // The survey's own type is always "survey", not params.type.
                        surveyInfo.setType("survey");
                        surveyInfo.setTitle(title);
                        surveyInfo.setContentUrl(params.contentUrl);
                        MediaInfo surveyMedia = new MediaInfo();
                        surveyMedia.setMediaId(params.mediaId);
                        surveyInfo.setMedia(surveyMedia);
                        if (!TextUtils.isEmpty(image)) {
                            ImageElement imageElement = new ImageElement();
                            imageElement.setUrl(image);
                            List<ImageElement> images = new ArrayList<>();
                            images.add(imageElement);
                            surveyInfo.setImages(images);
                        }
                        contentInfo = new ContentInfo();
                        contentInfo.setContentSelfId(params.id);
                        contentInfo.setType("survey");
                        contentInfo.setSurveyInfo(surveyInfo);
                        break;
                    case "bn":
                        // Breaking news uses ShortContent and copies the same fields as an article
                        // except isBn, set through setBreakingInfo.
                        ShortContent shortContent = new ShortContent();
                        shortContent.setId(params.id);
                        shortContent.setType(params.type);
                        shortContent.setContentUrl(params.contentUrl);
                        shortContent.setVideoId(params.videoId);
                        shortContent.setVideoTime(params.videoTime);
                        shortContent.setVideoSource(params.videoSource);
                        shortContent.setTitle(title);
                        MediaInfo breakingMedia = new MediaInfo();
                        breakingMedia.setMediaId(params.mediaId);
                        shortContent.setMedia(breakingMedia);
                        if (!TextUtils.isEmpty(image)) {
                            ImageElement imageElement = new ImageElement();
                            imageElement.setUrl(image);
                            List<ImageElement> images = new ArrayList<>();
                            images.add(imageElement);
                            shortContent.setImages(images);
                        }
                        contentInfo = new ContentInfo();
                        contentInfo.setContentSelfId(params.id);
                        contentInfo.setType("bn");
                        contentInfo.setBreakingInfo(shortContent);
                        break;
                    case "topic":
                        Topic topic = new Topic();
                        // A topic takes the title as its name and gets a single image rather than
                        // a list.
                        topic.setName(title);
                        if (!TextUtils.isEmpty(image)) {
                            ImageElement imageElement = new ImageElement();
                            imageElement.setUrl(image);
                            topic.setImage(imageElement);
                        }
                        topic.setId(params.id);
                        contentInfo = new ContentInfo();
                        contentInfo.setContentSelfId(params.id);
                        contentInfo.setType("topic");
                        contentInfo.setTopicInfo(topic);
                        break;
                    case "theme":
                        ThemeInfo themeInfo = new ThemeInfo();
                        themeInfo.setId(params.id);
                        themeInfo.setTitle(title);
                        themeInfo.setType(params.type);
                        themeInfo.setContentUrl(params.contentUrl);
                        MediaInfo themeMedia = new MediaInfo();
                        themeMedia.setMediaId(params.mediaId);
                        themeInfo.setMedia(themeMedia);
                        if (!TextUtils.isEmpty(image)) {
                            ImageElement imageElement = new ImageElement();
                            imageElement.setUrl(image);
                            List<ImageElement> images = new ArrayList<>();
                            images.add(imageElement);
                            themeInfo.setImages(images);
                        }
                        contentInfo = new ContentInfo();
                        contentInfo.setContentSelfId(params.id);
                        contentInfo.setType("theme");
                        contentInfo.setThemeInfo(themeInfo);
                        break;
                    case "event":
                        EventInfo eventInfo = new EventInfo();
                        // The whole DeeplinkData is kept as the event's action, so the event keeps
                        // every parameter; no title is set.
                        eventInfo.setAction(data);
                        eventInfo.setId(params.id);
                        if (!TextUtils.isEmpty(image)) {
                            ImageElement imageElement = new ImageElement();
                            imageElement.setUrl(image);
                            eventInfo.setImage(imageElement);
                        }
                        contentInfo = new ContentInfo();
                        contentInfo.setContentSelfId(params.id);
                        contentInfo.setType("event");
                        contentInfo.setEventInfo(eventInfo);
                        break;
                    case "post":
                        // A post gets only images, id and type; the title is not copied.
                        PostInfo postInfo = new PostInfo();
                        if (!TextUtils.isEmpty(image)) {
                            ImageElement imageElement = new ImageElement();
                            imageElement.setUrl(image);
                            List<ImageElement> images = new ArrayList<>();
                            images.add(imageElement);
                            postInfo.setImages(images);
                        }
                        postInfo.setId(params.id);
                        postInfo.setType(params.type);
                        contentInfo = new ContentInfo();
                        contentInfo.setContentSelfId(params.id);
                        contentInfo.setType("post");
                        contentInfo.setPostInfo(postInfo);
                        break;
                    default:
                        break;
                }
            }
        }
        return contentInfo;
    }
}
