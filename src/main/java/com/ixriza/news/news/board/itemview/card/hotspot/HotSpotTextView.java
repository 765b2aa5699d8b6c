/*
 * Hot-spot card that rotates article titles in a flipper view; a tap on the card opens hot-spot
 * detail for the title currently shown. bindContent does nothing. bindViews calls the inherited
 * getCacheToRefresh once after the views are bound, and bindItems rebuilds the flipper's children
 * on the main thread. Each child text view carries its BoardContent as a tag, and setRootClick
 * reads that tag back to choose what to open.
 */
package com.ixriza.news.news.board.itemview.card.hotspot;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.itemview.card.hotspot.view.HotSpotBaseView;
import com.ixriza.news.news.board.itemview.card.hotspot.view.HotSpotFlipperView;

import java.util.List;

public class HotSpotTextView extends HotSpotBaseView {
    @BindView(R.id.flipper_hotnews)
    HotSpotFlipperView mFlipperHotnews;

    public HotSpotTextView(Context context) {
        super(context);
    }

    @Override
    protected final void bindViews() {
        ButterKnife.bind(this);
        // The refresh is requested only once, when the views are bound, and not on each
        // bindContent.
        getCacheToRefresh();
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.board_hotnews_text_view;
    }

    @Override
    public final void bindContent(ContentInfo contentInfo) {

    }

    @Override
    public final void bindItems(final List<ContentInfo> contents) {
        ThreadPool.executeOnMain(new Runnable() {
            @Override
            public void run() {
                // Old children are removed and flipping is stopped first, so a repeated call
                // replaces the titles instead of appending to them.
                mFlipperHotnews.removeAllViews();
                mFlipperHotnews.stopFlipping();
                for (ContentInfo info : contents) {
                    // Only article entries with non-null article info become titles. If none
                    // qualify, the flipper is left with no children and is still started.
                    if (info.isArticle() && info.getArticleInfo() != null) {
                        BoardContent boardContent = info.getArticleInfo();
                        UIModeTextView textView = new UIModeTextView(mFlipperHotnews.getContext());
                        textView.setMaxLines(2);
                        textView.setText(boardContent.getTitle());
                        textView.setTextSize(16f);
                        textView.setTextColorAttr(R.attr.uitheme_color_1);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setIncludeFontPadding(false);
                        textView.setGravity(Gravity.RIGHT);
                        textView.setTypeface(NewsUtils.getBoldTypeface());
                        // The tag lets the click handler recover the id and type of the visible
                        // title without keeping a separate list.
                        textView.setTag(boardContent);
                        // Every child fills the whole flipper, so only one title occupies it at a
                        // time.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        mFlipperHotnews.addView(textView, params);
                    }
                }
                mFlipperHotnews.startFlipping();
            }
        });
    }

    @OnClick
    void setRootClick() {
        BoardContent boardContent = null;
        // The first child whose isShown is true is taken as the current title; isShown also
        // requires every ancestor to be visible.
        for (int i = 0; i < mFlipperHotnews.getChildCount(); i++) {
            View childView = mFlipperHotnews.getChildAt(i);
            if (childView.isShown()) {
                boardContent = (BoardContent) childView.getTag();
                break;
            }
        }
        // If no child is shown, for example when there are no articles, detail is opened with the
        // fixed -1L and "-1" arguments.
        if (boardContent == null) {
            NewsNavigator.getInstance().openHotSpotDetail(getContext(), -1L, "-1");
        } else {
            NewsNavigator.getInstance().openHotSpotDetail(getContext(), boardContent.getId(), boardContent.getType());
        }
    }
}
