/*
 * Declares the calls a load-state overlay answers to and, in LoadStateType, the int codes for its
 * states.
 */
package com.ixriza.news.base.ui.component.b;

/**
 * The states a screen's load-state overlay can show.
 */
public interface LoadState {

    /**
     * State codes for LoadStateHelper.setState (0 is ignored there).
     */
    final class LoadStateType {
        public static final int CONTENT = 1;
        public static final int LOADING = 2;
        public static final int NO_DATA = 3;
        public static final int ERROR = 4;
        public static final int NETWORK_ERROR = 5;
        /**
         * SUCCESS, EMPTY and NO_NETWORK are aliases equal to CONTENT, NO_DATA and NETWORK_ERROR,
         * so one switch cannot list both names of a pair as cases.
         */
        public static final int SUCCESS = CONTENT;
        public static final int EMPTY = NO_DATA;
        public static final int NO_NETWORK = NETWORK_ERROR;

        /**
         * Private so the holder of constants is never instantiated.
         */
        private LoadStateType() {
        }
    }

    void showLoading();

    /**
     * showEmpty and showNoData are separate calls even though EMPTY and NO_DATA share one code.
     */
    void showEmpty();

    void showNoData();

    void showError();

    void showErrorTip(String tip);

    void showContent();

    void showNotFound(String msg);

    void showNetworkError();
}
