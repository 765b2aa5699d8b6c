/*
 * Expanded panel for gallery content that inflates its layout through the base view and fills the
 * share list with the items from ShareHelper, using a theme colour attribute for the item text.
 */
package com.ixriza.news.news.content.gallery;

import android.content.Context;

import com.ixriza.news.R;
import com.ixriza.news.share.ShareHelper;
import com.ixriza.news.share.ShareItem;
import com.ixriza.news.news.content.detail.view.BaseContentExpandView;

import java.util.ArrayList;

public final class GalleryContentExpandView extends BaseContentExpandView {

    public GalleryContentExpandView(Context context) {
        super(context);
    }

    @Override
    public final void inflateContentLayout() {
        // The base inflation runs first, so mShareRecyclerView exists before its text attribute
        // and data are set.
        super.inflateContentLayout();
        ArrayList<ShareItem> shareItems = ShareHelper.getShareItems();
        mShareRecyclerView.setTextAttr(R.attr.uitheme_color_3);
        mShareRecyclerView.setDatas(shareItems);
    }

    @Override
    public final int getContentLayoutResId() {
        return R.layout.article_gallery_expand_layout;
    }
}
