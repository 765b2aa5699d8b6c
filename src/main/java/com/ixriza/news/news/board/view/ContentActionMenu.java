/*
 * Builds a more-actions list dialog for one piece of content and runs the chosen action. The
 * dialog shows any caller items, then a shield item, a reduce-source item for articles and
 * breaking items, and a report item. Shield and reduce-source post an EventBus event and send a
 * dislike request to the server, while report opens ReportActivity. After a handled click the
 * caller's listener is also called.
 */
package com.ixriza.news.news.board.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.message.payload.ContentCarrier;
import com.ixriza.news.base.message.payload.ContentHolder;
import com.ixriza.news.base.ui.dialog.ActionItem;
import com.ixriza.news.base.ui.dialog.ListDialog;
import com.ixriza.news.base.ui.dialog.MoreActionAdapter;
import com.ixriza.news.base.ui.notify.ClickDebouncer;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.report.ReportActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContentActionMenu {
    public ListDialog<ActionItem> menu;
    Context context;
    ContentInfo contentInfo;
    String contentSource;
    String source;
    /**
     * Gates item clicks: a click is handled only when allowClick() returns true.
     */
    ClickDebouncer loginChecker = new ClickDebouncer();

    /**
     * With a null contentInfo the adapter gets a null item list, and clicks do nothing because the
     * click handler checks contentInfo again. Caller items keep their order and always come before
     * the built-in items, with report last.
     */
    public ContentActionMenu(Context context, ContentInfo contentInfo, List<ActionItem> actionItems, final ListDialog.ItemClickListener<ActionItem> listener, String contentSource, String source) {
        this.context = context;
        this.contentInfo = contentInfo;
        this.contentSource = contentSource;
        this.source = source;
        List<ActionItem> items;
        if (this.contentInfo == null) {
            items = null;
        } else {
            items = new ArrayList<>();
            if (actionItems != null) {
                items.addAll(actionItems);
            }
            String item1Title = NewsApplication.getInstance().getString(R.string.news_shield_content_button);
            items.add(new ActionItem("shield_content", item1Title, R.drawable.more_action_shield_content));
            // Reduce-source is offered only for articles and breaking items, so other types show
            // two built-in items.
            if (this.contentInfo.isArticle() || this.contentInfo.isBreaking()) {
                String item2Title = NewsApplication.getInstance().getString(R.string.news_reduce_source_content_button);
                items.add(new ActionItem("reduce_source_content", item2Title, R.drawable.more_action_reduce_source_content));
            }
            String item3Title = NewsApplication.getInstance().getString(R.string.news_content_report_button);
            items.add(new ActionItem("report", item3Title, R.drawable.more_action_report));
        }
        MoreActionAdapter adapter = new MoreActionAdapter(this.context, items);
        menu = new ListDialog<>(this.context);
        menu.showDividers = false;
        menu.adapter = adapter;
        menu.listener = new ListDialog.ItemClickListener<ActionItem>() {
            @Override
            public void onItemClick(View view, int position, ActionItem item) {
                if (loginChecker.allowClick()) {
                    if (ContentActionMenu.this.context != null && ContentActionMenu.this.contentInfo != null) {
                        String action = item.getAction();
                        if (StringUtils.isEqual(action, "shield_content")) {
                            reportDislike(action);
                        } else if (StringUtils.isEqual(action, "reduce_source_content")) {
                            reportDislike(action);
                        } else if (StringUtils.isEqual(action, "report")) {
                            Intent intent = new Intent(ContentActionMenu.this.context, ReportActivity.class);
                            intent.putExtra("content_info", ContentActionMenu.this.contentInfo);
                            intent.putExtra("content_source", ContentActionMenu.this.contentSource);
                            intent.putExtra("source", ContentActionMenu.this.source);
                            ContentActionMenu.this.context.startActivity(intent);
                        }
                        // The caller's listener runs after the built-in action. It also runs for
                        // caller-supplied items, which this handler does not act on itself.
                        if (listener != null) {
                            listener.onItemClick(view, position, item);
                        }
                    }
                }
            }
        };
    }

    /**
     * With no network, a failure toast is shown and nothing is posted or sent. Otherwise the event
     * is posted before the request goes out, so subscribers react at once whatever the server
     * answers. A reason other than the two known ones posts no event but still sends the request.
     */
    private void reportDislike(final String reason) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showResultToast(false, NewsUtils.getNoInternetMessage());
            return;
        }
        if (StringUtils.isEqual(reason, "shield_content")) {
            ContentCarrier carrier = new ContentCarrier(contentInfo);
            org.greenrobot.eventbus.EventBus.getDefault().post(carrier);
        } else if (StringUtils.isEqual(reason, "reduce_source_content")) {
            ContentHolder holder = new ContentHolder(contentInfo);
            org.greenrobot.eventbus.EventBus.getDefault().post(holder);
        }
        NewsApiClient apiClient = NewsApiClient.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("contentId", contentInfo.getContentSelfId());
        params.put("contentType", contentInfo.getType());
        params.put("contentSet", contentInfo.getContentSet());
        params.put("contentSource", contentSource);
        // relatedContentId is sent only when base info exists and its id is positive; for example,
        // a bnId of 0 leaves the key out.
        if (contentInfo.getBaseInfo() != null && contentInfo.getBaseInfo().getBnId() > 0) {
            params.put("relatedContentId", contentInfo.getBaseInfo().getBnId());
        }
        params.put("reason", reason);
        // Success toasts depend on the reason. Errors are first logged by the base callback and
        // then shown to the user.
        LogCallback callback = new LogCallback() {
            @Override
            public void onResult(Object o) {
                if (StringUtils.isEqual(reason, "shield_content")) {
                    ToastUtils.showResultToastRes(true, R.string.news_shield_success_tooltip);
                } else if (StringUtils.isEqual(reason, "reduce_source_content")) {
                    ToastUtils.showResultToastRes(true, R.string.news_reduce_source_content_tooltip);
                }
            }

            @Override
            public void logError(String code, String message, Throwable e) {
                super.logError(code, message, e);
                NewsUtils.showErrorToast(code, message);
            }
        };
        // The request is tagged with the source value and expects a String response.
        apiClient.request(new ApiRequest.ApiRequestBuilder().setUrl("content/dislike").setParams(params).setTag(source).setDataClass(String.class).setCallback(callback).build());
    }
}
