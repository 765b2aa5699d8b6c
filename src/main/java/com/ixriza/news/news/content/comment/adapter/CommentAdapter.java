/*
 * Adapts a list of Comment items for a RecyclerView through BaseRecyclerAdapter. Every position
 * gets the same item type, and each row is a full-width CommentItemView set to item type 3.
 * Binding passes the row's comment together with the shared focusComment and actionListener, and
 * removeCommentById drops the first item whose id matches.
 */
package com.ixriza.news.news.content.comment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ixriza.news.news.content.comment.model.Comment;
import com.ixriza.news.news.content.comment.view.CommentItemView;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

public final class CommentAdapter extends BaseRecyclerAdapter {
    /**
     * Passed to every row when it is bound, alongside that row's own comment, so set it before
     * rows are bound for them to see it.
     */
    public Comment focusComment;
    public CommentItemView.ActionListener actionListener;

    @Override
    public final int getItemType(int position) {
        return 0;
    }

    @Override
    public final BaseViewHolder<Comment> createItemViewHolder(ViewGroup parent, int itemType) {
        CommentItemView itemView = new CommentItemView(context);
        // A row takes the full width and the height of its content.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.setItemType(3);
        return new BaseViewHolder(itemView);
    }

    @Override
    public final void bindItemViewHolder(final BaseViewHolder viewHolder, int position, final Object item) {
        Comment comment = (Comment) item;
        CommentItemView commentItemView = (CommentItemView) viewHolder.itemView;
        commentItemView.bind(comment, this.focusComment, this.actionListener);
    }

    /**
     * Scans items in order and removes only the first comment with the given id; an id not in the
     * list leaves the adapter unchanged. Returning right after removeItem stops the loop from
     * walking on once the items have changed.
     */
    public final void removeCommentById(long commentId) {
        for (Object item : this.items) {
            Comment comment = (Comment) item;
            if (commentId == comment.getId()) {
                removeItem(comment);
                return;
            }
        }
    }

    public CommentAdapter(Context context) {
        super(context);
    }
}
