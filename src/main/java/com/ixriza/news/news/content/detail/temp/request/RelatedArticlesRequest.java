/*
 * Fetches the first page of articles related to one content item and delivers it only when the
 * list has entries. No LoadState is used, and errors are only logged, so the consumer hears
 * nothing on failure or when the list is empty.
 */
package com.ixriza.news.news.content.detail.temp.request;

import com.ixriza.news.base.api.callback.Consumer;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.board.data.BoardContentResult;
import com.ixriza.news.news.board.data.ContentInfo;

import java.util.HashMap;
import java.util.Map;

public final class RelatedArticlesRequest extends BaseRequest<BoardContentResult> {

  private ContentInfo contentInfo;
  private String tag;
  private com.trello.rxlifecycle2.LifecycleProvider lifecycle;

  public RelatedArticlesRequest(Consumer<BoardContentResult> source, ContentInfo contentInfo,
      String tag, com.trello.rxlifecycle2.LifecycleProvider lifecycle) {
    super(source);
    this.contentInfo = contentInfo;
    this.tag = tag;
    this.lifecycle = lifecycle;
  }

  @Override
  public void start() {
    // With null content info, no request is made and the consumer is never called.
    if (contentInfo != null) {
      NewsApiClient apiClient = NewsApiClient.getInstance();
      Map<String, Object> params = new HashMap<>();
      params.put("id", contentInfo.getContentSelfId());
      // Page 0 is always requested; this class does no paging.
      params.put("currentPageNum", 0);

      ApiRequest<BoardContentResult> request =
          new ApiRequest.ApiRequestBuilder<BoardContentResult>()
              .setUrl("article/getRelatedArticleList")
              .setParams(params)
              .setTag(tag)
              .setLifecycle(lifecycle)
              .setDataClass(BoardContentResult.class)
              .setCallback(
                  new LogCallback<BoardContentResult>() {
                    @Override
                    public void onResult(BoardContentResult result) {
                      // A null result, a null list or an empty list delivers nothing, so the
                      // consumer is called only with at least one related article.
                      if (result != null && result.getList() != null && !result.getList().isEmpty()) {
                        deliver(success(result, 1));
                      }
                    }

                    @Override
                    public void logError(String status, String msg, Throwable t) {
                      // Errors go only to the base logging; nothing reaches the consumer.
                      super.logError(status, msg, t);
                    }
                  })
              .build();
      apiClient.request(request);
    }
  }
}
