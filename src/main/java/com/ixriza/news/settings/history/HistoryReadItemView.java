/*
 * Renders one reading-history row for a ContentInfo, which can be an article, event, topic,
 * breaking item or theme. bindContent works in fixed steps: cover image, title, publish date,
 * media name, video and gallery badges, then a type tag. A later step can hide views that an
 * earlier step showed, so the order of the steps matters. ButterKnife fills the @BindView fields
 * when bindViews runs, and every step relies on those fields.
 */
package com.ixriza.news.settings.history;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.ShortContent;
import com.ixriza.news.news.board.itemview.BaseContentView;
import com.ixriza.news.news.board.itemview.CoverView;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.content.video.youtube.util.TimeFormatter;
import com.ixriza.news.news.follow.data.MediaInfo;

import java.util.List;

public class HistoryReadItemView extends BaseContentView {

    @BindView(R.id.tv_media)
    TextView mTvMedia;
    @BindView(R.id.tv_tag)
    UIModeTextView mTvTag;
    @BindView(R.id.tv_video_duration)
    TextView mTvVideoDuration;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_dot)
    TextView mTvDot;
    @BindView(R.id.cover_view)
    CoverView mCoverView;
    @BindView(R.id.iv_video_play)
    ImageView mIvVideoPlay;
    @BindView(R.id.iv_gallery)
    ImageView mIvGallery;
    @BindView(R.id.tv_gallery)
    TextView mTvGallery;
    /**
     * Decides whether the date and its separator dot are shown. It is true by default and can be
     * changed with the setter.
     */
    private boolean needShowPublishTime;

    public void setNeedShowPublishTime(boolean b) {
        this.needShowPublishTime = b;
    }

    public HistoryReadItemView(Context context) {
        this(context, (byte) 0);
    }

    /**
     * The public constructor delegates here with a byte argument. This is the only constructor
     * that turns the publish time on.
     */
    private HistoryReadItemView(Context context, byte b) {
        super(context, null);
        this.setNeedShowPublishTime(true);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.topic_item;
    }

    @Override
    protected final void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    public final void bindContent(ContentInfo contentInfo) {
        try {
            MediaInfo mediaInfo = null;
            long videoTime = 0L;

            if (contentInfo != null && contentInfo.getBaseInfo() != null) {
                String url = null;
                if (contentInfo != null && contentInfo.getBaseInfo() != null) {
                    // The cover is the first image for articles, breaking items and themes, and
                    // the single image for events and topics. For any other type the url stays
                    // null.
                    if (contentInfo.isArticle()) {
                        //文章封面
                        List<ImageElement> images = contentInfo.getArticleInfo().getImages();
                        if (images != null && images.size() > 0) {
                            url = images.get(0).getRightUrl();
                        }

                    } else if (contentInfo.isEvent()) {
                        //事件封面
                        ImageElement image = contentInfo.getEventInfo().getImage();
                        if (image != null) {
                            url = image.getRightUrl();
                        }
                    } else if (contentInfo.isTopic()) {
                        //话题封面
                        ImageElement image = contentInfo.getTopicInfo().getImage();
                        if (image != null) {
                            url = image.getRightUrl();
                        }
                    } else if (contentInfo.isBreaking()) {
                        List<ImageElement> images = contentInfo.getBreakingInfo().getImages();
                        if (images != null && images.size() > 0) {
                            url = images.get(0).getRightUrl();
                        }

                    } else if (contentInfo.isTheme()) {
                        List<ImageElement> images = contentInfo.getThemeInfo().getImages();
                        if (images != null && images.size() > 0) {
                            url = images.get(0).getRightUrl();
                        }
                    }
                }
                // With no url the cover is cleared and collapsed with GONE, so it takes no space
                // in the row.
                if (url == null) {
                    mCoverView.setImageUrl("");
                    mCoverView.setVisibility(View.GONE);
                } else {
                    mCoverView.setImageUrl(url);
                    mCoverView.setVisibility(View.VISIBLE);
                }

                String title = null;
                // Only articles report a read state. Every other type passes false to setTitle.
                boolean hasRead = false;
                if (contentInfo.isArticle()) {
                    BoardContent article = contentInfo.getArticleInfo();

                    if (article != null) {
                        hasRead = article.isHasRead();
                        title = article.getTitle();
                        super.setTitle(hasRead, title);
                    }
                } else if (contentInfo.isTopic()) {
                    title = (contentInfo.getTopicInfo() == null) ? null : contentInfo.getTopicInfo().getName();
                    super.setTitle(hasRead, title);
                } else if (contentInfo.isEvent()) {
                    title = (contentInfo.getEventInfo() == null) ? null : contentInfo.getEventInfo().getContent();
                    super.setTitle(hasRead, title);
                } else if (contentInfo.isBreaking()) {
                    title = (contentInfo.getBreakingInfo() == null) ? null : contentInfo.getBreakingInfo().getTitle();
                    super.setTitle(hasRead, title);
                } else if (contentInfo.isTheme()) {
                    title = (contentInfo.getThemeInfo() == null) ? null : contentInfo.getThemeInfo().getTitle();
                    super.setTitle(hasRead, title);
                } else {
                    super.setTitle(hasRead, title);
                }

                // Every type check is an independent if, so the last type that matches sets the
                // time. A type that matches none of them leaves the value at 0.
                if (this.needShowPublishTime && contentInfo != null) {
                    long publishTimeSecond = 0;
                    if (contentInfo.isArticle()) {
                        publishTimeSecond = contentInfo.getArticleInfo() == null ? 0 : contentInfo.getArticleInfo().getPublishTime();
                    }
                    if (contentInfo.isEvent()) {
                        publishTimeSecond = contentInfo.getEventInfo() == null ? 0 : contentInfo.getEventInfo().getPublishTime();
                    }
                    if (contentInfo.isTopic()) {
                        publishTimeSecond = contentInfo.getTopicInfo() == null ? 0 : contentInfo.getTopicInfo().getPublishTime();
                    }
                    if (contentInfo.isBreaking()) {
                        publishTimeSecond = contentInfo.getBreakingInfo() == null ? 0 : contentInfo.getBreakingInfo().getPublishTime();
                    }
                    if (contentInfo.isTheme()) {
                        publishTimeSecond = contentInfo.getThemeInfo() == null ? 0 : contentInfo.getThemeInfo().getPublishTime();
                    }

                    // Values below 100,000,000,000 are treated as seconds and multiplied by 1000.
                    // For example, 1,500,000,000 becomes 1,500,000,000,000 ms. A value already at
                    // 1,500,000,000,000 is kept as milliseconds.
                    long publishTimeMill = (publishTimeSecond < 100000000000l) ? publishTimeSecond * 1000 : publishTimeSecond;
                    mTvDate.setText(NewsUtils.formatRelativeTime(publishTimeMill));
                    mTvDate.setVisibility(VISIBLE);
                    mTvDot.setVisibility(VISIBLE);
                } else if (mTvDate.getVisibility() != View.GONE) {
                    mTvDate.setVisibility(GONE);
                    mTvDot.setVisibility(GONE);
                }

                if (contentInfo == null) {
                    mTvMedia.setVisibility(GONE);
                } else {
                    mediaInfo = contentInfo.getMediaInfo();
                    // A missing media object or an empty name gives an empty label. The label
                    // itself stays visible.
                    String mediaName = mediaInfo == null ? "" : mediaInfo.getName();
                    mTvMedia.setText(TextUtils.isEmpty(mediaName) ? "" : mediaName);
                    mTvMedia.setVisibility(VISIBLE);
                }

                // This is a labelled block. "break videoSection" jumps past the video and gallery
                // updates when the article or breaking data is null, leaving those views in their
                // previous state.
                videoSection:
                if (contentInfo == null) {
                    mIvVideoPlay.setVisibility(GONE);
                    mTvVideoDuration.setVisibility(GONE);
                    setGalleryPictureCount(-1);
                } else {
                    int pictureCount = 0;
                    boolean isVideo = false;
                    boolean isGallery = false;
                    if (contentInfo.isArticle()) {
                        BoardContent article = contentInfo.getArticleInfo();
                        if (article == null) {
                            break videoSection;
                        }
                        isVideo = article.isVideo();
                        isGallery = article.isGallery();
                        pictureCount = article.getImageCount();
                        videoTime = article.getVideoTime();
                    } else {
                        if (contentInfo.isBreaking()) {
                            ShortContent shortContent = contentInfo.getBreakingInfo();
                            if (shortContent == null) {
                                break videoSection;
                            }
                            isVideo = shortContent.isVideo();
                            videoTime = shortContent.getVideoTime();

                        }
                    }

                    mIvVideoPlay.setVisibility((isVideo ? VISIBLE : GONE));
                    if (isVideo) {
                        mTvVideoDuration.setText(TimeFormatter.formatTime(videoTime));
                        mTvVideoDuration.setVisibility(VISIBLE);
                    } else {
                        mTvVideoDuration.setVisibility(GONE);
                    }

                    // Passing -1 hides the gallery badge, as does any count of 0 or less.
                    if (isGallery) {
                        setGalleryPictureCount(pictureCount);
                    } else {
                        setGalleryPictureCount(-1);
                    }
                }
                boolean isShowTag = false;
                if (contentInfo != null) {
                    if (contentInfo.isEvent()) {
                        mTvTag.setText(R.string.news_event_type_info);
                        mTvTag.setBackgroundAttr(R.attr.uitheme_content_label_event_bg);
                        isShowTag = true;
                    } else if (contentInfo.isTopic()) {
                        mTvTag.setText(R.string.news_topic_type_info);
                        mTvTag.setBackgroundAttr(R.attr.uitheme_content_label_topic_bg);
                        isShowTag = true;
                    } else if (contentInfo.isBreaking() && contentInfo.getBreakingInfo() != null && contentInfo.getBreakingInfo().getIsBn()) {
                        mTvTag.setText(R.string.news_breaking_type_info);
                        mTvTag.setBackgroundAttr(R.attr.uitheme_content_label_breaking_bg);
                        isShowTag = true;
                    } else if (contentInfo.isTheme()) {
                        mTvTag.setText(R.string.news_theme_type_info);
                        mTvTag.setBackgroundAttr(R.attr.uitheme_content_label_theme_bg);
                        isShowTag = true;
                    }

                    // A tag replaces the date, dot and media name. This overrides the visibility
                    // set by the earlier steps, so this step must stay last.
                    if (isShowTag) {
                        mTvTag.setVisibility(VISIBLE);
                        //不显示日期和媒体
                        mTvDate.setVisibility(GONE);
                        mTvDot.setVisibility(GONE);
                        mTvMedia.setVisibility(GONE);
                    } else {
                        mTvTag.setVisibility(GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a picture count. A count of 0 or below hides both the icon and the text.
     */
    private void setGalleryPictureCount(int count) {
        if (count <= 0) {
            mIvGallery.setVisibility(GONE);
            mTvGallery.setVisibility(GONE);
        } else {
            // Single-digit counts get a trailing space: 7 becomes "7 ", while 12 stays "12".
            String text = (count < 10) ? String.valueOf(count) + " " : String.valueOf(count);
            mTvGallery.setText(text);
            mTvGallery.setVisibility(VISIBLE);
            mIvGallery.setVisibility(VISIBLE);
        }
    }
}
