/*
 * Swaps a single state view in and out of a container that overlays a content view: setState
 * removes the old state view, builds the view for the new state, and switches visibility between
 * the overlay and the content. bindViews has to be called first, because until then setState does
 * nothing. Tip strings set by the show methods are applied when NO_DATA or ERROR views are built.
 * Taps on the empty, error and network views reach retryListener through a double-click check.
 */
package com.ixriza.news.base.ui.component.b;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.news.NewsUtils;

public class LoadStateHelper implements View.OnClickListener, LoadState {
    private Context context;

    private ViewGroup container;
    private View stateView;
    private View contentView;
    /**
     * Changes only when content is shown or a state view is actually added.
     */
    public int state = LoadStateType.CONTENT;
    /**
     * tip is used by the no-data view and retryTip by the error view; each is kept across calls
     * until a method clears it.
     */
    private String tip;
    private String retryTip;

    public interface OnRetryListener {
        void onRetry();
    }

    public OnRetryListener retryListener;

    public LoadStateHelper(Context context) {
        this.context = context;
    }

    public final void bindViews(ViewGroup container, View content) {
        this.container = container;
        contentView = content;
    }

    @Override
    public final void showLoading() {
        setState(LoadStateType.LOADING);
    }

    @Override
    public final void showEmpty() {
        // Unlike showNoData, this keeps any tip from an earlier showNoDataTip.
        setState(LoadStateType.NO_DATA);
    }

    @Override
    public final void showNoData() {
        tip = null;
        setState(LoadStateType.NO_DATA);
    }

    public final void showNoDataTip(String tip) {
        this.tip = tip;
        setState(LoadStateType.NO_DATA);
    }

    public void setupWithTips(String tip1, String tip2) {
        showNoData();
    }

    @Override
    public void showError() {
        retryTip = null;
        setState(LoadStateType.ERROR);
    }

    @Override
    public void showErrorTip(String tip) {
        retryTip = tip;
        setState(LoadStateType.ERROR);
    }

    @Override
    public final void showContent() {
        setState(LoadStateType.CONTENT);
    }

    @Override
    public final void showNotFound(String msg) {
        showNoDataTip(msg);
    }

    @Override
    public final void showNetworkError() {
        setState(LoadStateType.NETWORK_ERROR);
    }

    public final void showServerError() {
        showError();
    }

    public View createLoadingView() {
        // createLoadingView and createErrorView can be overridden, and createErrorView registers
        // this helper as the click listener; the NO_DATA and NETWORK_ERROR views are built inline
        // in setState.
        return new LoadingView(context);
    }

    public View createErrorView() {
        NoDataView errorView = new NoDataView(context);
        errorView.setOnClickListener(this);
        return errorView;
    }

    public final void setState(int newState) {
        // Does nothing without a context or a bound container, and ignores a state of 0.
        if (context == null || container == null || newState == 0) return;
        // CONTENT always hides the overlay and removes the state view, even when the state is
        // already CONTENT.
        if (newState == LoadStateType.CONTENT) {
            state = newState;
            container.setVisibility(View.GONE);
            container.removeView(stateView);
            if (contentView != null) contentView.setVisibility(View.VISIBLE);
        } else if (newState != state || newState == LoadStateType.NO_DATA || newState == LoadStateType.ERROR) {
            container.removeView(stateView);
            stateView = null;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (newState == LoadStateType.LOADING) {
                stateView = createLoadingView();
            } else if (newState == LoadStateType.NO_DATA) {
                stateView = new NoDataView(context);
                stateView.setOnClickListener(this);
                // The tip is applied only when the view is a LoadStateView.
                if (tip != null && stateView instanceof LoadStateView) ((LoadStateView) stateView).setTip(tip);
            } else if (newState == LoadStateType.ERROR) {
                stateView = createErrorView();
                if (retryTip != null && stateView instanceof LoadStateView) ((LoadStateView) stateView).setTip(retryTip);
            } else if (newState == LoadStateType.NETWORK_ERROR) {
                stateView = new NetworkInfo2(context);
                stateView.setOnClickListener(this);
            }

            // For an unknown state stateView stays null: the old view is already removed, but the
            // state value and both visibilities stay as they were.
            if (stateView != null) {
                state = newState;
                if (contentView != null) {
                    contentView.setVisibility(View.GONE);
                }
                container.setVisibility(View.VISIBLE);
                // Index 0 puts the state view beneath any other children already in the container.
                container.addView(stateView, 0, params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that NewsUtils.isNotDoubleClick rejects do not trigger a retry.
        if (NewsUtils.isNotDoubleClick()) {
            if (retryListener != null) {
                retryListener.onRetry();
            }
        }
    }
}
