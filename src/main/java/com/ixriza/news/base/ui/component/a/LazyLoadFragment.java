/*
 * Defers a fragment's data loading until the page is both started and marked visible to the user,
 * calling lazyLoad from whichever of onStart or setUserVisibleHint completes that pair. hasLoaded
 * is not set in this class, so lazyLoad runs again on each later check until a subclass sets it.
 * Load state is always on for these fragments.
 */
package com.ixriza.news.base.ui.component.a;

import android.os.Bundle;

import com.ixriza.news.base.ui.component.BaseFragment;

public abstract class LazyLoadFragment extends BaseFragment {
    public boolean hasLoaded = false;
    protected boolean isPageVisible = false;

    @Override
    public void onStart() {
        super.onStart();
        // isPageVisible becomes true on onStart and false only in onDestroyView, so it follows the
        // view's lifetime rather than onStop.
        isPageVisible = true;
        checkLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkLazyLoad();
    }

    protected void checkLazyLoad() {
        // Example: the hint turns true before onStart, so nothing loads yet; onStart then sets
        // isPageVisible and the same check calls lazyLoad.
        if (getUserVisibleHint() && !hasLoaded && isPageVisible) {
            lazyLoad();
        }
    }

    @Override
    public final boolean needLoadState() {
        return true;
    }

    @Override
    public final boolean isViewAlive() {
        return super.isViewAlive() && isPageVisible;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPageVisible = false;
    }

    /* lazy load */
    public abstract void lazyLoad();

    /* recover from state */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The visibility hint is saved under the key "user_visible".
        outState.putBoolean("user_visible", this.getUserVisibleHint());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.getBoolean("user_visible", false);
        }

        super.onViewStateRestored(savedInstanceState);
    }
}
