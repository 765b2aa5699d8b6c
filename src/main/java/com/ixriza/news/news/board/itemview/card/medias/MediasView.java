/*
 * Card that shows a row of followed media in a RecyclerView, plus an "enter all" text that opens
 * the category list. bindViews binds the views, creates the adapter and the reversed layout
 * manager, and connects them, so it has to run before bindContent or onEvent use mediaAdapter.
 * bindContent loads the media list only once, while the adapter is still empty. A MediaEntry event
 * then refreshes just the matching row, using the event's MediaInfo as the change payload.
 */
package com.ixriza.news.news.board.itemview.card.medias;

import android.content.Context;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.message.payload.MediaEntry;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.itemview.BaseContentView;
import com.ixriza.news.news.board.itemview.card.medias.adapter.MediaAdapter;
import com.ixriza.news.news.board.itemview.card.medias.helper.HorizontalLinearLayoutManager;
import com.ixriza.news.news.follow.data.MediaInfo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediasView extends BaseContentView {
    @BindView(R.id.tv_enter_all)
    UIModeTextView mTvEnterAll;
    @BindView(R.id.recycler_view_media_panel)
    BaseRecyclerView mRecyclerViewMediaPanel;

    private MediaAdapter mediaAdapter;
    private HorizontalLinearLayoutManager layoutManager;

    public MediasView(Context context) {
        this(context, (byte) 0);
    }

    /**
     * The byte argument is not used and only sets this constructor apart from the public one.
     */
    private MediasView(Context context, byte unused) {
        super(context, null);
    }

    @Override
    protected final void bindViews() {
        ButterKnife.bind(this);

        mediaAdapter = new MediaAdapter(getContext());
        layoutManager = new HorizontalLinearLayoutManager(getContext(), 0, false);
        // With reverse layout the adapter's first item is placed at the far end of the row, and
        // items run back toward the start.
        layoutManager.setReverseLayout(true);
        mRecyclerViewMediaPanel.setLayoutManager(layoutManager);
        mRecyclerViewMediaPanel.setAdapter(mediaAdapter);
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.board_medias_item;
    }

    @Override
    public final void bindContent(ContentInfo contentInfo) {
        if (contentInfo == null || contentInfo.getMediasInfo() == null) {
            return;
        }

        List<MediaInfo> mediaInfos = contentInfo.getMediasInfo().getList();
        // Items are set only when the adapter has none, so later calls with a different list do
        // not replace what is shown. The contentId is updated only on that first load and only
        // when it is not null.
        if (mediaInfos != null && (mediaAdapter.items == null || mediaAdapter.items.isEmpty())) {
            mediaAdapter.setItems(mediaInfos);
            if (contentInfo.getId() != null) {
                mediaAdapter.contentId = contentInfo.getId();
            }
        }
    }

    @OnClick
    public void setTvEnterAll() {
        // The instance returned here is not used; the navigation goes through the static
        // openCategoryList call.
        NewsNavigator.getInstance();
        NewsNavigator.openCategoryList(getContext());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MediaEntry enter) {
        MediaInfo mediaInfo = enter.media;
        if (mediaInfo == null) {
            return;
        }

        // find the adapter position of the media with the same id
        int position = -1;
        // Example: if the matching media sits at index 2 and the adapter has one header, the row
        // notified below is at adapter position 3. If no id matches, position stays -1 and no row
        // is refreshed.
        List items = mediaAdapter.items;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                MediaInfo info = (MediaInfo) items.get(i);
                if (mediaInfo.getMediaId() == info.getMediaId()) {
                    position = i;
                    break;
                }
            }
        }
        if (position >= 0) {
            mediaAdapter.notifyItemChanged(position + mediaAdapter.getHeaderCount(), mediaInfo);
        }
    }

}
