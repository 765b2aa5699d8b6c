/*
 * Fetches the detail info for one content item. The endpoint is derived from its type, and the id
 * parameter name and response class depend on the content kind. A result goes to the consumer
 * through deliver. Listed not-found errors show the not-found state and deliver null. stop has no
 * effect on this request's callbacks.
 */
package com.ixriza.news.news.content.detail.temp.request;

import com.ixriza.news.base.api.callback.Consumer;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.model.ArticleResponse;
import com.ixriza.news.news.content.model.BnContent;
import com.ixriza.news.news.content.model.ContentBase;
import com.ixriza.news.news.content.model.PostDetail;
import com.ixriza.news.news.content.model.SurveyInfo;
import com.ixriza.news.news.content.model.ThemeContent;

import java.util.HashMap;
import java.util.Map;

public final class ContentInfoRequest extends BaseRequest<ContentBase> {

  private ContentInfo contentInfo;
  private String tag;
  private com.trello.rxlifecycle2.LifecycleProvider lifecycle;

  public ContentInfoRequest(Consumer<ContentBase> source, LoadState callback,
      com.trello.rxlifecycle2.LifecycleProvider lifecycle, ContentInfo contentInfo, String tag) {
    super(source, callback);
    this.contentInfo = contentInfo;
    this.tag = tag;
    this.lifecycle = lifecycle;
  }

  @Override
  public void start() {
    // Without network, the request returns silently and shows no state.
    if (!NetworkUtils.isNetworkAvailable()) {
      return;
    }
    String info = contentInfo.getType();
    if (info == null) {
      return;
    }

    // The lowercased type becomes the path prefix: type "Article" gives "article/getInfo".
    info = info.toLowerCase();

    Map<String, Object> params = new HashMap<>();
    params.put("contentSet", contentInfo.getContentSet());
    // The checks run in order, survey, article, post, breaking, then theme, and the first match
    // wins. If none matches, only contentSet is sent and the data class stays null.
    Class<? extends ContentBase> clazz = null;
    if (contentInfo.isSurvey()) {
      params.put("surveyId", contentInfo.getContentSelfId());
      clazz = SurveyInfo.class;
    } else if (contentInfo.isArticle()) {
      params.put("articleId", contentInfo.getContentSelfId());
      clazz = ArticleResponse.class;
    } else if (contentInfo.isPost()) {
      params.put("postId", contentInfo.getContentSelfId());
      clazz = PostDetail.class;
    } else if (contentInfo.isBreaking()) {
      params.put("bnId", contentInfo.getContentSelfId());
      clazz = BnContent.class;
    } else if (contentInfo.isTheme()) {
      params.put("themeId", contentInfo.getContentSelfId());
      clazz = ThemeContent.class;
    }
    // skipCache makes this call bypass the API client's cache, and the tag and lifecycle are
    // handed to the builder.
    ApiRequest<ContentBase> request =
        new ApiRequest.ApiRequestBuilder<ContentBase>().setUrl(info + "/getInfo")
            .setParams(params).setTag(tag).skipCache().setLifecycle(lifecycle)
            .setDataClass(clazz)
            .setCallback(
                new LogCallback<ContentBase>() {
                  @Override
                  public void onResult(ContentBase result) {
                    // The result is delivered as received with mode 1, without a null check.
                    deliver(success(result, 1));
                  }

                  @Override
                  public void logError(String status, String msg, Throwable t) {
                    super.logError(status, msg, t);
                    // Only these not-found statuses change the screen, and no theme status is
                    // listed. Other errors are only logged. callback must be non-null when these
                    // can occur. A null supplier tells the consumer the detail is not found.
                    if ("BUSINESS_ARTICLE_NOT_FOUND".equals(status)
                        || "BUSINESS_SURVEY_NOT_FOUND".equals(status)
                        || "BUSINESS_POST_NOT_FOUND".equals(status)
                        || "BUSINESS_BN_NOT_FOUND".equals(status)) {
                      callback.showNotFound(msg);
                      deliver(null);
                    }
                  }
                })
            .build();
    NewsApiClient.getInstance().request(request);
  }
}
