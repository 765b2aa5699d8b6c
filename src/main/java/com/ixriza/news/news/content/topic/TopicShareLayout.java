/*
 * Builds a horizontal, right-to-left row of equally wide share icons from ShareHelper's items. A
 * click passes the icon's ShareItem, under the key "bottom", to the listener that TopicActivity
 * sets on its footer.
 */
package com.ixriza.news.news.content.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.share.ShareHelper;
import com.ixriza.news.share.ShareItem;
import com.ixriza.news.callback.KeyedCallback;

import java.util.ArrayList;

public class TopicShareLayout extends LinearLayout {
    /**
     * Null until setListener is called; clicks before that are ignored.
     */
    private KeyedCallback listener;

    public TopicShareLayout(Context context) {
        super(context);
        initShareItems();
    }

    public TopicShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShareItems();
    }

    public TopicShareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initShareItems();
    }

    private void initShareItems() {
        // With right-to-left direction the first share item sits at the right edge.
        NewsUtils.setLayoutDirection(this, View.LAYOUT_DIRECTION_RTL);
        // Clears any child views so only the icons built here remain.
        removeAllViews();
        Context context = getContext();
        ArrayList<ShareItem> items = new ArrayList<>();
        ArrayList<ShareItem> shareItems = ShareHelper.getShareItems();
        // At most three share targets, followed by the "more" entry.
        if (shareItems.size() > 0) {
            // Example: five platforms give three icons plus "more", two give two plus "more", and
            // an empty list gives no icons at all.
            items.addAll(shareItems.subList(0, Math.min(3, shareItems.size())));
            items.add(ShareHelper.getMoreItem());
        }
        // Weight 1 on each icon splits the row width equally. The same params object is reused for
        // every child.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1);
        for (int i = 0; i < items.size(); i++) {
            ShareItem shareItem = items.get(i);
            UIModeDraweeView iv = new UIModeDraweeView(context);
            // The item is stored under the iv_share id, and the click listener reads it back under
            // the same id.
            iv.setTag(R.id.iv_share, shareItem);
            iv.setImageAttr(shareItem.iconRes);
            iv.setOnClickListener(itemClickListener);
            addView(iv, params);
        }
    }

    /**
     * Field initializers run before constructor bodies, so this listener already exists when
     * initShareItems attaches it.
     */
    OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // "bottom" reaches TopicActivity as the key that becomes the share source.
                listener.onValue("bottom", v.getTag(R.id.iv_share));
            }
        }
    };

    public void setListener(KeyedCallback listener) {
        this.listener = listener;
    }
}
