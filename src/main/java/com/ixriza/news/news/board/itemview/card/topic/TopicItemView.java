/*
 * Row view for an article, topic or event, used two ways: inside topic cards through bindArticle,
 * and as a standalone item through bindContent. Both paths set the title, media name, publish
 * date, video and gallery badges, and cover. bindContent additionally chooses the title by content
 * type and shows a coloured type tag for events and topics. While attached to a window, the view
 * listens on the default EventBus for read notifications. When one matches its current article, it
 * marks the article read, redraws the title as read and informs the optional
 * OnContentReadListener.
 */
package com.ixriza.news.news.board.itemview.card.topic;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.IdLabel;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.itemview.BaseContentView;
import com.ixriza.news.news.board.itemview.CoverView;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.content.video.youtube.util.TimeFormatter;
import com.ixriza.news.news.follow.data.MediaInfo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class TopicItemView extends BaseContentView {
    @BindView(R.id.tv_tag)
    UIModeTextView mTvTag;
    @BindView(R.id.tv_media)
    TextView mTvMedia;
    @BindView(R.id.tv_video_duration)
    TextView mTvVideoDuration;
    @BindView(R.id.cover_view)
    CoverView mCoverView;

    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_dot)
    TextView mTvDot;
    @BindView(R.id.iv_video_play)
    ImageView mIvVideoPlay;
    @BindView(R.id.iv_gallery)
    ImageView mIvGallery;
    @BindView(R.id.tv_gallery)
    TextView mTvGallery;

    /**
     * The article currently shown, set by both bind paths; it is null after bindContent with
     * non-article content. Read notifications are matched against its id.
     */
    private BoardContent articleInfo;
    /**
     * Checked by setPublishDate, so it only takes effect if set before binding. The constructor
     * defaults it to true.
     */
    private boolean needShowPublishTime;
    /**
     * When false, read notifications are ignored entirely. The constructor defaults it to true.
     */
    private boolean needMarkReadStatus;
    private OnContentReadListener onContentReadListener;

    public void setNeedMarkReadStatus(boolean needMarkReadStatus) {
        this.needMarkReadStatus = needMarkReadStatus;
    }

    public void setNeedShowPublishTime(boolean needShowPublishTime) {
        this.needShowPublishTime = needShowPublishTime;
    }

    public TopicItemView(Context context) {
        super(context, null);
        setNeedShowPublishTime(true);
        setNeedMarkReadStatus(true);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.topic_item;
    }

    @Override
    protected final void bindViews() {
        ButterKnife.bind(this);
        mTvTag.setAutoCover(true);
    }

    @Override
    public final void bindContent(ContentInfo contentInfo) {
        // An item without base info is ignored and the previous binding remains.
        if (contentInfo == null || contentInfo.getBaseInfo() == null) {
            return;
        }
        this.contentInfo = contentInfo;
        // Must be assigned before getUrl runs, because for articles getUrl reads its images from
        // this field.
        articleInfo = contentInfo.isArticle() ? contentInfo.getArticleInfo() : null;
        setCoverUrl(getUrl());
        // Only articles can appear as read. Topics use their name, events their content, and any
        // other type the base info's title.
        boolean contentHasRead = false;
        String title = null;
        if (contentInfo.isArticle()) {
            contentHasRead = articleInfo.isHasRead();
            title = articleInfo.getTitle();
        } else if (contentInfo.isTopic()) {
            if (contentInfo.getTopicInfo() != null) {
                title = contentInfo.getTopicInfo().getName();
            }
        } else if (contentInfo.isEvent()) {
            if (contentInfo.getEventInfo() != null) {
                title = contentInfo.getEventInfo().getContent();
            }
        } else {
            title = contentInfo.getBaseInfo().getTitle();
        }
        super.setTitle(contentHasRead, title);
        // For non-article content articleInfo is null, so these three calls hide the date, the
        // media name, and the video and gallery badges.
        setPublishDate(articleInfo);
        setMediaInfo(articleInfo);
        setVideoInfo(articleInfo);
        // Type label shown for events and topics only
        if (contentInfo != null && (contentInfo.isEvent() || contentInfo.isTopic())) {
            if (contentInfo.isEvent()) {
                mTvTag.setText(R.string.news_event_type_info);
            } else if (contentInfo.isTopic()) {
                mTvTag.setText(R.string.news_topic_type_info);
            }
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(contentInfo.isEvent() ? getResources().getColor(R.color.search_item_event_tag_color) : getResources().getColor(R.color.green));
            drawable.setCornerRadius(DeviceUtils.dp2px(getContext(), 2.0F));
            mTvTag.setBackground(drawable);
            mTvTag.setVisibility(VISIBLE);
        } else {
            mTvTag.setVisibility(GONE);
        }
    }

    /**
     * Called after a matching read notification has already updated the article and title, with
     * this row as the item view.
     */
    public interface OnContentReadListener {
        void onContentRead(BoardContent boardContent, View itemView);
    }

    /**
     * A final pass-through to the base implementation; the read-notification handler calls it
     * through TopicItemView.this.
     */
    @Override
    public final void setTitle(boolean hasRead, String title) {
        super.setTitle(hasRead, title);
    }

    /**
     * The topic-card path. It sets only articleInfo and leaves contentInfo and the type tag as
     * they were. A null article returns early, and the cover comes from the first image or is
     * hidden when there are none.
     */
    public final void bindArticle(BoardContent boardContent) {
        if (boardContent == null) {
            return;
        }
        this.articleInfo = boardContent;
        super.setTitle(boardContent.isHasRead(), boardContent.getTitle());
        setMediaInfo(boardContent);
        setPublishDate(boardContent);
        setVideoInfo(boardContent);
        List<ImageElement> imageElements = boardContent.getImages();
        if (imageElements != null && imageElements.size() > 0) {
            setCoverUrl(imageElements.get(0).getRightUrl());
        } else {
            setCoverUrl(null);
        }
    }


    /**
     * Picks the cover URL by content type: the article's first image, the event's image or the
     * topic's image. It returns null when there is none, and setCoverUrl turns that into a hidden
     * cover.
     */
    private String getUrl() {
        if (contentInfo != null && contentInfo.getBaseInfo() != null) {
            List<ImageElement> imageElements = null;
            if (contentInfo.isArticle()) {
                imageElements = articleInfo.getImages();
                if (imageElements != null && imageElements.size() > 0) {
                    return imageElements.get(0).getRightUrl();
                }
            } else if (contentInfo.isEvent()) {
                ImageElement imageElement = contentInfo.getEventInfo().getImage();
                if (imageElement != null) {
                    return imageElement.getRightUrl();
                }
            } else if (contentInfo.isTopic()) {
                ImageElement imageElement = contentInfo.getTopicInfo().getImage();
                if (imageElement != null) {
                    return imageElement.getRightUrl();
                }
            }
        }
        return null;
    }

    private void setCoverUrl(String url) {
        // Null both resets the cover URL to empty and hides the view; any non-null URL, including
        // an empty one, shows it.
        if (url == null) {
            mCoverView.setImageUrl("");
            mCoverView.setVisibility(GONE);
            return;
        }
        mCoverView.setImageUrl(url);
        mCoverView.setVisibility(VISIBLE);
    }

    private void setVideoInfo(BoardContent boardContent) {
        if (boardContent == null) {
            mIvVideoPlay.setVisibility(GONE);
            mTvVideoDuration.setVisibility(GONE);
            // Passing -1 takes the picCount <= 0 branch, which hides both gallery views.
            setGalleryPictureCount(-1);
            return;
        }
        // The play icon and the duration are shown only for video content; the duration text comes
        // from getVideoTime through TimeFormatter.
        mIvVideoPlay.setVisibility(boardContent.isVideo() ? VISIBLE : GONE);
        if (boardContent.isVideo()) {
            mTvVideoDuration.setText(TimeFormatter.formatTime(boardContent.getVideoTime()));
            mTvVideoDuration.setVisibility(VISIBLE);
        } else {
            mTvVideoDuration.setVisibility(GONE);
        }
        // Only gallery content passes its image count, and a count of 0 still hides the badge.
        if (boardContent.isGallery()) {
            setGalleryPictureCount(boardContent.getImageCount());
        } else {
            setGalleryPictureCount(-1);
        }
    }

    private void setMediaInfo(BoardContent boardContent) {
        if (boardContent == null) {
            mTvMedia.setVisibility(GONE);
        } else {
            MediaInfo mediaInfo = boardContent.getMedia();
            // A missing or empty name gives empty text, but the media view stays visible whenever
            // an article is present.
            String mediaName = mediaInfo == null || TextUtils.isEmpty(mediaInfo.getName()) ? "" : mediaInfo.getName();
            mTvMedia.setText(mediaName);
            mTvMedia.setVisibility(VISIBLE);
        }
    }

    private void setPublishDate(BoardContent boardContent) {
        if (!needShowPublishTime || boardContent == null) {
            // The date and its separator dot are always hidden together. The visibility check only
            // skips redundant calls.
            if (mTvDate.getVisibility() != View.GONE) {
                mTvDate.setVisibility(GONE);
                mTvDot.setVisibility(GONE);
            }
        } else {
            long timeStamp = boardContent.getPublishTime();
            // Values below this are in seconds, convert them to milliseconds
            if (timeStamp < 100000000000L) {
                timeStamp = timeStamp * 1000L;
            }
            mTvDate.setText(NewsUtils.formatRelativeTime(timeStamp));
            mTvDate.setVisibility(VISIBLE);
            mTvDot.setVisibility(VISIBLE);
        }
    }

    private void setGalleryPictureCount(int picCount) {
        if (picCount <= 0) {
            mIvGallery.setVisibility(GONE);
            mTvGallery.setVisibility(GONE);
            return;
        }
        // Counts below 10 get a trailing space, so 7 becomes "7 " while 12 stays "12".
        String string = picCount < 10 ? String.valueOf(picCount) + " " : String.valueOf(picCount);
        mTvGallery.setText(string);
        mTvGallery.setVisibility(VISIBLE);
        mIvGallery.setVisibility(VISIBLE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps exactly one EventBus
        // registration while the view is on screen; a detached row receives no read events.
        EventBus.getDefault().register(messageListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(messageListener);
    }

    /**
     * Runs on the main thread, so it can update views directly. It matches only when the id equals
     * the current article's id and the label is "article".
     */
    Notification2 messageListener = new Notification2() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onMessageEvent(IdLabel idLabel) {
            if (needMarkReadStatus && articleInfo != null) {
                if (idLabel.id == articleInfo.getId() && StringUtils.isEqual(idLabel.label, "article")) {
                    // This changes the shared article object itself, so any later bind of the same
                    // object also shows it as read.
                    articleInfo.setHasRead(true);
                    TopicItemView.this.setTitle(true, articleInfo.getTitle());
                    if (onContentReadListener != null) {
                        onContentReadListener.onContentRead(articleInfo, TopicItemView.this);
                    }
                }
            }
        }
    };

    /**
     * Optional; when it is null, read notifications still update the title but notify nobody.
     */
    public void setOnContentReadListener(OnContentReadListener onContentReadListener) {
        this.onContentReadListener = onContentReadListener;
    }
}
