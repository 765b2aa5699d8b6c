/*
 * Abstract base for feed item views. The constructor inflates the layout that a subclass names and
 * looks up the optional title, more, share and comment children by id. It gives each child it
 * finds a shared click listener, then calls the subclass bindViews hook. Data arrives through
 * bindContent and the public contentInfo field, which the click handler, comment opening and
 * report params all read. A SelectableBackgroundHelper gets every drawable lifecycle callback so
 * it can draw its state over the content. While attached, the view listens on the default EventBus
 * and reapplies the title text size on each SettingsHolder message.
 */
package com.ixriza.news.news.board.itemview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeConstraintLayout;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.component.view.feedback.SelectableBackgroundHelper;
import com.ixriza.news.base.message.payload.SettingsHolder;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.view.BaseBoardView;
import com.ixriza.news.news.board.view.ContentActionMenu;
import com.ixriza.news.news.content.comment.CommentActions;
import com.ixriza.news.news.content.model.ContentExtras;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.news.settings.fontsize.FontSize;
import com.ixriza.news.settings.fontsize.FontSizeAdapter;
import com.ixriza.news.share.ShareData;
import com.ixriza.news.share.ShareHelper;
import com.ixriza.news.share.ShareSource;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseContentView extends UIModeConstraintLayout {
    private BaseBoardView feedView;
    protected UIModeTextView titleView;
    protected ImageView moreView;
    private ImageView shareView;
    public ImageView commentIcon;
    public TextView commentCountView;

    /**
     * Set by hideMoreButton but applied only in onAttachedToWindow, so hiding takes effect at the
     * next attach, not at once.
     */
    protected boolean moreHidden = false;
    /**
     * When false, setTitle and refreshTitleColor leave the title colour alone, so a subclass can
     * keep its own colour.
     */
    private boolean needFreshTitleColor = true;

    public ContentInfo contentInfo;
    public BaseRecyclerAdapter adapter;
    protected BaseRecyclerView attachedRecyclerView;

    private SelectableBackgroundHelper uiModeHelper;

    public BaseContentView(Context context) {
        this(context, null);
    }

    public BaseContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        uiModeHelper = new SelectableBackgroundHelper(context, this);
        // A non-positive id skips inflation and leaves the view with no children, so every
        // findViewById below returns null and the null checks keep the constructor working.
        int layoutId = getContentLayoutResId();
        if (layoutId > 0) {
            inflate(getContext(), layoutId, this);
        }
        setBackgroundAttr(R.attr.uitheme_background);

        titleView = (UIModeTextView) findViewById(R.id.tv_title);
        moreView = (ImageView) findViewById(R.id.iv_more);
        if (moreView != null) {
            moreView.setOnClickListener(clickListener);
        }
        shareView = (ImageView) findViewById(R.id.iv_share);
        if (shareView != null) {
            shareView.setOnClickListener(clickListener);
        }
        commentIcon = (ImageView) findViewById(R.id.iv_comment);
        if (commentIcon != null) {
            commentIcon.setOnClickListener(clickListener);
        }
        commentCountView = (TextView) findViewById(R.id.tv_comment);
        if (commentCountView != null) {
            commentCountView.setOnClickListener(clickListener);
        }
        // bindViews runs inside this super constructor, before any subclass field initializers
        // have run, so an override must not depend on subclass fields that are set in their
        // declarations.
        bindViews();
    }

    /**
     * Requires contentInfo to be non-null; the click listener checks this before it calls here.
     */
    protected final void openComments() {
        ContentExtras contentExtras = contentInfo.generateReportParams(getContentSource());
        CommentActions.openCommentList(getContext(), contentInfo, contentExtras, "feed");
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        uiModeHelper.updateState();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        uiModeHelper.setBounds(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        uiModeHelper.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        return super.verifyDrawable(drawable) || uiModeHelper.isOwnDrawable(drawable);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        uiModeHelper.jumpToCurrentState();
    }

    public void setFeedView(BaseBoardView feedView) {
        this.feedView = feedView;
    }

    public String getContentSource() {
        // Null until setFeedView is called; getBoardId likewise falls back to -1.
        return feedView == null ? null : feedView.getContentSource();
    }

    protected long getBoardId() {
        return feedView == null ? -1 : feedView.getBoardId();
    }

    public abstract int getContentLayoutResId();

    protected abstract void bindViews();

    /**
     * hasRead picks the read or normal colour when colour refresh is on, and an empty or null
     * title hides the view instead of showing blank text.
     */
    public void setTitle(boolean hasRead, String title) {
        if (null == titleView) return;
        if (needFreshTitleColor) {
            applyTitleColor(hasRead);
        }
        if (!StringUtils.isEmpty(title)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(GONE);
        }
    }

    private void applyTitleColor(boolean hasRead) {
        if (titleView != null) {
            titleView.setTextColorAttr(hasRead ? R.attr.uitheme_board_item_read_text_color : R.attr.uitheme_board_content_title_text_color);
        }
    }

    public final void updateCommentCount(int count) {
        if (commentCountView != null) {
            // A count of zero or less shows an empty label rather than 0; a count of 12 shows as
            // 12.
            commentCountView.setText(count > 0 ? String.valueOf(count) : "");
        }
    }

    public final void refreshCommentCount() {
        if (contentInfo != null) {
            updateCommentCount(contentInfo.getCommentCount());
        }
    }

    /**
     * Forces the read colour whatever the current state; nothing here switches it back to the
     * unread colour.
     */
    public void refreshTitleColor() {
        if (needFreshTitleColor) {
            applyTitleColor(true);
        }
    }

    public abstract void bindContent(ContentInfo data);

    public void applyTextSize() {
        // Maps the stored font-size setting through FontSizeAdapter and applies it to the title
        // only; other text views are not touched here.
        FontSize fontSize = SettingsManager.getInstance().settingsStore.fontSize;
        if (titleView != null) {
            float titleTextSize = FontSizeAdapter.getTextSize(fontSize);
            titleView.setTextSize(titleTextSize);
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        uiModeHelper.setHotspot(x, y);
    }

    public final void hideMoreButton() {
        moreHidden = true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs again on every attach, so once hidden the button stays gone across detach and
        // reattach.
        if (moreView != null && moreHidden) {
            moreView.setVisibility(GONE);
        }
        // Registration here and unregistration in onDetachedFromWindow are paired, so settings
        // messages arrive only while the view is attached. The applyTextSize call picks up any
        // change made while it was detached.
        EventBus.getDefault().register(this);
        applyTextSize();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, which the view update in applyTextSize needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SettingsHolder settingsHolder) {
        applyTextSize();
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public final void onClick(View view) {
            // The click is ignored unless NewsUtils.isNotDoubleClick() returns true, and also when
            // no content is bound.
            if (!NewsUtils.isNotDoubleClick()) {
                return;
            }
            if (contentInfo == null) {
                return;
            }

            // One listener serves all four children, so the branch is chosen by comparing the
            // clicked view with the stored references.
            if (view == moreView) {
                showMoreMenu();
            } else if (view == shareView) {
                ShareData params = contentInfo.generateShareInfo();
                if (params != null) {
                    ShareSource shareSource = null;
                    if (contentInfo != null) {
                        shareSource = new ShareSource();
                        shareSource.content = contentInfo.generateReportParams(getContentSource());
                        shareSource.channelName = "feed";
                    }
                    // The view's context must be an Activity, otherwise this cast throws
                    // ClassCastException.
                    ShareHelper.share((Activity) getContext(), params, shareSource);
                }
            } else if (view == commentCountView || view == commentIcon) {
                openComments();
            }
        }
    };

    protected final void showMoreMenu() {
        // Builds a new menu for the bound content on every call; the two null arguments and the
        // "feed" channel are passed as they stand.
        ContentActionMenu menu = new ContentActionMenu(
                getContext(), contentInfo, null, null,
                getContentSource(), "feed");
        menu.menu.show();
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    public final ContentExtras getReportParams() {
        // Returns null when nothing is bound rather than throwing.
        return contentInfo == null ? null : contentInfo.generateReportParams(getContentSource());
    }

    protected BaseRecyclerView getAttachedRecyclerView() {
        return attachedRecyclerView;
    }

    public void setAttachedRecyclerView(BaseRecyclerView attachedRecyclerView) {
        this.attachedRecyclerView = attachedRecyclerView;
    }

    public void setNeedFreshTitleColor(boolean needFreshTitleColor) {
        this.needFreshTitleColor = needFreshTitleColor;
    }
}
