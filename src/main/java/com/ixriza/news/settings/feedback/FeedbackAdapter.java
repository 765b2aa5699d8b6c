/*
 * Shows a list of feedback messages in a RecyclerView, one FeedbackItemView per entry. Each row is
 * built with a view type taken from getItemType, which gives the first position a different type
 * from every later one. Binding fills the avatar, nickname, content and relative creation time
 * from a FeedbackInfo. URLs in the content are made into tappable links.
 */
package com.ixriza.news.settings.feedback;

import android.content.Context;
import android.text.SpannableString;
import android.view.ViewGroup;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.util.LinkTouchMethod;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.settings.feedback.model.FeedbackInfo;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

public final class FeedbackAdapter extends BaseRecyclerAdapter {

	public FeedbackAdapter(Context context) {
		super(context);
	}

	@Override
	protected final BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		FeedbackItemView itemView = new FeedbackItemView(context);
		// The type comes from getItemType, so position 0 gets type 0 and every other row gets type
		// 1.
		itemView.setItemType(viewType);
		return new BaseViewHolder(itemView);
	}

	@Override
	protected final void bindItemViewHolder(BaseViewHolder holder, int position, Object item) {
		FeedbackItemView itemView = (FeedbackItemView) holder.itemView;
		FeedbackInfo data = (FeedbackInfo) getItem(position);
		if (data != null) {
			//-- avatar
			itemView.mAvatarView.setAvatarUrl(data.getAvatar(), R.attr.uitheme_default_avatar_icon);
			//-- username
			itemView.mTvUsername.setText(data.getnickname());
			//-- content
			String text = data.getContent();
			// Empty or null content sets the text to an empty string, so a recycled row does not
			// keep the previous entry's text.
			if (!StringUtils.isEmpty(text)) {
				SpannableString spannableString = new SpannableString(text);
				NewsUtils.linkifyUrls(spannableString);
				itemView.mTvContent.setText(spannableString);
				itemView.mTvContent.setMovementMethod(LinkTouchMethod.getInstance());
				// On Android, setting a movement method makes the TextView focusable, so focus is
				// turned off again right after it is set.
				itemView.mTvContent.setFocusable(false);
			} else {
				itemView.mTvContent.setText("");
			}

			//-- create time
			itemView.mTvCreateTime.setText(NewsUtils.formatRelativeTime(data.getCreateTime()));
		}
	}

	@Override
	protected final int getItemType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public final int getItemCount() {
		// The count is the size of the inherited items list, so every stored entry gets a row.
		return this.items.size();
	}
}
