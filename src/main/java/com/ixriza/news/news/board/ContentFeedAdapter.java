/*
 * Turns the board's ContentInfo items into row views and keeps on-screen rows in step with later
 * changes to single items. Rows are built and filled by ContentViewFactory according to each
 * item's view type. The divider style is chosen once, from the first item. Items are found by
 * content self id plus type. markContentRead and updateCommentCount change the matching item and
 * redraw its row if visible. That redraw needs attachRecyclerView to have supplied a list with a
 * LinearLayoutManager first.
 */
package com.ixriza.news.news.board;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.news.R;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.ContentInfoHelper;
import com.ixriza.news.news.board.itemview.BaseContentView;
import com.ixriza.news.news.board.itemview.ContentViewFactory;
import com.ixriza.news.news.board.view.BaseBoardView;
import com.ixriza.news.news.content.report2.BoardConfig;
import com.ixriza.news.news.content.report2.ContentReporter;
import com.ixriza.widget.adapter.BaseRecyclerAdapter.BaseViewHolder;

/**
 * 资讯内容列表数据适配器
 */
public final class ContentFeedAdapter extends BaseBoardAdapter<ContentInfo> {

    /**
     * 内容流所在的列表
     */
    private BaseBoardView feedView;
    /**
     * Once true it is never reset, so later changes to the first item do not restyle the divider.
     */
    private boolean dividerConfigured = false;

    public ContentFeedAdapter(Context context, BaseBoardView feedView) {
        super(context);
        this.feedView = feedView;
        resetAnimationState();
    }

    /**
     * A null list only clears the stored reference and leaves any earlier reporter in place. A
     * non-null list gets a new ContentReporter whose BoardConfig copies the feed view's board id,
     * content source and event-report setting.
     */
    public final void attachRecyclerView(BaseRecyclerView recyclerView) {
        this.attachedRecyclerView = recyclerView;
        if (attachedRecyclerView != null) {
            this.interactionListener = new ContentReporter(context, attachedRecyclerView);
            BoardConfig boardConfig = new BoardConfig();
            boardConfig.setBoardId(feedView.getBoardId());
            boardConfig.setContentSource(feedView.getContentSource());
            boardConfig.setNeedReportEvent(feedView.isNeedReportEvent());
            interactionListener.boardConfig = boardConfig;
        }
    }

    @Override
    public final BaseViewHolder<ContentInfo> createItemViewHolder(ViewGroup parent, int viewType) {
        // 根据第一条内容的样式设置一次分割线
        if (!dividerConfigured && items.size() != 0) {
            ContentInfo contentInfo = items.get(0);
            // Only a non-null first item settles the choice; if it is null the flag stays false
            // and the check runs again on the next view holder creation.
            if (contentInfo != null) {
                // Card and hot-spot first items get the shadow-height divider, all others the line
                // height; both paths zero the offset and request a layout so the new decoration
                // takes effect.
                if (contentInfo.isCardStyle() || contentInfo.isHotSpot()) {
                    feedView.itemDecoration.shadowHeight = feedView.getResources()
                            .getDimensionPixelSize(R.dimen.news_board_content_item_divider_shadow_height);
                    feedView.itemDecoration.offset = 0;
                    feedView.recyclerView.requestLayout();
                } else {
                    feedView.itemDecoration.shadowHeight = feedView.getResources()
                            .getDimensionPixelSize(R.dimen.news_board_content_item_divider_line_height);
                    feedView.itemDecoration.offset = 0;
                    feedView.recyclerView.requestLayout();
                }

                dividerConfigured = true;
            }
        }
        BaseContentView baseContentView = ContentViewFactory.createItemView(parent.getContext(), viewType);
        baseContentView.setFeedView(feedView);
        baseContentView.setAttachedRecyclerView(attachedRecyclerView);

        // Rows hide their more button when the feed does not auto-load.
        if (!feedView.isAutoLoad()) {
            baseContentView.hideMoreButton();
        }

        baseContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder<>(baseContentView);
    }

    @Override
    public final void bindItemViewHolder(BaseViewHolder<ContentInfo> holder, int position, ContentInfo data) {
        BaseContentView contentItemView = (BaseContentView) holder.itemView;
        contentItemView.setAdapter(this);
        ContentViewFactory.bindItemView(contentItemView, data);
    }


    @Override
    public final int getItemType(int position) {
        // The same factory mapping decides the viewType later handed to createItemViewHolder.
        return ContentViewFactory.getItemViewType(items.get(position));
    }

    /**
     * Linear scan that returns the first item with a matching content self id and a type equal by
     * StringUtils.isEqual, or null for no match or an empty list.
     */
    public final ContentInfo findContent(long contentId, String contentType) {
        for (ContentInfo item : items) {
            if (contentId == item.getContentSelfId() && StringUtils.isEqual(contentType, item.getType())) {
                return item;
            }
        }
        return null;
    }

    public final void removeContent(ContentInfo contentInfo) {
        if (contentInfo != null) {
            // Looks the item up again by id and type, so a different instance with the same key
            // still removes the stored entry; with no match nothing happens.
            ContentInfo c = findContent(contentInfo.getContentSelfId(), contentInfo.getType());
            if (c != null) {
                Long id = c.getId();
                // Only items with a non-null id are also deleted through ContentInfoHelper before
                // leaving the adapter.
                if (id != null) {
                    ContentInfoHelper.deleteById(id);
                }
                removeItem(c);
            }
        }
    }

    /**
     * Sets the read flag on the first matching item without notifying the adapter; only a row that
     * is currently laid out gets its title colour refreshed.
     */
    public final void markContentRead(long contentId, String contentType) {
        for (int i = 0, size = items.size(); i < size; i++) {
            ContentInfo item = items.get(i);
            if (contentId == item.getContentSelfId() && StringUtils.isEqual(contentType, item.getType())) {
                item.setHasRead(true);
                // Item index plus header count gives the adapter position, for example with one
                // header, item 0 sits at position 1.
                int adapterPosition = i + getHeaderCount();
                // Needs attachRecyclerView to have set a list whose layout manager is a
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) attachedRecyclerView.getLayoutManager();
                // findViewByPosition returns null for rows not currently laid out; then only the
                // data changes.
                View view = layoutManager.findViewByPosition(adapterPosition);
                if (view != null) {
                    if (view instanceof BaseContentView) {
                        ((BaseContentView) view).refreshTitleColor();
                    }
                }
                // Stops at the first match, so a duplicate with the same id and type is not
                // updated.
                break;
            }
        }
    }

    /**
     * With inc true the count grows by one and count is ignored; otherwise count replaces the
     * stored value. The row is found and redrawn the same way as in markContentRead.
     */
    public final void updateCommentCount(long contentId, String contentType, int count, boolean inc) {
        for (int i = 0, size = items.size(); i < size; i++) {
            ContentInfo item = items.get(i);
            if (contentId == item.getContentSelfId() && StringUtils.isEqual(contentType, item.getType())) {
                if (inc) {
                    item.increaseCommentCount();
                } else {
                    item.updateCommentCount(count);
                }
                int adapterPosition = i + getHeaderCount();
                LinearLayoutManager layoutManager = (LinearLayoutManager) attachedRecyclerView.getLayoutManager();
                View view = layoutManager.findViewByPosition(adapterPosition);
                if (view != null) {
                    if (view instanceof BaseContentView) {
                        ((BaseContentView) view).refreshCommentCount();
                    }
                }
                break;
            }
        }
    }

}
