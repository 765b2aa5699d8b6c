/*
 * Hot-spot card that shows hot-spot contents in a horizontal, snapping RecyclerView and opens a
 * tapped item through NewsNavigator. When the ContentInfo carries a non-empty list, bindContent
 * passes it to the inherited cacheAndBind. Otherwise it falls back to the inherited
 * getCacheToRefresh. lastContentId stops the same card id from being bound twice in a row.
 * bindItems is the step that puts a list into the adapter, and it does so on the main thread.
 */
package com.ixriza.news.news.board.itemview.card.hotspot;

import android.content.Context;
import android.support.v7.widget.LinearSnapHelper;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.R;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.ContentListInfo;
import com.ixriza.news.news.board.itemview.card.hotspot.adapter.HotSpotAdapter;
import com.ixriza.news.news.board.itemview.card.hotspot.view.HotSpotBaseView;
import com.ixriza.news.news.board.itemview.card.medias.helper.HorizontalLinearLayoutManager;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import java.util.List;

public class HotSpotNormalView extends HotSpotBaseView {
    @BindView(R.id.recycler_view)
    BaseRecyclerView mHotSpotRecyclerView;

    private HotSpotAdapter hotSpotAdapter;

    /**
     * -1 means nothing has been bound yet. The field is updated only when the bound content has a
     * non-null id.
     */
    private long lastContentId = -1;

    public HotSpotNormalView(Context context) {
        super(context);
    }

    @Override
    protected final void bindViews() {
        ButterKnife.bind(this);
        hotSpotAdapter = new HotSpotAdapter(getContext());
        HorizontalLinearLayoutManager layoutManager = new HorizontalLinearLayoutManager(getContext(), 0, true);
        mHotSpotRecyclerView.setLayoutManager(layoutManager);

        // LinearSnapHelper makes a scroll settle with one item aligned, instead of stopping
        // between items.
        LinearSnapHelper helper = new LinearSnapHelper();
        helper.attachToRecyclerView(mHotSpotRecyclerView);

        mHotSpotRecyclerView.setAdapter(hotSpotAdapter);
        // The listener casts each item to ContentInfo, so the adapter must hold ContentInfo items
        // only.
        hotSpotAdapter.itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                ContentInfo info = (ContentInfo) item;
                NewsNavigator.getInstance()
                        .openContent(getContext(), info, info.getContentSet(), true);
            }
        };
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.board_hotnews_normal_view;
    }

    @Override
    public final void bindContent(ContentInfo contentInfo) {
        if (contentInfo != null) {
            ContentListInfo contentListInfo = contentInfo.getHotSpotContentsInfoInfo();
            if (contentListInfo != null && contentListInfo.getContents() != null && !contentListInfo.getContents().isEmpty()) {
                // Example: after id 42 is bound, lastContentId is 42, so a second bind with id 42
                // does nothing, and a bind with id 43 sets it to 43 and calls cacheAndBind. With a
                // null id, the card binds only while the adapter's items are null or empty.
                if (contentInfo.getId() != null && lastContentId == contentInfo.getId()) {
                    //not bind again
                } else if (hotSpotAdapter.items == null || hotSpotAdapter.items.isEmpty() || contentInfo.getId() != null && lastContentId != contentInfo.getId()) {
                    if (contentInfo.getId() != null) {
                        lastContentId = contentInfo.getId();
                    }
                    cacheAndBind(contentListInfo.getContents());
                }
            } else {
                // A missing or empty list loads cached contents instead, and lastContentId is left
                // unchanged.
                getCacheToRefresh();
            }
        }
    }

    @Override
    public final void bindItems(final List<ContentInfo> contents) {
        // The adapter change is posted to the main thread, because RecyclerView adapters must be
        // updated on the UI thread; this lets callers invoke bindItems from any thread.
        ThreadPool.executeOnMain(new Runnable() {
            @Override
            public void run() {
                hotSpotAdapter.setItems(contents);
            }
        });
    }
}
