/*
 * Displays one inline reply row, made of an avatar, a name line and content, inside a
 * CommentItemView's reply list. The constructor inflates comment_reply_list_item into this
 * ConstraintLayout and then binds the three package-private view fields, which
 * CommentItemView.bindReplies fills in directly. applyHighlightSpan styles part of a name line the
 * same way CommentItemView styles its own author.
 */
package com.ixriza.news.news.content.comment.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeHolder;
import com.ixriza.news.base.ui.widget.misc.CircularAvatarView;
import com.ixriza.news.base.util.StyledTypefaceSpan;
import com.ixriza.news.settings.SettingsManager;

public class CommentReplyItemView extends ConstraintLayout {
    @BindView(R.id.avatar_view)
    CircularAvatarView mViewAvatar;
    @BindView(R.id.tv_username)
    TextView mTvUserName;
    @BindView(R.id.tv_content)
    TextView mTvContent;

    public CommentReplyItemView(Context context) {
        this(context, null);
    }

    private CommentReplyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentReplyItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.comment_reply_list_item, this);
        ButterKnife.bind(this);
    }

    /**
     * Applies a bold typeface and a color picked from the current mode at call time: color_1 in
     * DAY mode, color_1_night otherwise. start and end must fall within the target's length.
     */
    final void applyHighlightSpan(SpannableString target, int start, int end) {
        Typeface typeface = NewsUtils.getBoldTypeface();
        Resources res = getResources();
        SettingsManager.getInstance();
        int color = UiModeHolder.getMode() == UiMode.DAY ? R.color.color_1 : R.color.color_1_night;
        target.setSpan(new ForegroundColorSpan(res.getColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        target.setSpan(new StyledTypefaceSpan("", typeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
