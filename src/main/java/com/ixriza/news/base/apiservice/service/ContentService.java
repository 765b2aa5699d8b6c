/*
 * Retrofit interface for fetching four kinds of content, each with a GET to a complete URL
 * supplied per call through @Url. Every method returns an Observable of the whole Response, so
 * callers can check the HTTP status before reading the typed body.
 */
package com.ixriza.news.base.apiservice.service;

import io.reactivex.Observable;

import com.ixriza.news.news.content.model.ArticleContent;
import com.ixriza.news.news.content.model.BnMediaContent;
import com.ixriza.news.news.content.model.SurveyContent;
import com.ixriza.news.news.content.model.ThemeMediaContent;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 内容相关的 Retrofit API 接口
 */

public interface ContentService {

    @GET
    Observable<Response<ArticleContent>> getArticleContent(@Url String url);

    @GET
    Observable<Response<ThemeMediaContent>> getThemeContent(@Url String url);

    @GET
    Observable<Response<SurveyContent>> getSurveyContent(@Url String url);

    @GET
    Observable<Response<BnMediaContent>> getBnContent(@Url String url);

}
