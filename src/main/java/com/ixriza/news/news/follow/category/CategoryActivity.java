/*
 * Lists media categories and opens a category's detail screen when one is tapped. showLoading
 * builds the adapter and its click handler. bindAdapter then sets the loading state and starts a
 * group-list request, whose callback switches the load state to empty, error or success. On
 * success it fills the adapter and adds the feedback footer. onRetry restarts the same loader.
 */
package com.ixriza.news.news.follow.category;

import android.view.View;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.api.callback.Lifecycle;
import com.ixriza.news.base.api.callback.Consumer;
import com.ixriza.news.base.api.callback.Supplier2;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.follow.adapter.RecommendCategoryAdapter;
import com.ixriza.news.news.follow.data.MediaCategory;
import com.ixriza.news.news.follow.data.MediaInfoResponse;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import java.util.List;

public class CategoryActivity extends BaseCategoryActivity {
    /**
     * Created in bindAdapter and reused by onRetry; it stays null until bindAdapter has run.
     */
    private Lifecycle loader;

    @Override
    protected final void showLoading() {
        getLoadState().bindViews(loadStateContainer, mRecyclerView);
        // Converts 48dp to pixels for the first margin argument, which is about 144 px on a 3x
        // density screen.
        setLoadStateMargin(DeviceUtils.dp2px(getApplicationContext(), 48.0F), 0);
        adapter = new RecommendCategoryAdapter(this);
        adapter.resetAnimationState();
        // The clicked item is cast to MediaCategory, and its id and name are passed to the detail
        // navigator with false as the second argument.
        adapter.itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public final void onItemClick(View v, int position, Object item) {
                MediaCategory category = (MediaCategory) item;
                NewsNavigator.getInstance().openCategoryDetail(CategoryActivity.this, false, category.getId(), category.getName());
            }
        };
    }

    @Override
    protected final void setupHeader() {
        header.setTitle(R.string.news_media_category_list_title);
    }

    @Override
    protected final void bindAdapter() {
        super.bindAdapter();
        // The loading state is set before the request starts, so the list area shows progress
        // until the callback changes it.
        getLoadState().setState(LoadState.LoadStateType.LOADING);
        loader = new CategoryGroupListLoader(new Consumer<MediaInfoResponse>() {
            @Override
            public final void accept(Supplier2<MediaInfoResponse> apiResponse) {
                // A null response or payload shows the error state, and a missing or empty list
                // shows the empty state. Otherwise the items are bound and the feedback footer is offered.
                if (apiResponse != null && apiResponse.get() != null) {
                    List<MediaCategory> lists = apiResponse.get().getList();
                    if (lists == null || lists.isEmpty()) {
                        getLoadState().showEmpty();
                        return;
                    } else if (adapter == null) {
                        getLoadState().showError();
                        return;
                    } else {
                        getLoadState().setState(LoadState.LoadStateType.SUCCESS);
                        adapter.setItems(lists);
                        // The footer is offered only after a non-empty, successful load.
                        // canAddFeedback returning true lets it through.
                        addFeedbackFooter();
                    }
                } else {
                    getLoadState().showError();
                }
            }
        });
        loader.start();
    }
    @Override
    public final void onRetry() {
        if (loader != null) {
            getLoadState().setState(LoadState.LoadStateType.LOADING);
            loader.start();
        }
    }

    @Override
    protected final boolean canAddFeedback() {
        return true;
    }

    @Override
    protected final boolean showBottomLayout() {
        return false;
    }

    @Override
    public final String applyTheme() {
        return "mediaGroup";
    }
}
