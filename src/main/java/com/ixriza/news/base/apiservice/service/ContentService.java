package com.ixriza.news.base.apiservice.service;

import b.b.l;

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
    l<Response<ArticleContent>> getArticleContent(@Url String url);

    @GET
    l<Response<ThemeMediaContent>> getThemeContent(@Url String url);

    @GET
    l<Response<SurveyContent>> getSurveyContent(@Url String url);

    @GET
    l<Response<BnMediaContent>> getBnContent(@Url String url);

}
