/*
 * Holds the top-level comments of a thread for a RecyclerView, each shown by a CommentItemView set
 * to item type 0 and bound with itself as the focus comment. Besides removing a comment by id, it
 * edits a comment's reply list in place: addReply puts a new reply at the front and removeReply
 * takes one out. Each of these adjusts the stored reply count and refreshes only that row. Row
 * positions add getHeaderCount() to the item index, so any header rows ahead of the items are
 * skipped.
 */
package com.ixriza.news.news.content.comment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixriza.news.news.content.comment.model.Comment;
import com.ixriza.news.news.content.comment.view.CommentItemView;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CommentThreadAdapter extends BaseRecyclerAdapter {
    public RecyclerView recyclerView;
    public CommentItemView.ActionListener actionListener;

    @Override
    public final int getItemType(int position) {
        return 0;
    }

    @Override
    public final BaseViewHolder<Comment> createItemViewHolder(ViewGroup parent, int viewType) {
        CommentItemView itemView = new CommentItemView(context);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.setItemType(0);
        return new BaseViewHolder(itemView);
    }

    @Override
    public final void bindItemViewHolder(final BaseViewHolder viewHolder, int index, final Object item) {
        Comment comment = (Comment) item;
        CommentItemView commentItemView = (CommentItemView) viewHolder.itemView;
        // Unlike CommentAdapter, the focus argument is the row's own comment rather than a shared
        // field.
        commentItemView.bind(comment, comment, this.actionListener);
    }

    public final void removeCommentById(long commentId) {
        for (Object item : this.items) {
            Comment comment = (Comment) item;
            if (commentId == comment.getId()) {
                removeItem(comment);
                return;
            }
        }
    }

    /**
     * Does nothing for a null reply or a parent id not among the items. For the first item whose
     * id is commentId, the reply goes in at index 0, so the newest reply shows first, and
     * replyCount rises by one.
     */
    public final void addReply(Comment comment, long commentId) {
        if (comment != null) {
            List<Comment> comments = this.items;
            for (int index = 0; index < comments.size(); index++) {
                Comment c = comments.get(index);
                if (c.getId() == commentId) {
                    ArrayList<Comment> replies = c.getReplys();
                    // A parent with no reply list yet gets a fresh one, attached to it so later
                    // calls reuse the same list.
                    if (replies != null) {
                    } else {
                        replies = new ArrayList<>();
                        c.setReplys(replies);
                    }
                    replies.add(0, comment);
                    c.setReplyCount(c.getReplyCount() + 1);
                    // The adapter position is the item index plus the header rows; for example,
                    // with one header the item at index 2 is refreshed at position 3.
                    notifyItemChanged(getHeaderCount() + index);
                    return;
                }
            }
        }
    }

    /**
     * Finds the first parent whose id is commentId; if that parent has no reply list, it returns
     * without any change.
     */
    public final void removeReply(long replyId, long commentId) {
        List<Comment> comments = this.items;
        for (int index = 0; index < comments.size(); index++) {
            Comment comment = comments.get(index);
            if (comment.getId() == commentId) {
                ArrayList<Comment> replies = comment.getReplys();
                if (replies != null) {
                    Iterator<Comment> iterator = replies.iterator();
                    while (iterator.hasNext()) {
                        // Removes through the iterator so the list can shrink during the walk;
                        // only the first matching reply is removed.
                        if (iterator.next().getId() == replyId) {
                            iterator.remove();
                            break;
                        }
                    }
                    // Once the parent's reply list exists, the count drops by one and the row at
                    // the index plus the header count is redrawn.
                    comment.setReplyCount(comment.getReplyCount() - 1);
                    notifyItemChanged(getHeaderCount() + index);
                    return;
                } else {
                    return;
                }
            }
        }
    }

    public CommentThreadAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }
}
