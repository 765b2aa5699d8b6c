/*
 * Loads every history-read record off the calling thread. start() queues a job on the compute pool
 * that reads all records from the data-layer HistoryReadManager. The job wraps the list as a
 * success result and delivers it to the consumer passed to the constructor.
 */
package com.ixriza.news.settings.history;

import com.ixriza.news.base.api.callback.Consumer;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.news.content.detail.temp.request.BaseRequest;
import com.ixriza.news.settings.history.data.HistoryReadInfo;
import com.ixriza.news.settings.history.data.HistoryReadManager;

import java.util.List;

public final class HistoryLoadTask extends BaseRequest<List<HistoryReadInfo>> {

    public HistoryLoadTask(Consumer<List<HistoryReadInfo>> callback) {
        super(callback);
    }

    @Override
    public final void start() {
        ThreadPool.executeCompute(new Runnable() {
            @Override
            public final void run() {
                List<HistoryReadInfo> historyReadInfoList = HistoryReadManager.getAll();
                // Delivery happens on the pool thread, not the thread that called start().
                HistoryLoadTask.this.deliver(HistoryLoadTask.success(historyReadInfoList, 1));
            }
        });
    }
}
