/*
 * An abstract list screen that puts a RecyclerView under a header bar whose right icon closes the
 * screen. onCreate runs a fixed sequence: bind views, then the subclass's showLoading (which must
 * create adapter), then the header setup. After that it shows either the bottom layout or a search
 * row at the top of the list, and finally calls bindAdapter. Subclasses decide through
 * showBottomLayout and canAddFeedback which of these extras appear. addFeedbackFooter is meant to
 * be called once data has loaded.
 */
package com.ixriza.news.news.follow.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.ui.component.BaseHeader;
import com.ixriza.news.base.ui.widget.recyclerview.layoutmanager.BaseLinearLayoutManager;
import com.ixriza.news.news.follow.search.MediaSearchResultActivity;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.news.tracking.ReportedActivity;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

public abstract class BaseCategoryActivity extends ReportedActivity {

    @BindView(R.id.recycler_view)
    BaseRecyclerView mRecyclerView;
    @BindView(R.id.layout_bottom)
    View mLayoutBottom;

    /**
     * Assigned by subclasses in showLoading. onCreate passes it to addHeader and setAdapter, so it
     * must be non-null by the time showLoading returns.
     */
    protected BaseRecyclerAdapter adapter;

    /**
     * These final overrides fix the load-state support, header, translucency and layout for every
     * subclass.
     */
    @Override
    public final boolean needLoadState() {
        return true;
    }

    @Override
    public final boolean hasHeader() {
        return true;
    }

    @Override
    public final boolean isTranslucent() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.media_fragment_category;
    }




    /**
     * Called from onCreate right after view binding, so mRecyclerView is usable here.
     * Implementations must assign adapter because the search header row is added to it later in
     * onCreate.
     */
    protected abstract void showLoading();

    protected abstract void setupHeader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come first: showLoading and the rest of onCreate read mRecyclerView and
        // mLayoutBottom.
        ButterKnife.bind(this);
        showLoading();
        // The right icon gets the default back icon and, below, a listener that finishes the
        // activity, so it acts as the close button.
        header.setRightIconAttr(BaseHeader.getDefaultBackIconAttr());
        setupHeader();
        header.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        // showBottomLayout decides between two options: true shows the bottom layout, and false
        // adds the search header row instead.
        if (showBottomLayout()) {
            mLayoutBottom.setVisibility(View.VISIBLE);
        }
        BaseLinearLayoutManager layoutManager = new BaseLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        if (!showBottomLayout()) {
            // Inflated with no parent, so RecyclerView layout params are set by hand on the next
            // line: full width, height wrapping content.
            View headerView = LayoutInflater.from(this).inflate(R.layout.board_content_feed_search_view, null, false);
            headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            TextView tvSearch = (TextView) headerView.findViewById(R.id.tv_search);
            tvSearch.setText(R.string.news_media_search_inputbox);
            adapter.addHeader(headerView);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The listener sits on the inflated row itself, so it reacts only if the
                    // clicked view's id is search_view.
                    if (v.getId() == R.id.search_view) {
                        // The double-click guard stops repeated taps from opening several search
                        // screens.
                        if (NewsUtils.isNotDoubleClick()) {
                            Intent intent = new Intent(BaseCategoryActivity.this, MediaSearchResultActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            });
        }
        // Runs last so subclass overrides, which start loading, find the layout manager and header
        // row already in place.
        bindAdapter();
    }

    protected void bindAdapter() {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Adds a footer with a feedback link only when the subclass allows it, an adapter exists and
     * the activity is not finishing. Both loaders call this after a successful or final page.
     */
    public final void addFeedbackFooter() {
        if (canAddFeedback() && adapter != null && !this.isFinishing()) {
            // footer: feedback
            View footer = LayoutInflater.from(this).inflate(R.layout.media_add_feedback_footer, mRecyclerView, false);
            footer.findViewById(R.id.tv_add_feedback).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Opens the feedback screen tagged with the source "media".
                    SettingsManager.getInstance().openFeedback(BaseCategoryActivity.this, "media");
                }
            });
            adapter.addFooter(footer);
        }
    }

    /**
     * Defaults to false, which means the search header row is shown rather than the bottom layout.
     */
    protected boolean showBottomLayout() {
        return false;
    }

    protected boolean canAddFeedback() {
        return false;
    }
}
