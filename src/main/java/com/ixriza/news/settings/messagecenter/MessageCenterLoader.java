/*
 * Pages the message center list from "message/getMessageList" through PagingController. It passes
 * MessageCenterRequest.class and the given list and adapter to the base class. The activity
 * supplies the state view and the refresh layout.
 */
package com.ixriza.news.settings.messagecenter;

import com.ixriza.widget.adapter.BaseRecyclerAdapter;
import com.ixriza.news.base.apiservice.ApiResponse2;
import com.ixriza.news.base.apiservice.PagingController;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.settings.messagecenter.api.MessageCenterRequest;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.Map;

/**
 * 消息中心数据加载器
 */
public final class MessageCenterLoader extends PagingController {
    public MessageCenterLoader(BaseRecyclerView listView,
                               BaseRecyclerAdapter adapter,
                               LifecycleProvider provider)  {
        super(MessageCenterRequest.class, listView, adapter, provider);
    }

    @Override
    public Map<String,Object> buildParams(int lastId) {
        return null;
    }

    @Override
    public String getUrl() {
        return "message/getMessageList";
    }

    @Override
    public void onLoadError() {

    }

    /**
     * On the first load the adapter's items are emptied, so a refresh does not keep rows from the
     * earlier list.
     */
    @Override
    public void bindResult(ApiResponse2 response, boolean firstLoad, final boolean fromCache) {
        if(firstLoad) {
            this.adapter.setItems(null);
        }
    }


}
