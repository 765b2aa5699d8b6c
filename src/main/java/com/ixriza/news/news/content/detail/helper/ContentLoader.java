/*
 * Loads the body and the detail record of a content screen for a BaseContentActivity. The
 * constructor uses the item's type to choose which class parses the cached body and which class
 * the detail request returns. load may first send the detail request. It then reads the disk cache
 * on a compute thread; back on the main thread it shows the cached body, or fetches it through a
 * Retrofit ContentService and caches the reply as Gson JSON. A not-found error from the detail
 * request sets notFound, after which any arriving body is dropped. State changes are shown through
 * the activity's LoadStateHelper.
 */
package com.ixriza.news.news.content.detail.helper;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;

import com.google.gson.Gson;
import com.ixriza.news.base.api.cache.DiskCache;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.RetryOperator;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.apiservice.service.ContentService;
import com.ixriza.news.base.network.HttpClientHolder;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.ui.component.b.LoadStateHelper;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.detail.BaseContentActivity;
import com.ixriza.news.news.content.model.ArticleContent;
import com.ixriza.news.news.content.model.ArticleResponse;
import com.ixriza.news.news.content.model.BnContent;
import com.ixriza.news.news.content.model.BnMediaContent;
import com.ixriza.news.news.content.model.ContentBase;
import com.ixriza.news.news.content.model.NewsContent;
import com.ixriza.news.news.content.model.PostDetail;
import com.ixriza.news.news.content.model.SurveyContent;
import com.ixriza.news.news.content.model.SurveyInfo;
import com.ixriza.news.news.content.model.ThemeContent;
import com.ixriza.news.news.content.model.ThemeMediaContent;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ContentLoader {

    /**
     * Built once by getContentService and shared by every loader.
     */
    private static ContentService contentService;

    BaseContentActivity activity;

    /**
     * Never null after construction, because an empty ContentInfo replaces a missing one.
     */
    ContentInfo contentInfo;

    LoadStateHelper loadingView;

    /**
     * Class that Gson uses in readCache to parse the cached body.
     */
    private Class<? extends NewsContent> contentClass;

    /**
     * Data class handed to the getInfo request in requestContent.
     */
    private Class<? extends ContentBase> responseClass;

    /**
     * Set by requestContent on a not-found error code; once true, showContent and the body
     * subscriber show nothing more.
     */
    public boolean notFound = false;

    private String sourceId;

    public ContentLoader(BaseContentActivity activity, String sourceId) {
        this.activity = activity;
        this.contentInfo = activity.getContentInfo();
        if (contentInfo == null) {
            contentInfo = new ContentInfo();
        }
        this.loadingView = activity.getLoadState();
        this.sourceId = sourceId;

        // Checks run in the order survey, breaking, post, theme; anything else is treated as an
        // article for both classes. A post sets only responseClass.
        if(contentInfo.isSurvey()){
            contentClass = SurveyContent.class;
            responseClass = SurveyInfo.class;
        }
        else{
            if(contentInfo.isBreaking()){
                contentClass = BnMediaContent.class;
                responseClass = BnContent.class;
            }
            else{
                if(contentInfo.isPost()){
                    responseClass = PostDetail.class;
                }
                else{
                    if(contentInfo.isTheme()){
                        contentClass = ThemeMediaContent.class;
                        responseClass = ThemeContent.class;
                    }
                    else{
                        contentClass = ArticleContent.class;
                        responseClass = ArticleResponse.class;
                    }
                }
            }
        }
    }

    /**
     * refresh sends the detail request first. It runs in parallel with the body load below, so it
     * may set notFound before or after the body arrives. With an empty content URL nothing else
     * happens, and the loading state is not shown.
     */
    public final void load(boolean refresh) {
        if(refresh){
            requestContent();
        }
        final String contentUrl = contentInfo.getContentUrl();
        if(!StringUtils.isEmpty(contentUrl)){
            if(loadingView != null){
                loadingView.setState(LoadState.LoadStateType.LOADING);
            }
            // Read the cache in the background, then show it or fetch from the network on the main thread
            ThreadPool.executeCompute(new Runnable() {
                @Override
                public final void run() {
                    final NewsContent cached = readCache();
                    ThreadPool.executeOnMain(new Runnable() {
                        @Override
                        public final void run() {
                            // A cached body counts only when its content id is positive; otherwise
                            // the network is tried.
                            if (cached != null && cached.getContentId() > 0) {
                                showContent(cached);
                            }
                            else{
                                if (!NetworkUtils.isNetworkAvailable()) {
                                    showNetworkError();
                                }
                                else{
                                    // The body endpoint follows the type: survey, article,
                                    // breaking or theme. A type matching none of these sends no
                                    // request and leaves the LOADING state in place.
                                    if (contentInfo.isSurvey()) {
                                        // Each chain retries through RetryOperator and ends when
                                        // the activity is destroyed. The call runs on the io
                                        // scheduler and results are delivered on the main thread,
                                        // so the Observer can update views.
                                        getContentService().getSurveyContent(contentUrl)
                                            .retryWhen(new RetryOperator())
                                            .compose(lifecycleTransformer())
                                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                            .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new ResponseSubscriber().createSubscriber());
                                    } else {
                                        if (contentInfo.isArticle()) {
                                            getContentService().getArticleContent(contentUrl)
                                                .retryWhen(new RetryOperator())
                                                .compose(lifecycleTransformer())
                                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                                .subscribe(new ResponseSubscriber().createSubscriber());
                                        } else {
                                            if (contentInfo.isBreaking()) {
                                                getContentService().getBnContent(contentUrl)
                                                    .retryWhen(new RetryOperator())
                                                    .compose(lifecycleTransformer())
                                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                                    .subscribe(new ResponseSubscriber().createSubscriber());
                                            } else {
                                                if (contentInfo.isTheme()) {
                                                    getContentService().getThemeContent(contentUrl)
                                                        .retryWhen(new RetryOperator())
                                                        .compose(lifecycleTransformer())
                                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                        .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                                        .subscribe(new ResponseSubscriber().createSubscriber());
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * With an activity, RxLifecycle's bindUntilEvent ends the stream at DESTROY, so a late reply
     * does not reach a destroyed screen; without one, an identity transformer passes the stream
     * through unchanged.
     */
    final ObservableTransformer lifecycleTransformer() {
        if(activity != null){
            return activity.bindUntilEvent(com.trello.rxlifecycle2.android.ActivityEvent.DESTROY);
        }
        else{
            return new ObservableTransformer() {
                @Override
                public final ObservableSource apply(io.reactivex.Observable upstream) {
                    return upstream;
                }
            };
        }
    }

    /**
     * Holds no state; each createSubscriber call makes a fresh Observer over Retrofit Response
     * wrappers.
     */
    final class ResponseSubscriber<T extends NewsContent> {
        public final Observer<Response<T>> createSubscriber(){
            return new Observer() {
                @Override
                public final void onNext(Object response){
                    // body() is the parsed content, or null when the response carried none.
                    final NewsContent content = (NewsContent)((Response)response).body();
                    // A null body shows the no-data state and a notFound flag drops the response;
                    // neither is cached.
                    if(content == null || notFound){
                        if(!notFound && activity != null && !activity.isFinishing()){
                            showError();
                        }
                        return;
                    }
                    else{
                        // A finishing activity skips display, but the body is still cached.
                        if(activity != null && !activity.isFinishing()){
                            showContent(content);
                        }
                        // The body is written to DiskCache as Gson JSON on a compute thread, off
                        // the main thread; later load calls read it back through readCache under
                        // the same key.
                        final String cacheKey = getCacheKey();
                        if(StringUtils.isEmpty(cacheKey)){
                            return;
                        }
                        else{
                            ThreadPool.executeCompute(new Runnable() {
                               @Override
                                public final void run(){
                                   DiskCache.put(cacheKey, new Gson().toJson(content));
                               }
                            });
                            return;
                        }
                    }
                }

                @Override
                public final void onSubscribe(io.reactivex.disposables.Disposable disposable){}

                @Override
                public final void onError(Throwable e){
                    // Errors are ignored once the activity is finishing. Otherwise, no network
                    // shows the network-error state and any other failure shows the no-data state.
                    if(activity == null || activity.isFinishing()){
                        return;
                    }
                    else{
                        if(!NetworkUtils.isNetworkAvailable()){
                            showNetworkError();
                        }
                        else{
                            showError();
                        }
                    }

                }

                @Override
                public final void onComplete(){}
            };
        }

    }

    /**
     * Does nothing once notFound is set; a null body or a missing activity falls back to the
     * no-data state.
     */
    final void showContent(NewsContent content) {
        if(!notFound){
            if(content == null || activity == null){
                showError();
            }
            else{
                activity.setContentPayload(content);
            }
        }
    }

    /**
     * Combines type and self id, e.g. type t and id 7 give content_cache_key_t_7, so items of
     * different types with the same id get different keys. Returns null only when contentInfo is
     * null.
     */
    final String getCacheKey(){
        if(contentInfo == null){
            return null;
        }
        else{
            return "content_cache_key_" + contentInfo.getType() + "_" + contentInfo.getContentSelfId();
        }
    }

    /**
     * Called on a compute thread from load. Returns null when there is no key, no cached text, or
     * the text fails to parse as contentClass; the parse exception is printed and swallowed.
     */
    final NewsContent readCache(){
        NewsContent content;
        String cacheKey = getCacheKey();
        if(StringUtils.isEmpty(cacheKey)){
            content = null;
        }
        else{
            String cacheData = DiskCache.get(cacheKey);
            if(StringUtils.isEmpty(cacheData)){
                content = null;
            }
            else{
                try{
                    Gson gson = new Gson();
                    content = gson.fromJson(cacheData, contentClass);
                }
                catch(Exception e){
                    e.printStackTrace();
                    content = null;
                }
            }
        }
        return content;
    }

    /**
     * Fetches the detail record, separate from the body, and hands it to
     * activity.onContentDetailLoaded. Returns without sending when offline or when the type is
     * null.
     */
    public final void requestContent(){
        if(!NetworkUtils.isNetworkAvailable()){
            return;
        }
        else{
            String type = contentInfo.getType();
            if(type == null){
                return;
            }
            else{
                Map<String,Object> params = new HashMap<>();
                // Besides contentSet, one id parameter is added whose name follows the type; a
                // type matching none of the five adds no id.
                params.put("contentSet", contentInfo.getContentSet());
                if(contentInfo.isSurvey()){
                    params.put("surveyId", contentInfo.getContentSelfId());
                }
                else{
                    if(contentInfo.isArticle()){
                        params.put("articleId", contentInfo.getContentSelfId());
                    }
                    else{
                        if(contentInfo.isPost()){
                            params.put("postId", contentInfo.getContentSelfId());
                        }
                        else{
                            if(contentInfo.isBreaking()){
                                params.put("bnId", contentInfo.getContentSelfId());
                            }
                            else{
                                if(contentInfo.isTheme()){
                                    params.put("themeId", contentInfo.getContentSelfId());
                                }
                            }
                        }
                    }
                }
                // The endpoint is the lower-cased type plus /getInfo, e.g. type Survey gives
                // survey/getInfo; the reply is parsed into responseClass, and the request is
                // tagged with sourceId.
                ApiRequest request = new ApiRequest.ApiRequestBuilder()
                    .setUrl(type.toLowerCase() + "/getInfo")
                    .setParams(params)
                    .setTag(sourceId)
                    .skipCache()
                    .setDataClass(responseClass)
                    .setLifecycle(activity)
                    .setCallback(new LogCallback() {
                        @Override
                        public final void onResult(Object response){
                            // A null result is ignored, and so is any result when there is no
                            // activity.
                            ContentBase detail = (ContentBase)response;
                            if(detail != null && activity != null){
                                activity.onContentDetailLoaded(detail);
                            }
                        }

                        @Override
                        public final void logError(String errorCode, String errorMsg, Throwable throwable){
                            super.logError(errorCode, errorMsg, throwable);
                            // Only these four codes mark the content as missing; any other error
                            // is logged by the base class and changes nothing here.
                            if("BUSINESS_ARTICLE_NOT_FOUND".equals(errorCode) ||
                                "BUSINESS_SURVEY_NOT_FOUND".equals(errorCode) ||
                                "BUSINESS_POST_NOT_FOUND".equals(errorCode) ||
                                "BUSINESS_BN_NOT_FOUND".equals(errorCode)){

                                notFound = true;
                                if(loadingView != null){
                                    loadingView.showErrorTip(errorMsg);
                                }
                            }
                        }
                    })
                    .build();
                NewsApiClient.getInstance().request(request);
                return;
            }
        }
    }

    /**
     * Created lazily on first use and reused after that; it uses the shared API HTTP client, Gson
     * for bodies and RxJava2 for Observable return types.
     */
    public static ContentService getContentService() {
        if (contentService == null) {
            contentService = new Retrofit.Builder()
                    .client(HttpClientHolder.InstanceHolder.getInstance().apiClient)
                    .baseUrl("http://www.google.com/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(ContentService.class);
        }
        return contentService;
    }

    /**
     * Shows the no-data state; the call is ignored without a LoadStateHelper.
     */
    public final void showError() {
        if(loadingView != null){
            loadingView.showNoData();
        }
    }

    public final void showNetworkError() {
        if(loadingView != null){
            loadingView.setState(LoadState.LoadStateType.NETWORK_ERROR);
        }
    }
}
