/*
 * Renders one comment row in a comment list and reports taps to an ActionListener. setItemType
 * picks the avatar size, margins and which action widgets appear. bind then fills in author,
 * content, like state and time, and for type 0 an inline list of replies built from
 * CommentReplyItemView children placed ahead of a "view more" entry. Both bind and the reply list
 * read itemType, so it has to be set before bind. A single onClick dispatches on which child was
 * tapped, and onModeChanged rebuilds the name spans so their color follows the day or night mode.
 */
package com.ixriza.news.news.content.comment.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.SettingsHolder;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeHolder;
import com.ixriza.news.base.component.uimode.UiModeListener;
import com.ixriza.news.base.component.uimode.UiModeManager;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.ui.widget.misc.CircularAvatarView;
import com.ixriza.news.base.util.LinkTouchMethod;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.base.util.StyledTypefaceSpan;
import com.ixriza.news.news.content.comment.model.Comment;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.news.user.model.UserInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentItemView extends FrameLayout implements View.OnClickListener, UiModeListener {

    /**
     * Set on each bind; onClick returns early while it is null, and the reply click handlers call
     * it directly.
     */
    private ActionListener listener;
    /**
     * rootComment is what reply taps and the "view more" tap report, rather than the tapped
     * comment itself.
     */
    private Comment comment, rootComment;
    @BindView(R.id.avatar_view)
    CircularAvatarView mAvatarView;
    @BindView(R.id.tv_username)
    TextView mTvUsername;
    @BindView(R.id.layout_like)
    LinearLayout mLayoutLike;
    @BindView(R.id.tv_like_sum)
    UIModeTextView mTvLikeSum;
    @BindView(R.id.iv_like)
    BaseDraweeView mIvLike;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @BindView(R.id.iv_more)
    ImageView mIvMore;
    @BindView(R.id.tv_reply)
    TextView mTvReply;

    /**
     * Layout variant set by setItemType; values 0 to 3 change the layout, and bind and bindReplies
     * check it again for types 3 and 0.
     */
    private int itemType;
    /**
     * Inflated from the layout_reply_list stub the first time a type 0 comment has replies, then
     * reused for later binds.
     */
    private ViewGroup replyContainer;
    /**
     * Looked up and given its click listener once, the first time bindMoreReplies runs with a
     * reply container.
     */
    private TextView moreRepliesView;

    public CommentItemView(Context context) {
        this(context, null);
    }

    private CommentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout must be inflated into this view before ButterKnife looks up the annotated
        // fields by id.
        inflate(getContext(), R.layout.comment_list_item, this);
        ButterKnife.bind(this);
    }

    /**
     * Registered with the default EventBus on attach and unregistered on detach, so it gets
     * SettingsHolder events on the main thread only while the view is attached.
     */
    Notification2 eventSubscriber = new Notification2() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onMessageEvent(SettingsHolder settingsHolder) {
        }
    };

    public void setItemType(int itemType) {
        this.itemType = itemType;
        int avatarSize = getResources().getDimensionPixelSize(R.dimen.news_content_comment_list_avatar_size);
        int avatarSizeSmall = getResources().getDimensionPixelSize(R.dimen.news_content_comment_list_avatar_size_small);
        // Types 0 and 2 show the full-size avatar, the action area and the like control; 3 is the
        // same without the like control; 1 uses the small avatar with no top margin and a 24dp
        // right margin, and hides both. Any other value leaves the previous layout untouched.
        switch (itemType) {
            case 0: {
                updateAvatarLayout(avatarSize, 23, 12);
                setIsActionAreaShown(true);
                mLayoutLike.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                updateAvatarLayout(avatarSizeSmall, 0, 24);
                setIsActionAreaShown(false);
                mLayoutLike.setVisibility(View.GONE);
                break;
            }
            case 3: {
                updateAvatarLayout(avatarSize, 23, 12);
                setIsActionAreaShown(true);
                mLayoutLike.setVisibility(View.GONE);
                break;
            }
            case 2: {
                updateAvatarLayout(avatarSize, 23, 12);
                setIsActionAreaShown(true);
                mLayoutLike.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Attached and detached together with the window, alongside the EventBus registration.
     */
    private UiModeManager uiModeHelper = new UiModeManager(this);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        uiModeHelper.attach(this);
        EventBus.getDefault().register(eventSubscriber);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        uiModeHelper.detach(this);
        EventBus.getDefault().unregister(eventSubscriber);
    }

    /**
     * A null comment returns at once and leaves whatever the row showed before. The three fields
     * are stored before the helpers run, because bindAuthor, bindLikes and bindReplies read them.
     */
    public final void bind(final Comment comment, Comment rootComment, ActionListener listener) {
        if (comment == null) {
            return;
        }
        this.comment = comment;
        this.rootComment = rootComment;
        this.listener = listener;

        bindAuthor();
        String contentText = this.comment.getContent();
        // Empty content clears the text so a reused row does not keep the previous comment's text.
        // setMovementMethod makes the TextView focusable, so focusability is switched off again
        // after it.
        if (!StringUtils.isEmpty(contentText)) {
            SpannableString contentSpan = new SpannableString(contentText);
            NewsUtils.linkifyUrls(contentSpan);
            mTvContent.setText(contentSpan);
            mTvContent.setMovementMethod(LinkTouchMethod.getInstance());
            mTvContent.setFocusable(false);
        } else {
            mTvContent.setText("");
        }
        mTvContent.setOnClickListener(this);

        bindLikes();
        mIvMore.setOnClickListener(this);
        mTvReply.setOnClickListener(this);
        // For type 3 the reply button is hidden when the current user wrote the comment. Otherwise
        // it is shown only when the more button is visible, which type 1 hides, so type 1 keeps it
        // hidden.
        if (itemType == 3 && StringUtils.isEqual(UserInfo.getCurrentUserId(), String.valueOf(this.comment.getUserId()))) {
            mTvReply.setVisibility(View.GONE);
        } else if (mIvMore.getVisibility() == View.VISIBLE) {
            mTvReply.setVisibility(View.VISIBLE);
        }

        // Creation time is in seconds; multiplying by 1000L converts it to milliseconds in long
        // arithmetic, for example 1500 becomes 1500000.
        long mTime = this.comment.getCreateTime() * 1000L;
        mTvCreateTime.setText(NewsUtils.formatRelativeTime(mTime));
        bindReplies();
    }

    /**
     * For a "reReply" comment the name line is the reply-focus string with ${1} replaced by the
     * author's nickname and ${2} by the @-user, each name highlighted. Otherwise the nickname
     * alone is highlighted, or the line is cleared when the nickname is empty.
     */
    private void bindAuthor() {
        if (comment != null) {
            mAvatarView.setAvatarUrl(comment.getAvatar(), R.attr.uitheme_default_avatar_icon);
            mAvatarView.setOnClickListener(this);
            if (StringUtils.isEqual(comment.getType(), "reReply")) {
                String replyFocusFormat = getResources().getString(R.string.news_comment_reply_focus_info);
                String currentUser = comment.getNickname();
                String focusUser = comment.getAtUsername();
                if (!StringUtils.isEmpty(currentUser)) {
                    replyFocusFormat = replyFocusFormat.replace("${1}", currentUser);
                }
                if (!StringUtils.isEmpty(focusUser)) {
                    replyFocusFormat = replyFocusFormat.replace("${2}", focusUser);
                }
                SpannableString spannableString = new SpannableString(replyFocusFormat);
                int start = 0, end = 0;
                if (!StringUtils.isEmpty(currentUser)) {
                    start = replyFocusFormat.indexOf(currentUser);
                    end = start + currentUser.length();
                    applyHighlightSpan(spannableString, start, end);
                }
                if (!StringUtils.isEmpty(focusUser)) {
                    // Searching from the end of the first name means that when both names are the
                    // same text, the second copy gets highlighted instead of the first one twice.
                    start = replyFocusFormat.indexOf(focusUser, end);
                    end = start + focusUser.length();
                    applyHighlightSpan(spannableString, start, end);
                }
                mTvUsername.setText(spannableString);
            } else {
                String name = comment.getNickname();
                if (!StringUtils.isEmpty(name)) {
                    SpannableString spannableString = new SpannableString(name);
                    applyHighlightSpan(spannableString, 0, name.length());
                    mTvUsername.setText(spannableString);
                } else {
                    mTvUsername.setText("");
                }
            }
            mTvUsername.setOnClickListener(this);
        }
    }

    /**
     * Applies a bold typeface and a foreground color chosen from the current UiModeHolder mode at
     * call time: color_1 in DAY mode, color_1_night in any other. Because the color is fixed into
     * the span, a mode change needs the spans rebuilt, which onModeChanged does for the name line.
     */
    private void applyHighlightSpan(SpannableString target, int start, int end) {
        Typeface typeface = NewsUtils.getBoldTypeface();
        Resources res = getResources();
        SettingsManager.getInstance();
        int color = UiModeHolder.getMode() == UiMode.DAY ? R.color.color_1 : R.color.color_1_night;
        target.setSpan(new ForegroundColorSpan(res.getColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        target.setSpan(new StyledTypefaceSpan("", typeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Shows the count only when it is above zero, so 0 gives an empty label and 12 gives "12"; the
     * label color and icon switch on the liked flag. It reads the field set by bind, so it must
     * run after a bind.
     */
    public final void bindLikes() {
        int likeCount = comment.getLikeCount();
        mTvLikeSum.setText(likeCount > 0 ? String.valueOf(comment.getLikeCount()) : "");
        mTvLikeSum.setTextColorAttr(!comment.getIsLiked() ? R.attr.uitheme_color_3 : R.attr.uitheme_green_color);
        mIvLike.setImageAttr(!comment.getIsLiked() ? R.attr.uitheme_content_comment_like : R.attr.uitheme_content_comment_liked);
        mLayoutLike.setOnClickListener(this);
    }

    /**
     * Only type 0 rows show replies. A null reply list hides the container if one exists.
     * Otherwise children are reused by index: those within the reply count are rebound, missing
     * ones are created and extra ones are hidden rather than removed. For example, with 2 replies
     * and 3 reply children, children 0 and 1 are rebound and child 2 is hidden; with 5 replies,
     * children 3 and 4 are created.
     */
    private void bindReplies() {
        if (itemType == 0) {
            List<Comment> replies = comment.getReplys();
            if (replies == null) {
                if (replyContainer != null) {
                    replyContainer.setVisibility(View.GONE);
                }
                return;
            }
            if (replyContainer == null) {
                ViewStub viewStub = findViewById(R.id.layout_reply_list);
                // An inflated ViewStub leaves the hierarchy, so the returned container is kept in
                // replyContainer and the stub is never looked up again.
                replyContainer = (ViewGroup) viewStub.inflate();
            }
            replyContainer.setVisibility(View.VISIBLE);

            final int replyCount = replies.size();
            // the last child of the container is the "view more" entry
            int viewCount = replyContainer.getChildCount() - 1;
            Context context = getContext();
            // Looping to the larger of the two counts handles both a growing and a shrinking reply
            // list in one pass.
            for (int i = 0, len = Math.max(replyCount, viewCount); i < len; i++) {
                final CommentReplyItemView replyView;
                if (i < replyCount) {
                    if (i >= viewCount) {
                        replyView = new CommentReplyItemView(context);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.bottomMargin = DeviceUtils.dp2px(getContext(), 18);
                        // Inserting at index i keeps the view-more entry last. The size is
                        // match_parent by wrap_content, with an 18dp bottom margin.
                        replyContainer.addView(replyView, i, lp);
                    } else {
                        replyView = (CommentReplyItemView) replyContainer.getChildAt(i);
                    }
                    // A reused child may have been hidden by an earlier bind that had fewer
                    // replies.
                    replyView.setVisibility(View.VISIBLE);

                    final Comment reply = replies.get(i);
                    // Taps on a reply's content, avatar or name all report that reply together
                    // with this row's rootComment.
                    View.OnClickListener openReplyListener = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onReplyClicked(reply, rootComment);
                        }
                    };
                    String contentText = reply.getContent();
                    if (!StringUtils.isEmpty(contentText)) {
                        SpannableString contentSpan = new SpannableString(contentText);
                        NewsUtils.linkifyUrls(contentSpan);
                        replyView.mTvContent.setText(contentSpan);
                        replyView.mTvContent.setMovementMethod(LinkTouchMethod.getInstance());
                        replyView.mTvContent.setFocusable(false);
                    } else {
                        replyView.mTvContent.setText("");
                    }
                    replyView.mTvContent.setOnClickListener(openReplyListener);
                    replyView.mViewAvatar.setAvatarUrl(reply.getAvatar() , R.attr.uitheme_default_avatar_icon);
                    replyView.mViewAvatar.setOnClickListener(openReplyListener);
                    replyView.mTvUserName.setOnClickListener(openReplyListener);
                    String nickname = reply.getNickname();
                    SpannableString spannableString;
                    // Builds the same name line as bindAuthor does, but the spans come from the
                    // reply view's own applyHighlightSpan.
                    if (reply.isReReply()) {
                        String replyFocusFormat = replyView.getResources().getString(R.string.news_comment_reply_focus_info);
                        String focusUser = reply.getAtUsername();
                        if (!StringUtils.isEmpty(nickname)) {
                            replyFocusFormat = replyFocusFormat.replace("${1}", nickname);
                        }
                        if (!StringUtils.isEmpty(focusUser)) {
                            replyFocusFormat = replyFocusFormat.replace("${2}", focusUser);
                        }
                        spannableString = new SpannableString(replyFocusFormat);
                        int start = 0, end = 0;
                        if (!StringUtils.isEmpty(nickname)) {
                            start = replyFocusFormat.indexOf(nickname);
                            end = start + nickname.length();
                            replyView.applyHighlightSpan(spannableString, start, end);
                        }
                        if (!StringUtils.isEmpty(focusUser)) {
                            start = replyFocusFormat.indexOf(focusUser, end);
                            end = start + focusUser.length();
                            replyView.applyHighlightSpan(spannableString, start, end);
                        }
                    } else {
                        // A null nickname becomes an empty string, so the span covers zero
                        // characters.
                        spannableString = new SpannableString(nickname == null ? "" : nickname);
                        replyView.applyHighlightSpan(spannableString, 0, spannableString.length());
                    }
                    replyView.mTvUserName.setText(spannableString);
                } else if (i < viewCount) {
                    replyContainer.getChildAt(i).setVisibility(View.GONE);
                }
            }

            bindMoreReplies();
        }
    }

    /**
     * Does nothing until bindReplies has inflated the container. The entry shows only while the
     * comment reports more replies, and its label replaces ${1} with the reply count, clamped so
     * that -3 shows as 0.
     */
    public final void bindMoreReplies() {
        if (replyContainer != null) {
            if (moreRepliesView == null) {
                moreRepliesView = replyContainer.findViewById(R.id.tv_view_more);
                moreRepliesView.setOnClickListener(this);
            }

            if (comment.getIsMoreReplys()) {
                moreRepliesView.setVisibility(View.VISIBLE);
                String formatString = getResources().getString(R.string.news_comment_reply_quantity_button);
                int replyCount = comment.getReplyCount();
                replyCount = replyCount <= 0 ? 0 : replyCount;
                String view = formatString.replace("${1}", String.valueOf(replyCount));
                moreRepliesView.setText(view);
            } else {
                moreRepliesView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The size comes in pixels from a dimension resource, while the margins are given in dp and
     * converted here. The cast requires the avatar's parent in comment_list_item to be a
     * RelativeLayout.
     */
    private void updateAvatarLayout(int size, int topMargin, int rightMargin) {
        RelativeLayout.LayoutParams avatarLp = (RelativeLayout.LayoutParams) mAvatarView.getLayoutParams();
        avatarLp.topMargin = DeviceUtils.dp2px(NewsApplication.getInstance(), topMargin);
        avatarLp.rightMargin = DeviceUtils.dp2px(NewsApplication.getInstance(), rightMargin);
        avatarLp.height = size;
        avatarLp.width = size;
        mAvatarView.requestLayout();
    }

    /**
     * Time, reply button and more button are always shown or hidden together.
     */
    private void setIsActionAreaShown(boolean isShown) {
        mTvCreateTime.setVisibility(isShown ? View.VISIBLE : View.GONE);
        mTvReply.setVisibility(isShown ? View.VISIBLE : View.GONE);
        mIvMore.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Nothing happens without a listener, when NewsUtils.isNotDoubleClick() returns false, or
        // before a comment has been bound.
        if (listener == null || !NewsUtils.isNotDoubleClick()) {
            return;
        }
        if (comment == null) {
            return;
        }
        // Content, name and avatar taps report the comment with its root; the reply button calls
        // onCommentClicked instead.
        if (v == mTvContent || v == mTvUsername || v == mAvatarView) {
            listener.onReplyClicked(comment, rootComment);
        } else if (v == mTvReply) {
            listener.onCommentClicked(comment);
        } else if (v == mIvMore) {
            listener.onMoreClicked(comment);
        } else if (v == mLayoutLike) {
            // The animation runs only when canLike allows it and the comment is already marked
            // liked; the like state itself is not changed here.
            if (listener.canLike(comment)) {
                if (comment.getIsLiked()) {
                    // Scales the icon about its center from 1.0 to 1.4 over 100 ms, then back to
                    // 1.0 over another 100 ms. The icon is disabled from the start of the first
                    // half until the second half ends, and fill-after keeps each final scale
                    // applied.
                    final ScaleAnimation zoomInAnim = new ScaleAnimation(1f, 1.4f, 1f, 1.4f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    zoomInAnim.setFillAfter(true);
                    zoomInAnim.setDuration(100);
                    zoomInAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            mIvLike.setEnabled(false);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ScaleAnimation zoomOutAnim = new ScaleAnimation(1.4f, 1f, 1.4f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                            zoomOutAnim.setFillAfter(true);
                            zoomOutAnim.setDuration(100);
                            zoomOutAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    mIvLike.setEnabled(true);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            mIvLike.startAnimation(zoomOutAnim);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mIvLike.startAnimation(zoomInAnim);
                }
            }
        } else if (v == moreRepliesView) {
            // The view-more tap reports the root comment, not this row's comment.
            listener.onMoreRepliesClicked(rootComment);
        }
    }

    /**
     * Rebuilding the name line recolors its highlighted spans for the new mode; content and reply
     * rows keep their existing spans until the next bind.
     */
    @Override
    public final void onModeChanged(UiMode mode) {
        bindAuthor();
    }

    /**
     * Callbacks for row taps; canLike decides whether a tap on the like control starts the
     * animation.
     */
    public interface ActionListener {
        void onCommentClicked(Comment comment);

        void onReplyClicked(Comment comment, Comment rootComment);

        void onMoreClicked(Comment comment);

        boolean canLike(Comment comment);

        void onMoreRepliesClicked(Comment comment);
    }
}
