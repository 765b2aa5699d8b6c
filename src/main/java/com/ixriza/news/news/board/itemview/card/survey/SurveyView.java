/*
 * Renders a survey card in the board list. After the layout is inflated, bindViews attaches the
 * three bound views and sets the cover's ratio once. bindContent then fills in the title, comment
 * count, media name and icon, and an optional cover image from the item's survey data. It stores
 * the passed item in the inherited contentInfo field before reading from it, so later base-class
 * calls see the same item.
 */
package com.ixriza.news.news.board.itemview.card.survey;

import android.content.Context;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.SurveyInfo;
import com.ixriza.news.news.board.itemview.BaseContentView;
import com.ixriza.news.news.board.itemview.CoverView;
import com.ixriza.news.news.board.itemview.MediaIconView;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.follow.data.MediaInfo;

import java.util.List;

public class SurveyView extends BaseContentView {
    @BindView(R.id.cover_view)
    CoverView mCoverView;
    @BindView(R.id.tv_media)
    UIModeTextView mTvMediaName;
    @BindView(R.id.iv_media)
    MediaIconView mIvMedia;

    public SurveyView(Context context) {
        super(context, null);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.board_content_survey;
    }

    @Override
    protected final void bindViews() {
        ButterKnife.bind(this);
        // The cover ratio does not depend on the item, so it is set once at bind time rather than
        // on every bindContent call.
        mCoverView.setRatioSize(750);
    }

    @Override
    public final void bindContent(ContentInfo contentInfo) {
        // A null item returns early, so whatever was bound before stays on screen.
        if (contentInfo == null) {
            return;
        }
        this.contentInfo = contentInfo;
        SurveyInfo surveyInfo = this.contentInfo.getSurveyInfo();
        String title = (surveyInfo != null) ? surveyInfo.getTitle() : null;
        setTitle(contentInfo.getHasRead(), title);
        updateCommentCount(surveyInfo.getCommentCount());
        MediaInfo mediaInfo = surveyInfo.getMedia();
        if (mTvMediaName != null) {
            String mediaName = mediaInfo != null ? mediaInfo.getName() : null;
            // A missing or empty media name sets empty text rather than skipping the call, so a
            // reused card never keeps the previous survey's name.
            mTvMediaName.setText(StringUtils.isEmpty(mediaName) ? "" : mediaName);
        }
        if (mIvMedia != null) {
            mIvMedia.setImageUrl(mediaInfo != null ? mediaInfo.getIcon() : "");
        }
        List<ImageElement> imgElements = surveyInfo.getImages();
        // Only the first image becomes the cover. With a null or empty list the cover is set to
        // GONE, so it takes no space in the card.
        if (imgElements != null && !imgElements.isEmpty()) {
            mCoverView.setVisibility(VISIBLE);
            mCoverView.setImageUrl(imgElements.get(0).getRightUrl());
        } else {
            mCoverView.setVisibility(GONE);
        }
    }
}
