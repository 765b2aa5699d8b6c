/*
 * Row type for one read-history entry. It holds a content's type, id, serialized content string,
 * style and view type, plus the read time. It converts to and from ContentInfo. updateInfo()
 * patches the serialized content with data from a HistoryReadSource: it parses the string into a
 * ContentInfo and hands it to one of five update methods by content type. That method fills only
 * fields that are empty or missing, re-serializes with updateContentStr() and stores the result
 * back in contentStr. The returned flag tells the caller whether the entry changed and must be
 * written back.
 */
package com.ixriza.news.settings.history.data;

import android.text.TextUtils;

import com.ixriza.news.base.util.annotation.TypeAnnotation;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.EventInfo;
import com.ixriza.news.news.board.data.ShortContent;
import com.ixriza.news.news.board.data.ThemeInfo;
import com.ixriza.news.news.board.data.Topic;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.follow.data.MediaInfo;

import java.util.List;

@TypeAnnotation
public class HistoryReadInfo {
    /**
     * Boxed so it can be null; the ContentInfo constructor leaves it unset.
     */
    private Long id;
    private String type;
    /**
     * Stays -1 until set; the ContentInfo constructor copies the content's own id over it.
     */
    private long contentSelfId = -1;
    private String contentStr;
    private String style;
    private String viewType;
    /**
     * Not taken from ContentInfo; HistoryReadManager.recordRead stamps it with the current time.
     */
    private long readTime;

    public HistoryReadInfo() {
    }

    /**
     * Copies the five content fields only, so id stays null and readTime stays 0.
     */
    public HistoryReadInfo(ContentInfo info) {
        setType(info.getType());
        setContentSelfId(info.getContentSelfId());
        setContentStr(info.getContentStr());
        setStyle(info.getStyle());
        setViewType(info.getViewType());
    }

    /**
     * All-field constructor. contentStr comes before contentSelfId in the parameter list, unlike
     * the field order.
     */
    public HistoryReadInfo(Long id, String type, String contentStr, long contentSelfId, String style, String viewType, long readTime) {
        this.id = id;
        this.type = type;
        this.contentStr = contentStr;
        this.contentSelfId = contentSelfId;
        this.style = style;
        this.viewType = viewType;
        this.readTime = readTime;
    }

    public long getReadTime() {
        return this.readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public String getContentStr() {
        return this.contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getContentSelfId() {
        return this.contentSelfId;
    }

    public void setContentSelfId(long contentSelfId) {
        this.contentSelfId = contentSelfId;
    }

    public String getStyle() {
        return this.style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getViewType() {
        return this.viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * Builds a new ContentInfo from the five content fields. The typed payload is not available
     * until the caller runs parseContentStr() on the result, as updateInfo() and
     * HistoryPresenter.accept() do.
     */
    public ContentInfo transformToContentInfo() {
        ContentInfo info = new ContentInfo();
        info.setContentSelfId(getContentSelfId());
        info.setType(getType());
        info.setContentStr(getContentStr());
        info.setStyle(getStyle());
        info.setViewType(getViewType());
        return info;
    }

    /**
     * Returns true only when a type-specific method changed the payload and rewrote contentStr. A
     * null source, a type that matches none of the checks, or nothing to fill all give false. The
     * checks run theme, topic, breaking, article, event, and the first match wins. Only this
     * object is changed; saving it is left to the caller, as in HistoryReadManager.updateRecord.
     */
    public boolean updateInfo(HistoryReadSource historyReadSource) {
        if (historyReadSource != null) {
            ContentInfo info = transformToContentInfo();
            info.parseContentStr();
            if (info.isTheme()) {
                return updateTheme(info, historyReadSource);
            } else if (info.isTopic()) {
                return updateTopic(info, historyReadSource);
            } else if (info.isBreaking()) {
                return updateBreaking(info, historyReadSource);
            } else if (info.isArticle()) {
                return updateArticle(info, historyReadSource);
            } else if (info.isEvent()) {
                return updateEvent(info, historyReadSource);
            }
        }
        return false;
    }

    /**
     * Themes take a title, an image list and media from the source. A null theme payload gives
     * false.
     */
    private boolean updateTheme(ContentInfo info, HistoryReadSource historyReadSource) {
        if (historyReadSource != null) {
            String title = historyReadSource.title;
            MediaInfo mediaInfo = historyReadSource.media;
            List<ImageElement> imageElementList = historyReadSource.imageList;
            // A null list counts as zero images, and zero images never trigger an image update.
            int imageCount = imageElementList == null ? 0 : imageElementList.size();

            ThemeInfo themeInfo = info.getThemeInfo();
            if (themeInfo != null) {
                // The title is filled only when the stored one is empty and the source has one, so
                // a stored title is never overwritten.
                boolean titleNeedUpdate = TextUtils.isEmpty(themeInfo.getTitle()) && !TextUtils.isEmpty(title);
                // The image list is replaced when the source has images and the stored list is
                // null or of a different size. Example: stored 1 and source 3 means it is
                // replaced; stored 3 and source 3 keeps the old list even if the images differ;
                // source 0 keeps it.
                boolean imageNeedUpdate = (themeInfo.getImages() == null && imageCount != 0) ||
                        (imageCount != 0 && themeInfo.getImages() != null && themeInfo.getImages().size() != imageCount);
                // Media is filled when the stored media or its name is missing and the source
                // media has a name.
                boolean sourceNeedUpdate = (themeInfo.getMedia() == null || TextUtils.isEmpty(themeInfo.getMedia().getName())) && mediaInfo != null && !TextUtils.isEmpty(mediaInfo.getName());
                if (imageNeedUpdate || titleNeedUpdate || sourceNeedUpdate) {
                    if (titleNeedUpdate) {
                        themeInfo.setTitle(title);
                    }
                    if (imageNeedUpdate) {
                        themeInfo.setImages(imageElementList);
                    }
                    if (sourceNeedUpdate) {
                        themeInfo.setMedia(mediaInfo);
                    }
                    // Re-serializing and copying the string back is what keeps the change, because
                    // the payload lives only in contentStr. The parsed ContentInfo is discarded
                    // afterwards.
                    info.updateContentStr();
                    setContentStr(info.getContentStr());
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Topics take a title and a single image. The source title fills the topic's name.
     */
    private boolean updateTopic(ContentInfo info, HistoryReadSource historyReadSource) {
        if (historyReadSource != null) {
            String title = historyReadSource.title;
            ImageElement imageElement = historyReadSource.image;

            Topic topic = info.getTopicInfo();
            if (topic != null) {
                boolean titleNeedUpdate = TextUtils.isEmpty(topic.getName()) && !TextUtils.isEmpty(title);
                // The image is filled only when none is stored, so an existing image is never
                // replaced, unlike the list rule used for themes.
                boolean imageNeedUpdate = topic.getImage() == null && imageElement != null;
                if (imageNeedUpdate || titleNeedUpdate) {
                    if (titleNeedUpdate) {
                        topic.setName(title);
                    }
                    if (imageNeedUpdate) {
                        topic.setImage(imageElement);
                    }
                    info.updateContentStr();
                    setContentStr(info.getContentStr());
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Breaking items follow the theme rules for title, image list and media, and add a publish
     * time.
     */
    private boolean updateBreaking(ContentInfo info, HistoryReadSource historyReadSource) {
        if (historyReadSource != null) {
            String title = historyReadSource.title;
            MediaInfo mediaInfo = historyReadSource.media;
            List<ImageElement> imageElementList = historyReadSource.imageList;
            int imageCount = imageElementList == null ? 0 : imageElementList.size();
            long publishTime = historyReadSource.publishTime;

            ShortContent shortContent = info.getBreakingInfo();
            if (shortContent != null) {
                boolean titleNeedUpdate = TextUtils.isEmpty(shortContent.getTitle()) && !TextUtils.isEmpty(title);
                boolean imageNeedUpdate = (shortContent.getImages() == null && imageCount != 0) ||
                        (imageCount != 0 && shortContent.getImages() != null && shortContent.getImages().size() != imageCount);
                // The time is filled only when the stored time is zero or negative and the source
                // time is positive. A source time of 0, as the ContentBase and event constructors
                // leave it, never overwrites anything.
                boolean timeNeedUpdate = shortContent.getPublishTime() <= 0 && publishTime > 0;
                boolean sourceNeedUpdate = (shortContent.getMedia() == null || TextUtils.isEmpty(shortContent.getMedia().getName())) && mediaInfo != null && !TextUtils.isEmpty(mediaInfo.getName());
                if (imageNeedUpdate || titleNeedUpdate || timeNeedUpdate || sourceNeedUpdate) {
                    if (titleNeedUpdate) {
                        shortContent.setTitle(title);
                    }
                    if (imageNeedUpdate) {
                        shortContent.setImages(imageElementList);
                    }
                    if (timeNeedUpdate) {
                        shortContent.setPublishTime(publishTime);
                    }
                    if (sourceNeedUpdate) {
                        shortContent.setMedia(mediaInfo);
                    }
                    info.updateContentStr();
                    setContentStr(info.getContentStr());
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Articles follow the same title, image, time and media rules as breaking items.
     */
    private boolean updateArticle(ContentInfo info, HistoryReadSource historyReadSource) {
        if (historyReadSource != null) {
            String title = historyReadSource.title;
            MediaInfo mediaInfo = historyReadSource.media;
            List<ImageElement> imageElementList = historyReadSource.imageList;
            int imageCount = imageElementList == null ? 0 : imageElementList.size();
            long publishTime = historyReadSource.publishTime;

            BoardContent boardContent = info.getArticleInfo();
            if (boardContent != null) {
                boolean titleNeedUpdate = TextUtils.isEmpty(boardContent.getTitle()) && !TextUtils.isEmpty(title);
                boolean imageNeedUpdate = (boardContent.getImages() == null && imageCount != 0) ||
                        (imageCount != 0 && boardContent.getImages() != null && boardContent.getImages().size() != imageCount);
                boolean timeNeedUpdate = boardContent.getPublishTime() <= 0 && publishTime > 0;
                boolean sourceNeedUpdate = (boardContent.getMedia() == null || TextUtils.isEmpty(boardContent.getMedia().getName())) && mediaInfo != null && !TextUtils.isEmpty(mediaInfo.getName());
                if (imageNeedUpdate || titleNeedUpdate || timeNeedUpdate || sourceNeedUpdate) {
                    if (titleNeedUpdate) {
                        boardContent.setTitle(title);
                    }
                    if (imageNeedUpdate) {
                        boardContent.setImages(imageElementList);
                        // The stored image count is kept in step with the new list, for example 3
                        // when three images come in.
                        boardContent.setImageCount(imageCount);
                    }
                    if (timeNeedUpdate) {
                        boardContent.setPublishTime(publishTime);
                    }
                    if (sourceNeedUpdate) {
                        boardContent.setMedia(mediaInfo);
                    }
                    info.updateContentStr();
                    setContentStr(info.getContentStr());
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Events keep their text in the content field, so the source title fills that field when it is
     * empty.
     */
    private boolean updateEvent(ContentInfo info, HistoryReadSource historyReadSource) {
        if (historyReadSource != null) {
            String title = historyReadSource.title;
            ImageElement imageElement = historyReadSource.image;

            EventInfo eventInfo = info.getEventInfo();
            if (eventInfo != null) {
                boolean titleNeedUpdate = TextUtils.isEmpty(eventInfo.getContent()) && !TextUtils.isEmpty(title);
                boolean imageNeedUpdate = eventInfo.getImage() == null && imageElement != null;
                if (imageNeedUpdate || titleNeedUpdate) {
                    if (titleNeedUpdate) {
                        eventInfo.setContent(title);
                    }
                    if (imageNeedUpdate) {
                        eventInfo.setImage(imageElement);
                    }
                    info.updateContentStr();
                    setContentStr(info.getContentStr());
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

}
