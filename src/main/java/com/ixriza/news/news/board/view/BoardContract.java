/*
 * Host callbacks a board view uses for refresh, loadability and load state.
 */
package com.ixriza.news.news.board.view;

import com.ixriza.news.base.ui.component.b.LoadStateHelper;

public interface BoardContract {

    void onRefresh();

    boolean isLoadable();

    LoadStateHelper getStateView();
}
