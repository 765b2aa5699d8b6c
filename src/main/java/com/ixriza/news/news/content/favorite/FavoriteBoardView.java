/*
 * Board view for the favorites list; it never auto-loads or pages. Its refresh task is
 * FavoriteListLoader, which fills the list from the local cache and from the server. The adapter
 * is wired so that a tap opens the content and a long press asks for confirmation and then
 * unfavorites the item. When the list empties, it either reloads or shows the empty view.
 * syncFavorite keeps the list in step with favorite events posted from other screens.
 */
package com.ixriza.news.news.content.favorite;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixriza.widget.adapter.BaseRecyclerAdapter;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.apiservice.PagingController;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.message.payload.ContentEntry;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.ui.component.b.LoadStateHelper;
import com.ixriza.news.base.ui.dialog.CommonConfirmDialog;
import com.ixriza.news.base.ui.dialog.LoadingDialog;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.view.BaseBoardView;
import com.ixriza.news.news.board.view.BoardContract;

public final class FavoriteBoardView extends BaseBoardView {

    /**
     * Used as the lifecycle for removal requests started from the long-press dialog.
     */
    FavoriteActivity activity;

    public FavoriteBoardView(FavoriteActivity activity, BoardContract callbacks) {
        super(activity, callbacks);
        this.activity = activity;
    }

    @Override
    public String getContentSource() {
        return "favorites";
    }

    @Override
    public long getBoardId() {
        // -1 because favorites belong to no board.
        return -1;
    }

    @Override
    public boolean isAutoLoad() {
        return false;
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    public PagingController createRefreshTask() {
        return new FavoriteListLoader(this);
    }

    @Override
    public void setupAdapterCallbacks() {
        // Runs after any removal. When the list reaches zero items, it shows the error view, which
        // the activity styles as "no favorites", if the loader reports the end. Otherwise it
        // reloads through the loader with a null argument.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                if (adapter.items.size() <= 0) {
                    if (refreshTask.isEnd) {
                        contract.getStateView().showError();
                    } else {
                        refreshTask.refresh(null);
                    }
                }
            }
        });
        adapter.itemClickListener = new BaseRecyclerAdapter.ItemClickListener<ContentInfo>() {
            @Override
            public void onItemClick(View view, int position, final ContentInfo contentInfo) {
                // Ignores a second tap that comes too quickly, so the content is not opened twice.
                if (NewsUtils.isNotDoubleClick()) {
                    NewsNavigator.getInstance();
                    NewsNavigator.openContent(getContext(), contentInfo, getContentSource(), true);
                }
            }
        };
        adapter.itemLongClickListener = new BaseRecyclerAdapter.ItemLongClickListener<ContentInfo>() {
            @Override
            public void onItemLongClick(final ContentInfo contentInfo) {
                new CommonConfirmDialog.Builder(getContext())
                        .setContent(R.string.news_content_favourite_cancel_tooltip)
                        .setPositiveButton(R.string.news_delete_button, new CommonConfirmDialog.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The loading dialog is shown before the request starts and is
                                // dismissed on both success and error.
                                final LoadingDialog loadingDialog = new LoadingDialog(getContext());
                                Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success, removeFavorite has already deleted the local
                                        // row and posted the unfavorite event before this callback
                                        // runs.
                                        FavoriteActions.removeFavorite(contentInfo, "favorites", new LogCallback() {
                                            @Override
                                            public void onResult(Object result) {
                                                // Removing the item fires the observer above, so
                                                // deleting the last favorite switches the screen to
                                                // the empty view.
                                                adapter.removeItem(contentInfo);
                                                loadingDialog.dismiss();
                                            }

                                            @Override
                                            public void logError(String errorCode, String errorMsg, Throwable throwable) {
                                                super.logError(errorCode, errorMsg, throwable);
                                                loadingDialog.dismiss();
                                            }
                                        }, activity);
                                    }
                                };
                                loadingDialog.show();
                                // The runnable runs at once on the click thread and only starts
                                // the asynchronous request.
                                r.run();
                            }
                        })
                        .setNegativeButton(R.string.news_cancel_button, null)
                        .dialog.show();
            }
        };
    }

    /**
     * Applies a favorite change, matching items by content id and type. A newly favorited item
     * missing from the list is added at the top, and an unfavorited item present in the list is
     * removed. Any other combination changes nothing.
     */
    public void syncFavorite(ContentEntry contentEntry){
        ContentInfo info = contentEntry.content;
        ContentInfo favoriteItem = adapter.findContent(info.getContentSelfId(), info.getType());
        if(contentEntry.checked && favoriteItem == null){
            // Skips items without a content string, matching the rule in FavoriteActions that only
            // such items are cached locally.
            if (!StringUtils.isEmpty(info.getContentStr())) {
                adapter.insertItem(0, info);
                LoadStateHelper stateView = contract.getStateView();
                // Leaves the empty view when the first item arrives, for example after the user
                // had removed every favorite.
                if (stateView.state != LoadState.LoadStateType.CONTENT)
                    stateView.setState(LoadState.LoadStateType.CONTENT);
            }
        } else if(!contentEntry.checked && favoriteItem != null){
            // This may empty the list, in which case the adapter observer shows the empty view or
            // reloads.
            adapter.removeItem(favoriteItem);
        }
    }
}
