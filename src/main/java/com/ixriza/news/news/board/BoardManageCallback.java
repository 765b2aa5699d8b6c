/*
 * Completes board-management requests. A success from the "boardManage" source posts an enabled
 * Toggle event, and any other source does nothing on success. Errors are logged by the base class
 * and then shown as a toast built from the url and raw response.
 */
package com.ixriza.news.news.board;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.message.payload.Toggle;
import com.ixriza.news.base.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public final class BoardManageCallback extends LogCallback<Object> {
    final BoardManager manager;
    final String source;

    public BoardManageCallback(BoardManager manager, String source) {
        this.manager = manager;
        this.source = source;


    }

    @Override
    public final void onResult(Object response) {
        if (StringUtils.isEqual(this.source, "boardManage")) {
            Toggle toggle = new Toggle();
            toggle.enabled = true;
            EventBus.getDefault().post(toggle);
        }
    }

    @Override
    public final void logError(String url, String response, Throwable throwable) {
        super.logError(url, response, throwable);
        NewsUtils.showErrorToast(url, response);
    }
}
