/*
 * Adapter that renders each ShareItem from the share_item layout as an icon plus an optional
 * label, using a single view type.
 */
package com.ixriza.news.news.content.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.share.ShareItem;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

/**
 * 分享选项适配器
 */

public final class ShareItemAdapter extends BaseRecyclerAdapter<ShareItem> {

    /**
     * Both flags are read at bind time, so changing them affects only rows bound afterwards.
     */
    boolean showName = true;
    int textAttr = R.attr.uitheme_color_1;

    public ShareItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public BaseViewHolder<ShareItem> createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
        return new BaseViewHolder<>(view);
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder itemViewHolder, int position, ShareItem item) {
        UIModeTextView textView = (UIModeTextView) itemViewHolder.getView(R.id.tv_name);
        BaseDraweeView logoView = (BaseDraweeView) itemViewHolder.getView(R.id.iv_logo);
        logoView.setImageAttr(item.iconRes);

        if (showName) {
            // A labelRes of 0 or below gives empty text instead of a resource lookup.
            textView.setText(item.labelRes > 0 ? context.getString(item.labelRes) : "");
            textView.setTextColorAttr(textAttr);
            textView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden label takes no space under the icon.
            textView.setVisibility(View.GONE);
        }
    }
}
