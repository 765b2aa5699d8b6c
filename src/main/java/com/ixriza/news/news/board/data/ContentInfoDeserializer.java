package com.ixriza.news.news.board.data;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Reads a feed item from an API payload. The item comes in ContentInfo's own field shape (the
 * per-type object under articleInfo, surveyInfo, postInfo, breakingInfo, eventInfo, topicInfo,
 * adInfo, themeInfo, mediasInfo, hotSpotContentsInfoInfo or mediaInfo); the live object is then
 * set again through its setter, so contentSelfId and contentStr follow it. Items nested in topics
 * and hot spots are handled the same way.
 */
public class ContentInfoDeserializer implements JsonDeserializer<ContentInfo> {

    private static final Gson GSON = new Gson();

    @Override
    public ContentInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ContentInfo info = GSON.fromJson(json, ContentInfo.class);
        if (info != null) {
            fill(info);
        }
        return info;
    }

    private static void fill(ContentInfo info) {
        if (info.isArticle()) {
            info.setArticleInfo(info.getArticleInfo());
        } else if (info.isSurvey()) {
            info.setSurveyInfo(info.getSurveyInfo());
        } else if (info.isPost()) {
            info.setPostInfo(info.getPostInfo());
        } else if (info.isBreaking()) {
            info.setBreakingInfo(info.getBreakingInfo());
        } else if (info.isEvent()) {
            info.setEventInfo(info.getEventInfo());
        } else if (info.isTopic()) {
            fillAll(info.getTopicInfo().getArticles());
            info.setTopicInfo(info.getTopicInfo());
        } else if (info.isAd()) {
            info.setAdInfo(info.getAdInfo());
        } else if (info.isTheme()) {
            info.setThemeInfo(info.getThemeInfo());
        } else if (info.isMedias()) {
            info.setMediasInfo(info.getMediasInfo());
        } else if (info.isHotSpot()) {
            fillAll(info.getHotSpotContentsInfoInfo().getContents());
            info.setHotSpotContentsInfoInfo(info.getHotSpotContentsInfoInfo());
        } else if (info.isMedia() && info.getMediaInfo() != null) {
            info.setContentSelfId(info.getMediaInfo().getMediaId());
        }
    }

    private static void fillAll(List<ContentInfo> list) {
        if (list != null) {
            for (ContentInfo item : list) {
                if (item != null) {
                    fill(item);
                }
            }
        }
    }
}
