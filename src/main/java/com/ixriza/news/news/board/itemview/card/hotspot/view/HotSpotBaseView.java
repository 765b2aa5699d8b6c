/*
 * Base for hot-spot cards that fill their items either from a ContentList event or from the cache.
 * Incoming lists are cut to at most five items, written to HotSpotCache and handed to bindItems.
 * getCacheToRefresh reads the stored list back and binds it. In both paths bindItems runs inside
 * the task passed to ThreadPool.executeCompute.
 */
package com.ixriza.news.news.board.itemview.card.hotspot.view;

import android.content.Context;

import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.message.payload.ContentList;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.itemview.BaseContentView;
import com.ixriza.news.news.board.itemview.card.hotspot.cache.HotSpotCache;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class HotSpotBaseView extends BaseContentView {

    public HotSpotBaseView(Context context) {
        super(context, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContentList event) {
        List<ContentInfo> contentList = event.contents;
        if (contentList != null && !contentList.isEmpty()) {
            cacheAndBind(contentList);
        }
    }

    /**
     * With 8 items, subList(0, 5) keeps indexes 0 to 4, and those five are both written and bound.
     * With 3 items, all three are used. subList is a view of the caller's list, not a copy.
     */
    protected final void cacheAndBind(final List<ContentInfo> contentList) {
        ThreadPool.executeCompute(new Runnable() {
            @Override
            public final void run() {
                // only the first five items are cached and shown
                List<ContentInfo> cacheList = contentList;
                if (contentList.size() > 5) {
                    cacheList = contentList.subList(0, 5);
                }
                HotSpotCache.getInstance().writeCache(cacheList);
                bindItems(cacheList);
            }
        });
    }

    /**
     * Nothing is bound when the cache is missing, unreadable or empty, so the view keeps what it
     * already shows.
     */
    protected void getCacheToRefresh() {
        ThreadPool.executeCompute(new Runnable() {
            @Override
            public final void run() {
                HotSpotCache cache = HotSpotCache.getInstance();
                List<ContentInfo> contentList = cache.readCache();
                if (contentList != null && !contentList.isEmpty()) {
                    bindItems(contentList);
                }
            }
        });
    }

    public abstract void bindItems(List<ContentInfo> contentList);

}
