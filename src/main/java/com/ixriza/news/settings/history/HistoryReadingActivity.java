/*
 * Screen that lists the user's reading history. onCreate binds views, sets the header and
 * configures the RecyclerView with a HistoryReadingAdapter. It then creates a HistoryPresenter for
 * this activity. The HistoryView methods map the presenter's results onto the load-state helper
 * and the adapter. Row clicks go back to the presenter to open the content.
 */
package com.ixriza.news.settings.history;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixriza.news.R;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.ui.component.BaseHeader;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.ui.component.b.LoadStateHelper;
import com.ixriza.news.base.ui.component.b.LoadStateView;
import com.ixriza.news.base.ui.widget.recyclerview.decoration.DividerDecoration;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.tracking.ReportedActivity;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import java.util.List;

public class HistoryReadingActivity extends ReportedActivity implements BaseRecyclerAdapter.ItemClickListener, HistoryView {

	private HistoryReadingAdapter adapter;

	private HistoryPresenterContract presenter;

	@BindView(R.id.recyclerview)
	BaseRecyclerView mRecyclerView;

	@Override
	protected final boolean needLoadState() {
		return true;
	}

	@Override
	public final boolean isTranslucent() {
		return true;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.history_read_activity;
	}

	@Override
	protected final LoadStateHelper createLoadState() {
		// The error view is repurposed as the empty state, with a no-data image and the no-history
		// tip. showEmpty displays it.
		return new LoadStateHelper(this){

			@Override
			public final View createErrorView() {
				LoadStateView loadStateView = (LoadStateView)super.createErrorView();
				loadStateView.setImageAttr(R.attr.uitheme_common_state_no_data);
				loadStateView.setTip(R.string.news_no_history_message);
				return loadStateView;
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		header.setTitle(R.string.news_user_setting_history_button);
		// The header's right icon is given the back icon, and tapping it closes the screen.
		header.setRightIconAttr(BaseHeader.getDefaultBackIconAttr());
		header.setRightIconClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				finish();
			}
		});
		this.mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Item animations are off, so refreshing the list does not animate rows.
		this.mRecyclerView.setItemAnimator(null);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		this.mRecyclerView.setLayoutManager(layoutManager);
		DividerDecoration divider = new DividerDecoration(this);
		// Dividers are 2 units high, and no divider is drawn after the last row.
		divider.dividerHeight = 2;
		this.mRecyclerView.setHasFixedSize(true);
		divider.drawLast = false;
		this.mRecyclerView.addItemDecoration(divider);
		this.adapter = new HistoryReadingAdapter(this);
		// Row clicks are routed to onItemClick below.
		this.adapter.itemClickListener = this;
		this.mRecyclerView.setAdapter(this.adapter);
		this.presenter = new HistoryPresenter(this);
		// The presenter is built with this activity as its view, and release is called on it at
		// once.
		this.presenter.release();
	}

	@Override
	public final String applyTheme() {
		return "readedListPage";
	}

	@Override
	public final void onModeChanged(UiMode uiMode) {
		super.onModeChanged(uiMode);
		// Redraws every row so that bound views pick up the new UI mode.
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onItemClick(View view, int position, Object data) {
		// Adapter items are ContentInfo, so the cast holds for rows set through showHistory.
		ContentInfo contentInfo = (ContentInfo) data;
		this.presenter.openContent(this, contentInfo);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching after super.onDestroy ends the presenter's link to this view.
		this.presenter.detachView();
	}

	@Override
	public final void showLoading() {
		this.getLoadState().setState(LoadState.LoadStateType.LOADING);
	}

	@Override
	public final void hideLoading() {
		this.getLoadState().setState(LoadState.LoadStateType.SUCCESS);
	}

	@Override
	public final void showEmpty() {
		// Shows the error view customised in createLoadState.
		this.getLoadState().showError();
	}

	@Override
	public final void showHistory(List<ContentInfo> list) {
		this.adapter.setItems(list);
	}
}
