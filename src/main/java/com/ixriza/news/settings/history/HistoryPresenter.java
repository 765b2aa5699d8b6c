/*
 * Loads the reading history for the history screen and hands it to a HistoryView. The constructor
 * creates a HistoryLoadTask with this presenter as its consumer. release() shows the loading state
 * and starts that task, and the task's result comes back through accept(). accept() keeps at most
 * 100 records, turns each into a ContentInfo and drops those with neither a title nor an image
 * URL. It then posts either the list or the empty state to the main thread. detachView() clears
 * the view, and each posted update checks for null first, so results that arrive after a detach
 * are dropped.
 */
package com.ixriza.news.settings.history;

import android.app.Activity;
import android.text.TextUtils;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.base.api.callback.Consumer;
import com.ixriza.news.base.api.callback.Supplier2;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.EventInfo;
import com.ixriza.news.news.board.data.ShortContent;
import com.ixriza.news.news.board.data.ThemeInfo;
import com.ixriza.news.news.board.data.Topic;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.settings.history.data.HistoryReadInfo;

import java.util.ArrayList;
import java.util.List;

public final class HistoryPresenter implements Consumer<List<HistoryReadInfo>>, HistoryPresenterContract {

    /**
     * Created once per presenter and started again by each release() call.
     */
    private HistoryLoadTask loader;
    /**
     * Set to null by detachView(). Each Runnable posted to the main thread reads this field when
     * it runs instead of capturing it, so it sees a detach that happens between posting and
     * running.
     */
    HistoryView view;


    public HistoryPresenter(HistoryView view) {
        this.view = view;
        loader = new HistoryLoadTask(this);
    }

    @Override
    public final void release() {
        if (view != null) {
            view.showLoading();
        }
        loader.start();
    }

    @Override
    public final void openContent(Activity activity, ContentInfo itemData) {
        // Navigation happens only when NewsUtils.isNotDoubleClick() returns true. The "readed" tag
        // and the true flag are passed to the navigator unchanged.
        if (NewsUtils.isNotDoubleClick()) {
            NewsNavigator.getInstance().openContent(activity, itemData, "readed", true);
        }
    }

    @Override
    public final void detachView() {
        view = null;
    }

    @Override
    public final void accept(Supplier2<List<HistoryReadInfo>> supplier) {
        if (supplier != null && supplier.get() != null && supplier.get().size() != 0) {
            List<HistoryReadInfo> historyReadList = supplier.get();
            // Only the first 100 records are shown; the rest are handed over to HistoryReadManager.
            if (historyReadList.size() > 100) {
                // Example with 130 records: records 100 to 129 go to HistoryReadManager and 0 to 99
                // stay. Both sublists are views over the supplier's list, not copies.
                HistoryReadManager.saveRecords(historyReadList.subList(100, historyReadList.size()));
                historyReadList = historyReadList.subList(0, 100);
            }

            List<ContentInfo> list = new ArrayList<>();
            // Each record is rebuilt into a fresh ContentInfo, and its stored content string is
            // parsed so checkContent can read the typed payload. Dropped items still count toward
            // the 100 cap, so 100 records with 3 failing the check show 97.
            for (HistoryReadInfo readInfo : historyReadList) {
                ContentInfo contentInfo = readInfo.transformToContentInfo();
                contentInfo.parseContentStr();
                if (checkContent(contentInfo)) {
                    list.add(contentInfo);
                }
            }
            // If every record fails checkContent, the screen gets the same empty state as when
            // there were no records.
            if (list.size() == 0) {
                ThreadPool.executeOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.showEmpty();
                        }
                    }
                });
            } else {
                final List<ContentInfo> arrayList = list;
                ThreadPool.executeOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.hideLoading();
                            view.showHistory(arrayList);
                        }
                    }
                });

            }

        } else {
            ThreadPool.executeOnMain(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.showEmpty();
                    }
                }
            });
        }
    }

    /**
     * Decides whether a history item has enough to draw. It takes the title and the first image
     * from whichever of the five payload types the item holds, and returns false at once when that
     * payload is missing. The item is kept when the title is non-empty or the image has a
     * non-empty right URL. An item of none of the five types has neither, so it is dropped.
     * Example: an article with an empty title and one image whose right URL is set passes.
     */
    private boolean checkContent(ContentInfo contentInfo) {
        String title = null;
        ImageElement image = null;
        boolean isFine = false;
        if (contentInfo.isArticle()) {
            BoardContent article = contentInfo.getArticleInfo();
            if (article != null) {
                title = article.getTitle();
                if (article.getImages() != null && article.getImages().size() != 0) {
                    image = article.getImages().get(0);
                }
            } else {
                return false;
            }
        } else if (contentInfo.isTopic()) {
            Topic topic = contentInfo.getTopicInfo();
            if (topic != null) {
                title = topic.getName();
                // Topics and events carry a single image rather than a list, so no first-element
                // pick is needed.
                image = topic.getImage();
            } else {
                return false;
            }
        } else if (contentInfo.isEvent()) {
            EventInfo eventInfo = contentInfo.getEventInfo();
            if (eventInfo != null) {
                title = eventInfo.getContent();
                image = eventInfo.getImage();
            } else {
                return false;
            }
        } else if (contentInfo.isBreaking()) {
            ShortContent breaking = contentInfo.getBreakingInfo();
            if (breaking != null) {
                title = breaking.getTitle();
                if (breaking.getImages() != null && breaking.getImages().size() != 0) {
                    image = breaking.getImages().get(0);
                }
            } else {
                return false;
            }
        } else if (contentInfo.isTheme()) {
            ThemeInfo theme = contentInfo.getThemeInfo();
            if (theme != null) {
                title = theme.getTitle();
                if (theme.getImages() != null && theme.getImages().size() != 0) {
                    image = theme.getImages().get(0);
                }
            } else {
                return false;
            }
        }
        if (TextUtils.isEmpty(title) && (image == null || TextUtils.isEmpty(image.getRightUrl()))) {
            isFine = false;
        } else {
            isFine = true;
        }
        return isFine;
    }
}
