/*
 * Actions the history screen asks of its presenter: load, open an item, detach.
 */
package com.ixriza.news.settings.history;

import android.app.Activity;

import com.ixriza.news.news.board.data.ContentInfo;

public interface HistoryPresenterContract {

    void release();

    void openContent(Activity activity, ContentInfo itemData);

    void detachView();
}
