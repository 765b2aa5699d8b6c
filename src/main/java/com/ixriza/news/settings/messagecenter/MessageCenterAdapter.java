/*
 * Binds rows for the message center list, all of one view type. Each row shows an avatar, the
 * content, a relative send time, and a title built from a JSON template array. The filled-in
 * arguments of that title are drawn bold and in the current mode's highlight color.
 */
package com.ixriza.news.settings.messagecenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;
import com.ixriza.news.NewsApplication;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeHolder;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.base.util.StyledTypefaceSpan;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.news.settings.messagecenter.api.MessageItem;

import java.util.List;
import java.util.regex.Matcher;

public final class MessageCenterAdapter extends BaseRecyclerAdapter {

    public MessageCenterAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseRecyclerAdapter.BaseViewHolder<MessageItem> createItemViewHolder(ViewGroup parent, int viewType) {
        MessageCenterItemView itemView = new MessageCenterItemView(parent.getContext());
        return new BaseRecyclerAdapter.BaseViewHolder<>(itemView);
    }

    @Override
    protected void bindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position, Object data) {
        MessageCenterItemView view = (MessageCenterItemView)holder.itemView;
        // Reads the item from the adapter's own list at this position.
        MessageItem item = (MessageItem)items.get(position);
        if(item != null){
            view.mAvatarView.setAvatarUrl(item.getAvatar(), R.attr.uitheme_default_avatar_icon);
            // Cleared first because row views are recycled; an empty or unbuildable title would
            // otherwise leave a previous message's title on screen.
            view.mTvTitle.setText("");
            if(!StringUtils.isEmpty(item.getTitle())){
                // 原始数据是数组，如["%s回复我", 昵称]
                List<String> original = new Gson().fromJson(item.getTitle(), new TypeToken<List<String>>(){}.getType());
                if(original != null && !original.isEmpty()){
                    String finalResult = original.get(0);
                    if(!StringUtils.isEmpty(finalResult)){
                        // Example: ["%s replied", "nick"] gives count 1, and the loop turns it
                        // into "nick replied". Null or empty arguments are skipped and leave their
                        // %s in the text.
                        int count = original.size() - 1;
                        for (int i = 0; i < count; i++){
                            String p = original.get(i + 1);
                            if(!StringUtils.isEmpty(p)){
                                // replaceFirst treats its second argument as a replacement
                                // pattern; quoteReplacement keeps any $ or backslash in the
                                // argument literal.
                                finalResult = finalResult.replaceFirst("%s", Matcher.quoteReplacement(p));
                            }
                        }

                        Resources res = NewsApplication.getInstance().getResources();
                        SpannableString spanResult = new SpannableString(finalResult);
                        for (int i = 0; i < count; i++){
                            String p = original.get(i + 1);
                            if(!StringUtils.isEmpty(p)){
                                // indexOf finds the first place the argument appears in the filled
                                // string, for "nick replied" the range 0 to 4. An argument that is
                                // not found stays unstyled.
                                int start = finalResult.indexOf(p);
                                int end = start + p.length();
                                if(start >= 0 && end <= finalResult.length()){
                                    SettingsManager.getInstance();
                                    int colorRes = UiModeHolder.getMode() == UiMode.DAY
                                            ? R.color.color_1 : R.color.color_1_night;
                                    Typeface familyTypeface = NewsUtils.getBoldTypeface();
                                    // SPAN_EXCLUSIVE_EXCLUSIVE spans do not grow when text is
                                    // inserted at their edges.
                                    spanResult.setSpan(new StyledTypefaceSpan("", familyTypeface), start, end,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spanResult.setSpan(new ForegroundColorSpan(res.getColor(colorRes)), start,
                                            end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }

                        view.mTvTitle.setText(spanResult);
                    }
                }
            }

            view.mTvContent.setText(item.getContent());
            long timestamp = item.getSendTime();
            view.mTvCreateTime.setText(NewsUtils.formatRelativeTime(timestamp));
        }
    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }
}
