/*
 * Dialog that shows the given share targets in a ShareRecyclerView grid; tapping one passes it to
 * the OnShareListener and then closes the dialog.
 */
package com.ixriza.news.news.content.share;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.R;
import com.ixriza.news.base.ui.dialog.BaseDialog2;
import com.ixriza.news.base.ui.notify.ClickDebouncer;
import com.ixriza.news.share.ShareItem;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import java.util.List;

public class ShareDialog extends BaseDialog2 implements BaseRecyclerAdapter.ItemClickListener<ShareItem> {

    @BindView(R.id.share_recycle_view)
    ShareRecyclerView mShareRecycleView;

    /**
     * Set by the caller after construction; when null a tap still closes the dialog.
     */
    public OnShareListener listener;

    private List<ShareItem> shareItems;
    private ClickDebouncer clickFilter = new ClickDebouncer();

    public ShareDialog(Context context, List<ShareItem> shareItems) {
        super(context);
        this.shareItems = shareItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_share_dialog);
        // Must follow setContentView so that share_recycle_view exists when the binding looks it
        // up.
        ButterKnife.bind(this);
        // Columns are capped at 4: six items give 4 columns and two rows, three items give 3
        // columns in one row.
        int spanCount = shareItems.size() > 4 ? 4 : shareItems.size();
        mShareRecycleView.setSpanCount(spanCount);
        mShareRecycleView.setTextAttr(R.attr.uitheme_color_3);
        mShareRecycleView.setOnItemClickListener(this);
        mShareRecycleView.setDatas(shareItems);
    }

    @Override
    public void onItemClick(View view, int position, ShareItem item) {
        // The debouncer drops rapid repeat taps, so a double tap cannot share twice or dismiss
        // twice.
        if (clickFilter.allowClick()) {

            if (listener != null) {
                listener.onShare(item);
            }
            dismiss();
        }
    }


    public interface OnShareListener {
        void onShare(ShareItem item);
    }
}
