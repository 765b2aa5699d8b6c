/*
 * Wraps one feed item whose type string selects which of several payload objects is active, and
 * mirrors that payload as JSON in contentStr for storage. Payload setters copy the payload's id
 * into contentSelfId and re-serialize it, while parseContentStr rebuilds the payload from
 * contentStr after loading. Most accessors go through getBaseInfo, which picks the payload by
 * type, so the type must be set before payloads are set or read. updateDB pushes the current JSON
 * to every stored content row and favorite row that shares this item's contentSelfId and type, and
 * items also travel between components as a Parcelable.
 */
package com.ixriza.news.news.board.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixriza.news.base.data.DatabaseManager;
import com.ixriza.news.base.data.dao.ContentInfoDao;
import com.ixriza.news.base.data.dao.FavoriteInfoDao;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.base.util.annotation.TypeAnnotation;
import com.ixriza.news.news.ad.bean.AdInfo;
import com.ixriza.news.news.board.BoardManager;
import com.ixriza.news.news.content.favorite.FavoriteInfo;
import com.ixriza.news.news.content.favorite.FavoriteListLoader;
import com.ixriza.news.news.content.model.ContentExtras;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.share.ShareData;


import java.util.List;

@TypeAnnotation
public class ContentInfo implements Parcelable {
    /**
     * Values compared against style by the is*Style checks; a null style also counts as the card
     * style.
     */
    public static final String STYLE_CARD_LARGE_PIC = "cardLargePic";
    public static final String STYLE_COMMON_THUMB_PIC= "commonThumbPic";
    public static final String STYLE_LIST_TEXT = "listText";
    public static final String STYLE_LIST_LARGE_PIC = "listLargePic";
    public static final String STYLE_LIST_THUMB_PIC = "listThumbPic";
    public static final String STYLE_LIST_MULTI_THUMB_PIC = "listMultiThumbPic";

    /**
     * Values matched by the is* checks; the type decides which payload getBaseInfo,
     * parseContentStr and updateContentStr work on.
     */
    public static final String TYPE_ARTICLE = "article";
    public static final String TYPE_SURVEY = "survey";
    public static final String TYPE_POST = "post";
    public static final String TYPE_BREAKING = "bn";
    public static final String TYPE_EVENT = "event";
    public static final String TYPE_MEDIA = "media";
    public static final String TYPE_TOPIC = "topic";
    public static final String TYPE_AD = "ad";
    public static final String TYPE_THEME = "theme";
    public static final String TYPE_MEDIAS = "medias";
    public static final String TYPE_HOTSPOT = "hotspot";
    public static final String TYPE_REFRESH_PLACEHOLDER = "refresh_placeholder";

    /**
     * View type values; only the switch and web values have checks in this class.
     */
    public static final String VIEW_TYPE_INSTANT = "instantView";
    public static final String VIEW_TYPE_BROWSER = "browserView";
    public static final String VIEW_TYPE_WEB = "webView";
    public static final String VIEW_TYPE_SWITCH = "switchView";

    /**
     * Read by getMediaInfo only when type is "media". Unlike the typed payloads, it is not parsed
     * from contentStr and not written to the parcel.
     */
    MediaInfo mediaInfo;
    HotSpotInfo hotSpotContentsInfoInfo;

    MediasInfo mediasInfo;
    /**
     * Transient, so Gson leaves it out of JSON. It starts at -1 and changes only through
     * setDisplayStartTime.
     */
    private transient long displayStartTime = -1;

    /**
     * An int rather than a boolean; it is stored and parcelled exactly as given.
     */
    private int isSticky = 0;


    /**
     * Nullable database key; it is parcelled with writeValue, so a null id survives the round
     * trip.
     */
    private Long id;
    private long order;
    private String type;
    /**
     * JSON of the active payload. The full constructor takes only this string, not the payload
     * objects.
     */
    private String contentStr;
    private String contentSet;
    private String style;

    private String viewType;
    /**
     * Stays -1 until a board is assigned; generateReportParams reports it unless BoardManager
     * treats the board as special.
     */
    private long boardId = -1;
    /**
     * Id of the underlying payload, copied in by each payload setter; together with type it
     * selects the rows that updateDB rewrites.
     */
    private long contentSelfId = -1;
    private boolean hasRead = false;
    private BoardContent articleInfo;
    private SurveyInfo surveyInfo;
    private PostInfo postInfo;
    private ShortContent breakingInfo;
    private EventInfo eventInfo;
    private Topic topicInfo;
    private AdInfo adInfo;
    private ThemeInfo themeInfo;

    private String groupId;

    /**
     * Returns the payload that matches type. Each payload getter creates an empty object on
     * demand, so the result is non-null for every listed type except ad. The types media and
     * refresh_placeholder, a null type or an unknown type also fall through to null, which the
     * accessors below treat as having no content.
     */
    public BaseContent getBaseInfo() {
        BaseContent baseContent = null;
        if (isArticle()) {
            baseContent = getArticleInfo();
        } else if (isSurvey()) {
            baseContent = getSurveyInfo();
        } else if (isPost()) {
            baseContent = getPostInfo();
        } else if (isBreaking()) {
            baseContent = getBreakingInfo();
        } else if (isEvent()) {
            baseContent = getEventInfo();
        } else if (isTopic()) {
            baseContent = getTopicInfo();
        } else if (isAd()) {
            // ads have no base content
        } else if (isTheme()) {
            baseContent = getThemeInfo();
        } else if(isMedias()) {
            baseContent = getMediasInfo();
        } else if (isHotSpot()) {
            baseContent = getHotSpotContentsInfoInfo();
        }
        return baseContent;
    }

    /**
     * Serializes the payload of the current type, not necessarily the one just set, so calling a
     * payload setter before setType leaves contentStr out of step. Ads serialize adInfo directly
     * because getBaseInfo returns null for them. Errors are printed, and the old string is kept.
     */
    public void updateContentStr() {
        try {
            this.contentStr = new Gson().toJson(isAd() ? adInfo : getBaseInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public ContentInfo() {
    }

    /**
     * Builds an item from scalar fields only; payload objects stay null until parseContentStr
     * fills them from contentStr or a lazy getter creates an empty one.
     */
    public ContentInfo(final Long id, final long order, final String type, final String contentStr, final String contentSet, final String style, String viewType,
                       int isSticky, final long boardId, final long contentSelfId, final String groupId, final boolean hasRead) {
        this.id = id;
        this.order = order;
        this.type = type;
        this.contentStr = contentStr;
        this.contentSet = contentSet;
        this.style = style;
        this.viewType = viewType;
        this.isSticky = isSticky;
        this.boardId = boardId;
        this.contentSelfId = contentSelfId;
        this.groupId = groupId;
        this.hasRead = hasRead;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public boolean getHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    /**
     * Returns -1 when there is no base content, for example for ads, media items or an unknown
     * type.
     */
    public int getCommentCount() {
        final BaseContent baseContent = getBaseInfo();
        int commentCount = -1;
        if (baseContent != null) {
            commentCount = baseContent.getCommentCount();
        }
        return commentCount;
    }

    /**
     * Changes the in-memory count and then persists it through updateDB; nothing happens when
     * getBaseInfo is null.
     */
    public void updateCommentCount(int count) {
        BaseContent baseContent = getBaseInfo();
        if (baseContent != null) {
            baseContent.setCommentCount(count);
            updateDB();
        }
    }

    /**
     * Reads the count, adds one and persists: a payload count of 4 becomes 5, and the new JSON
     * goes to the database.
     */
    public void increaseCommentCount() {
        BaseContent baseContent = getBaseInfo();
        if (baseContent != null) {
            baseContent.setCommentCount(baseContent.getCommentCount() + 1);
            updateDB();
        }
    }

    /**
     * Re-serializes first so that the stored rows receive the latest payload. Every content row
     * with the same contentSelfId and type then gets this item's contentStr, so one edit reaches
     * all stored copies of the item.
     */
    public void updateDB() {
        // update content info
        try {
            updateContentStr();
            ContentInfoDao contentInfoDao = DatabaseManager.getInstance().daoSession.contentInfoDao;
            List<ContentInfo> contentInfos =
                    contentInfoDao.queryBuilder().where(ContentInfoDao.Properties.ContentSelfId.eq(getContentSelfId())
                            , ContentInfoDao.Properties.Type.eq(getType())).build().list();
            if (contentInfos != null) {
                for (ContentInfo contentInfo : contentInfos) {
                    contentInfo.setContentStr(getContentStr());
                }
                // Writes all matched rows in a single transaction.
                contentInfoDao.updateInTx(contentInfos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // update favorite info
        FavoriteInfo favoriteInfo = FavoriteListLoader.toFavoriteInfo(this);
        // Favorites are matched by the contentSelfId and type of the FavoriteInfo built from this
        // item, and only their contentStr is replaced. A failure in the content update above is
        // caught, so it does not skip this block.
        try {
            FavoriteInfoDao favoriteInfoDao = DatabaseManager.getInstance().daoSession.favoriteInfoDao;
            List<FavoriteInfo> favoriteInfos = favoriteInfoDao.queryBuilder().where(FavoriteInfoDao.Properties.ContentSelfId.eq(favoriteInfo.getContentSelfId())
                    , FavoriteInfoDao.Properties.Type.eq(favoriteInfo.getType())).build().list();
            if (favoriteInfos != null) {
                for (FavoriteInfo fInfo : favoriteInfos) {
                    fInfo.setContentStr(favoriteInfo.getContentStr());
                }
                favoriteInfoDao.updateInTx(favoriteInfos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getContentSelfId() {
        return contentSelfId;
    }

    public void setContentSelfId(long contentSelfId) {
        this.contentSelfId = contentSelfId;
    }

    /**
     * Each type check compares the stored type string with one of the constants through
     * StringUtils.isEqual.
     */
    public boolean isArticle() {
        return StringUtils.isEqual(this.type, TYPE_ARTICLE);
    }

    public boolean isSurvey() {
        return StringUtils.isEqual(this.type, TYPE_SURVEY);
    }

    public boolean isPost() {
        return StringUtils.isEqual(this.type, TYPE_POST);
    }

    public boolean isBreaking() {
        return StringUtils.isEqual(this.type, TYPE_BREAKING);
    }

    public boolean isEvent() {
        return StringUtils.isEqual(this.type, TYPE_EVENT);
    }

    public boolean isTopic() {
        return StringUtils.isEqual(this.type, TYPE_TOPIC);
    }

    public boolean isMedia() {
        return StringUtils.isEqual(this.type, TYPE_MEDIA);
    }

    public boolean isAd() {
        return StringUtils.isEqual(this.type, TYPE_AD);
    }

    public boolean isTheme() {
        return StringUtils.isEqual(this.type, TYPE_THEME);
    }

    public boolean isMedias() {
        return StringUtils.isEqual(this.type, TYPE_MEDIAS);
    }

    public boolean isHotSpot() {
        return StringUtils.isEqual(this.type, TYPE_HOTSPOT);
    }

    public boolean isRefreshPlaceHolder() {
        return StringUtils.isEqual(this.type, TYPE_REFRESH_PLACEHOLDER);
    }

    /**
     * Each payload getter creates and keeps an empty object when none is set, so it never returns
     * null. Reading a payload that does not match the type still leaves an empty object in that
     * field.
     */
    public BoardContent getArticleInfo() {
        if (articleInfo == null) {
            articleInfo = new BoardContent();
        }
        return articleInfo;
    }

    /**
     * Each payload setter stores the object, takes its id as contentSelfId and refreshes
     * contentStr. Passing null clears only the field and leaves contentSelfId and contentStr as
     * they were.
     */
    public void setArticleInfo(BoardContent articleInfo) {
        this.articleInfo = articleInfo;
        if (articleInfo != null) {
            setContentSelfId(articleInfo.getId());
            updateContentStr();
        }
    }

    public SurveyInfo getSurveyInfo() {
        if (surveyInfo == null) {
            surveyInfo = new SurveyInfo();
        }
        return surveyInfo;
    }

    public void setSurveyInfo(SurveyInfo surveyInfo) {
        this.surveyInfo = surveyInfo;
        if (surveyInfo != null) {
            setContentSelfId(surveyInfo.getId());
            updateContentStr();
        }
    }

    public PostInfo getPostInfo() {
        if (postInfo == null) {
            postInfo = new PostInfo();
        }
        return postInfo;
    }

    public void setPostInfo(PostInfo postInfo) {
        this.postInfo = postInfo;
        if (postInfo != null) {
            setContentSelfId(postInfo.getId());
            updateContentStr();
        }
    }

    public ShortContent getBreakingInfo() {
        if (breakingInfo == null) {
            breakingInfo = new ShortContent();
        }
        return breakingInfo;
    }

    public void setBreakingInfo(ShortContent breakingInfo) {
        this.breakingInfo = breakingInfo;
        if (breakingInfo != null) {
            setContentSelfId(breakingInfo.getId());
            updateContentStr();
        }
    }

    public EventInfo getEventInfo() {
        if (eventInfo == null) {
            eventInfo = new EventInfo();
        }
        return eventInfo;
    }

    public void setEventInfo(EventInfo eventInfo) {
        this.eventInfo = eventInfo;
        if (eventInfo != null) {
            setContentSelfId(eventInfo.getId());
            updateContentStr();
        }
    }

    public Topic getTopicInfo() {
        if (topicInfo == null) {
            topicInfo = new Topic();
        }
        return topicInfo;
    }

    public void setTopicInfo(Topic topicInfo) {
        this.topicInfo = topicInfo;
        if (topicInfo != null) {
            // Topics also have checkRead called on them before their id is copied.
            topicInfo.checkRead();
            setContentSelfId(topicInfo.getId());
            updateContentStr();
        }
    }

    public ThemeInfo getThemeInfo() {
        if (themeInfo == null) {
            themeInfo = new ThemeInfo();
        }
        return themeInfo;
    }

    public MediasInfo getMediasInfo() {
        if (mediasInfo == null) {
            mediasInfo = new MediasInfo();
        }
        return mediasInfo;
    }

    public void setMediasInfo(MediasInfo mediasInfo) {
        this.mediasInfo = mediasInfo;
        if (mediasInfo != null) {
            setContentSelfId(mediasInfo.getId());
            updateContentStr();
        }
    }

    public HotSpotInfo getHotSpotContentsInfoInfo() {
        if (hotSpotContentsInfoInfo == null) {
            hotSpotContentsInfoInfo = new HotSpotInfo();
        }
        return hotSpotContentsInfoInfo;
    }

    public void setHotSpotContentsInfoInfo(HotSpotInfo hotSpotContentsInfoInfo) {
        this.hotSpotContentsInfoInfo = hotSpotContentsInfoInfo;
        if (this.hotSpotContentsInfoInfo != null) {
            setContentSelfId(hotSpotContentsInfoInfo.getId());
            updateContentStr();
        }
    }

    public void setThemeInfo(ThemeInfo themeInfo) {
        this.themeInfo = themeInfo;
        if (themeInfo != null) {
            setContentSelfId(themeInfo.getId());
            updateContentStr();
        }
    }

    public AdInfo getAdInfo() {
        if (adInfo == null) {
            adInfo = new AdInfo();
        }
        return adInfo;
    }

    /**
     * For ads, updateContentStr serializes adInfo itself, so the JSON follows this object as long
     * as the type is ad.
     */
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
        if (adInfo != null) {
            setContentSelfId(adInfo.getId());
            updateContentStr();
        }
    }

    /**
     * Reverses updateContentStr by filling only the payload field for the current type. A null
     * contentStr gives a null field, which the lazy getter later replaces with an empty object.
     * Malformed JSON is printed, and the field keeps its previous value because the assignment
     * never runs.
     */
    public void parseContentStr() {
        try {
            Gson gson = new Gson();
            if (isArticle()) {
                this.articleInfo = gson.fromJson(this.contentStr, BoardContent.class);
            } else if (isSurvey()) {
                this.surveyInfo = gson.fromJson(this.contentStr, SurveyInfo.class);
            } else if (isPost()) {
                this.postInfo = gson.fromJson(this.contentStr, PostInfo.class);
            } else if (isBreaking()) {
                this.breakingInfo = gson.fromJson(this.contentStr, ShortContent.class);
            } else if (isEvent()) {
                this.eventInfo = gson.fromJson(this.contentStr, EventInfo.class);
            } else if (isTopic()) {
                this.topicInfo = gson.fromJson(this.contentStr, Topic.class);
            } else if (isAd()) {
                this.adInfo = gson.fromJson(this.contentStr, AdInfo.class);
            } else if (isTheme()) {
                this.themeInfo = gson.fromJson(this.contentStr, ThemeInfo.class);
            } else if (isMedias()) {
                this.mediasInfo = gson.fromJson(this.contentStr, MediasInfo.class);
            } else if (isHotSpot()) {
                this.hotSpotContentsInfoInfo = gson.fromJson(this.contentStr, HotSpotInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for types without base content.
     */
    public String getContentUrl() {
        final BaseContent baseInfo = getBaseInfo();
        String url = null;
        if (baseInfo != null) {
            url = baseInfo.getContentUrl();
        }
        return url;
    }

    /**
     * A missing or empty child type becomes "-1", so the result is never null or empty.
     */
    public String getContentChildType() {
        final BaseContent baseInfo = getBaseInfo();
        String contentChildType = null;
        if (baseInfo != null) {
            contentChildType = baseInfo.getContentChildType();
        }
        if (TextUtils.isEmpty(contentChildType)) {
            contentChildType = "-1";
        }
        return contentChildType;
    }

    /**
     * Returns -1 when there is no base content.
     */
    public long getPublishTime() {
        final BaseContent baseInfo = getBaseInfo();
        long time = -1;
        if (baseInfo != null) {
            time = baseInfo.getPublishTime();
        }
        return time;
    }
    /**
     * Returns -1 when there is no base content.
     */
    public long getFeaturedTime() {
        final BaseContent baseInfo = getBaseInfo();
        long time = -1;
        if (baseInfo != null) {
            time = baseInfo.getFeaturedTime();
        }
        return time;
    }

    public String getShareUrl() {
        final BaseContent baseInfo = getBaseInfo();
        String url = null;
        if (baseInfo != null) {
            url = baseInfo.getShareUrl();
        }
        return url;
    }

    /**
     * Dropped when there is no base content. The change stays in memory until updateContentStr or
     * updateDB runs.
     */
    public void setShareUrl(String url) {
        final BaseContent baseInfo = getBaseInfo();
        if (baseInfo != null) {
            baseInfo.setShareUrl(url);
        }
    }

    /**
     * Returns null for types without base content; otherwise the payload builds the ShareData
     * itself.
     */
    public ShareData generateShareInfo() {
        final BaseContent baseInfo = getBaseInfo();
        ShareData shareInfo = null;
        if (baseInfo != null) {
            shareInfo = baseInfo.generateShareInfo();
        }
        return shareInfo;
    }

    /**
     * Like and favorite flags live on the payload, so for ads and media items they read false and
     * writes to them are dropped.
     */
    public boolean getIsLiked() {
        final BaseContent baseInfo = getBaseInfo();
        boolean isLiked = false;
        if (baseInfo != null) {
            isLiked = baseInfo.getIsLiked();
        }
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        final BaseContent baseInfo = getBaseInfo();
        if (baseInfo != null) {
            baseInfo.setIsLiked(isLiked);
        }
    }
    public boolean getIsFavorite() {
        final BaseContent baseInfo = getBaseInfo();
        boolean isFav = false;
        if (baseInfo != null) {
            isFav = baseInfo.getIsFavorite();
        }
        return isFav;
    }

    public void setIsFavorite(boolean isFav) {
        final BaseContent baseInfo = getBaseInfo();
        if (baseInfo != null) {
            baseInfo.setIsFavorite(isFav);
        }
    }

    /**
     * Only article, breaking, theme and survey payloads supply a media object. The media type
     * returns the field set by setMediaInfo, and every other type returns null.
     */
    public MediaInfo getMediaInfo() {

        MediaInfo mediaInfo = null;
        if(isArticle()) {
            mediaInfo = getArticleInfo().getMedia();
        } else if (isBreaking()) {
            mediaInfo = getBreakingInfo().getMedia();
        } else if (isTheme()) {
            mediaInfo = getThemeInfo().getMedia();
        } else if (isSurvey()) {
            mediaInfo = getSurveyInfo().getMedia();
        } else if (isMedia()) {
            mediaInfo = this.mediaInfo;
        }
        return mediaInfo;
    }


    /**
     * Fills the report extras from the base content when there is one. The ad and media branches
     * are reached only because getBaseInfo returns null for those types, and any other type
     * without base content gets an empty ContentExtras.
     */
    public ContentExtras generateReportParams(final String boardName) {
        final ContentExtras contentExtras = new ContentExtras();
        final BaseContent baseInfo = getBaseInfo();
        if (baseInfo != null) {
            contentExtras.sourceId = baseInfo.getId();
            contentExtras.sourceTitle = type;
            contentExtras.sourceUrlText = baseInfo.getContentChildType();
            contentExtras.sourceName = boardName;
            contentExtras.sourceTag = getContentSet();
            contentExtras.sourceSubtitle = style;
            // Special boards report -1 instead of their id: board 12 reports 12 unless
            // BoardManager marks it special.
            contentExtras.sourceTime = BoardManager.getInstance().isSpecialBoard(boardId) ? -1 : boardId;
            contentExtras.sourceLabel = getGroupId();
        } else if (isAd()) {
            contentExtras.sourceId = getAdInfo() == null ? null : getAdInfo().getId();
            contentExtras.sourceTitle = type;
            contentExtras.sourceName = boardName;
            contentExtras.sourceTag = getContentSet();
            contentExtras.sourceSubtitle = style;
            contentExtras.sourceTime = BoardManager.getInstance().isSpecialBoard(boardId) ? -1 : boardId;
            contentExtras.sourceLabel = getGroupId();
        } else if (isMedia()) {
            // For the media type getMediaInfo returns the mediaInfo field, so sourceId stays null
            // until setMediaInfo has been called.
            contentExtras.sourceId = getMediaInfo() == null ? null : getMediaInfo().getMediaId();
            contentExtras.sourceTitle = type;
            contentExtras.sourceUrlText = type;
            contentExtras.sourceName = boardName;
            contentExtras.sourceTag = getContentSet();
            contentExtras.sourceSubtitle = style;
            contentExtras.sourceTime = BoardManager.getInstance().isSpecialBoard(boardId) ? -1 : boardId;
            contentExtras.sourceLabel = getGroupId();
        }
        return contentExtras;
    }

    /**
     * The cover is set only when non-empty, so null or "" keeps whatever the one-argument overload
     * produced.
     */
    public ContentExtras generateReportParams(final String boardName, final String contentCover) {
        final ContentExtras contentExtras = generateReportParams(boardName);
        if (!TextUtils.isEmpty(contentCover)) {
            contentExtras.sourceCover = contentCover;
        }
        return contentExtras;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public long getBoardId() {
        return this.boardId;
    }

    public void setBoardId(long boardId) {
        this.boardId = boardId;
    }

    public int getIsSticky() {
        return this.isSticky;
    }

    public void setIsSticky(int isSticky) {
        this.isSticky = isSticky;
    }

    /**
     * A null or empty contentSet reads back as "-1", while the raw value stays stored.
     */
    public String getContentSet() {
        return !StringUtils.isEmpty(contentSet) ? contentSet : "-1";
    }

    public void setContentSet(String contentSet) {
        this.contentSet = contentSet;
    }

    public long getDisplayStartTime() {
        return displayStartTime;
    }

    public void setDisplayStartTime(long displayStartTime) {
        this.displayStartTime = displayStartTime;
    }

    /**
     * A null or empty groupId reads back as "-1", while the raw value stays stored.
     */
    public String getGroupId() {
        return !StringUtils.isEmpty(this.groupId) ? groupId : "-1";
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Builds a bare item with only the payload id and type, which is enough for getBaseInfo to
     * pick a payload slot; that payload starts empty through its lazy getter.
     */
    public static ContentInfo create(long contentSelfId, String contentType) {
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.setContentSelfId(contentSelfId);
        contentInfo.setType(contentType);
        return contentInfo;
    }

    /**
     * Card is the default style, so a null style also returns true.
     */
    public boolean isCardStyle() {
        return style == null || STYLE_CARD_LARGE_PIC.equals(style);
    }

    public boolean isListThumbStyle() {
        return STYLE_LIST_THUMB_PIC.equals(style);
    }
    public boolean isListTextStyle() {
        return STYLE_LIST_TEXT.equals(style);
    }

    public boolean isListLargeStyle() {
        return STYLE_LIST_LARGE_PIC.equals(style);
    }
    public boolean isListMultiThumbStyle() {
        return STYLE_LIST_MULTI_THUMB_PIC.equals(style);
    }

    public String getViewType() {
        return this.viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public boolean isSwitchViewType() {
        return VIEW_TYPE_SWITCH.equals(this.viewType);
    }
    public boolean isWebView() {
        return VIEW_TYPE_WEB.equals(this.viewType);
    }

    // Parcelable
    public static final Parcelable.Creator<ContentInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public ContentInfo createFromParcel(Parcel source) {
            return new ContentInfo(source);
        }

        @Override
        public ContentInfo[] newArray(int size) {
            return new ContentInfo[size];
        }
    };

    /**
     * Reads fields in exactly the order that writeToParcel writes them, so any change to one side
     * must be mirrored in the other. mediasInfo, the hotspot payload and mediaInfo are not in the
     * parcel and arrive null, and displayStartTime restarts at -1 from its initializer.
     */
    protected ContentInfo(Parcel in) {
        // Pairs with writeValue in writeToParcel, so a null id round-trips.
        this.id = (java.lang.Long) in.readValue(java.lang.Long.class.getClassLoader());
        this.order = in.readLong();
        this.type = in.readString();
        this.contentStr = in.readString();
        this.contentSet = in.readString();
        this.style = in.readString();
        this.isSticky = in.readInt();
        this.articleInfo = in.readParcelable(BoardContent.class.getClassLoader());
        this.surveyInfo = in.readParcelable(SurveyInfo.class.getClassLoader());
        this.postInfo = in.readParcelable(PostInfo.class.getClassLoader());
        this.breakingInfo = in.readParcelable(ShortContent.class.getClassLoader());
        this.eventInfo = in.readParcelable(EventInfo.class.getClassLoader());
        this.topicInfo = in.readParcelable(Topic.class.getClassLoader());
        this.adInfo = in.readParcelable(AdInfo.class.getClassLoader());
        this.themeInfo = in.readParcelable(ThemeInfo.class.getClassLoader());
        this.boardId = in.readLong();
        this.contentSelfId = in.readLong();
        this.groupId = in.readString();
        // hasRead travels as a byte, 1 for true and 0 for false.
        this.hasRead = in.readByte() != 0;
        this.viewType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each writeParcelable call also records whether that payload is null, which lets the matching
     * readParcelable give back null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeLong(this.order);
        dest.writeString(this.type);
        dest.writeString(this.contentStr);
        dest.writeString(this.contentSet);
        dest.writeString(this.style);
        dest.writeInt(this.isSticky);
        dest.writeParcelable(this.articleInfo, flags);
        dest.writeParcelable(this.surveyInfo, flags);
        dest.writeParcelable(this.postInfo, flags);
        dest.writeParcelable(this.breakingInfo, flags);
        dest.writeParcelable(this.eventInfo, flags);
        dest.writeParcelable(this.topicInfo, flags);
        dest.writeParcelable(this.adInfo, flags);
        dest.writeParcelable(this.themeInfo, flags);
        dest.writeLong(this.boardId);
        dest.writeLong(this.contentSelfId);
        dest.writeString(this.groupId);
        dest.writeByte(this.hasRead ? (byte) 1 : (byte) 0);
        dest.writeString(this.viewType);
    }

    /**
     * Consulted only by getMediaInfo and generateReportParams for the media type; unlike the
     * payload setters, it changes neither contentSelfId nor contentStr.
     */
    public void setMediaInfo(final MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }
}
