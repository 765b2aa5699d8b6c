/*
 * Callbacks the history presenter uses to show loading, empty, or the history list.
 */
package com.ixriza.news.settings.history;

import com.ixriza.news.news.board.data.ContentInfo;

import java.util.List;

public interface HistoryView {

    void showLoading();

    void hideLoading();

    void showEmpty();

    void showHistory(List<ContentInfo> list);

}
