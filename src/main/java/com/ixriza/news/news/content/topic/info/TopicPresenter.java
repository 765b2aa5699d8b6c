/*
 * Loads one topic's info from the server and moves a TopicView through its load states. The
 * constructor passes the presenter to the view through accept. loadTopic then reads the topic id,
 * tag and lifecycle from the view and sends a topic/getInfo request. Its callback maps the outcome
 * to CONTENT, EMPTY, ERROR or NO_NETWORK, or shows the server's own message when the topic is not
 * found. A successful load also writes the topic to read history.
 */
package com.ixriza.news.news.content.topic.info;

import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.board.data.TopicHolder;
import com.ixriza.news.news.content.topic.info.TopicContract.TopicView;
import com.ixriza.news.settings.history.HistoryReadManager;
import com.ixriza.news.settings.history.data.HistoryReadSource;

import java.util.HashMap;
import java.util.Map;

public final class TopicPresenter {

    final TopicView view;

    public TopicPresenter(TopicView view) {
        this.view = view;
        // The view gets this presenter through its Callback2 accept during construction, before
        // any load has run.
        view.accept(this);
    }

    public final void loadTopic() {
        // With no network, no request is sent and the view only receives NO_NETWORK.
        if (!NetworkUtils.isNetworkAvailable()) {
            view.setState(LoadState.LoadStateType.NO_NETWORK);
            return;
        }
        view.setState(LoadState.LoadStateType.LOADING);

        long topicId = view.getTopicId();
        // The string returned by getContentSource becomes the request tag.
        String fetchTag = view.getContentSource();
        LogCallback callback = new LogCallback() {
            @Override
            public void onResult(Object data) {
                TopicHolder payload = (TopicHolder) data;
                // A null payload is a successful call with no topic, so it shows EMPTY rather than
                // an error. History is written only when a topic arrives.
                if (payload != null) {
                    view.showTopic(payload.getTopic());
                    view.setState(LoadState.LoadStateType.CONTENT);
                    HistoryReadManager.updateRecord(new HistoryReadSource(payload));
                } else {
                    view.setState(LoadState.LoadStateType.EMPTY);
                }
            }

            @Override
            public void logError(String errorCode, String errorMessage, Throwable throwable) {
                super.logError(errorCode, errorMessage, throwable);
                boolean errorTips = false;

                // Only a not-found code that comes with a non-empty message shows that text. Any
                // other failure, and a not-found with an empty message, falls back to a state
                // chosen by checking the network again; for example, a working network gives
                // ERROR.
                if ("BUSINESS_TOPIC_NOT_FOUND".equals(errorCode)
                        && !StringUtils.isEmpty(errorMessage)) {
                    errorTips = true;
                }
                if (errorTips) {
                    // topic not found, show the server message
                    view.showError(errorMessage);
                } else {
                    view.setState(NetworkUtils.isNetworkAvailable()
                            ? LoadState.LoadStateType.ERROR : LoadState.LoadStateType.NO_NETWORK);
                }
            }
        };
        // The request is bound to the view's RxLifecycle provider, which that library uses to end
        // the call in step with the screen's lifecycle.
        com.trello.rxlifecycle2.LifecycleProvider lifecycle = view.getLifecycleProvider();

        Map<String, Object> params = new HashMap<>();
        params.put("topicId", topicId);
        ApiRequest request = new ApiRequest.ApiRequestBuilder()
                .setUrl("topic/getInfo")
                .setParams(params)
                .setTag(fetchTag)
                .setDataClass(TopicHolder.class)
                .setCallback(callback)
                .setLifecycle(lifecycle)
                .build();
        NewsApiClient.getInstance().request(request);
    }
}
