/*
 * Builds a list dialog of actions for one comment and routes taps back to a caller. The
 * constructor turns the comment's action types into ActionItem rows via buildActions and wraps
 * them in a MoreActionAdapter inside a ListDialog. When a MenuActionListener is given, it also
 * installs a click handler that matches the tapped row's action string to onCopy, onReport or
 * onDelete. Taps pass through the ClickDebouncer first, and every callback receives the comment
 * held by this menu rather than anything taken from the row.
 */
package com.ixriza.news.news.content.comment.view;

import android.content.Context;
import android.view.View;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.R;
import com.ixriza.news.base.ui.dialog.ListDialog;
import com.ixriza.news.base.ui.dialog.ActionItem;
import com.ixriza.news.base.ui.dialog.MoreActionAdapter;
import com.ixriza.news.base.ui.notify.ClickDebouncer;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.content.comment.model.Comment;

import java.util.ArrayList;
import java.util.List;

public final class CommentActionMenu {
    /**
     * Public so the caller can show it; the constructor only configures it and never shows it.
     */
    public ListDialog dialog;
    Comment comment;
    ClickDebouncer loginChecker = new ClickDebouncer();

    public CommentActionMenu(Context context, Comment comment, final MenuActionListener listener) {
        this.comment = comment;
        List<ActionItem> items = buildActions(comment);
        MoreActionAdapter adapter = new MoreActionAdapter(context, items);
        dialog = new ListDialog<>(context);
        dialog.showDividers = false;
        dialog.adapter = adapter;
        // Without a listener no click handler is set on the dialog.
        if (listener != null) {
            dialog.listener = new ListDialog.ItemClickListener() {
                @Override
                public final void onItemClick(View view, int position, Object data) {
                    ActionItem item = (ActionItem) data;
                    // Taps the debouncer rejects are dropped, and action strings other than the
                    // three below fall through without a callback.
                    if (loginChecker.allowClick()) {
                        String action = item.getAction();
                        if (StringUtils.isEqual(action, "copy")) {
                            listener.onCopy(CommentActionMenu.this.comment);
                        } else if (StringUtils.isEqual(action, "report")) {
                            listener.onReport(CommentActionMenu.this.comment);
                        } else if (StringUtils.isEqual(action, "delete")) {
                            listener.onDelete(CommentActionMenu.this.comment);
                        }
                    }
                }
            };
        }
    }

    private static List<ActionItem> buildActions(Comment comment) {
        if (comment == null) {
            return null;
        }
        String[] actionTypes = comment.getActionTypes();
        List<ActionItem> actions = new ArrayList<>();
        // Copy is added first for every non-null comment, whatever its action types hold.
        actions.add(new ActionItem("copy", NewsApplication.getInstance().getString(R.string.news_comment_copy_button), R.drawable.more_action_copy));
        if (actionTypes != null) {
            // Only "delete" and "report" become rows, in the order the comment lists them; other
            // strings are skipped, and repeats give repeat rows. For example {"report", "share",
            // "delete"} yields copy, report, delete.
            for (String actionType : actionTypes) {
                String action = actionType;
                String title;
                int icon;
                if (StringUtils.isEqual(action, "delete")) {
                    title = NewsApplication.getInstance().getString(R.string.news_delete_button);
                    icon = R.drawable.more_action_delete;
                } else if (StringUtils.isEqual(action, "report")) {
                    title = NewsApplication.getInstance().getString(R.string.news_comment_report_button);
                    icon = R.drawable.more_action_report;
                } else {
                    continue;
                }
                actions.add(new ActionItem(action, title, icon));
            }
        }
        return actions;
    }

    public interface MenuActionListener {
        void onCopy(Comment comment);

        void onReport(Comment comment);

        void onDelete(Comment comment);
    }
}
