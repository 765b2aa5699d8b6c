package com.ixriza.news.base.apiservice;

/**
 * The request engine under the name NewsApiClient extends.
 */
public abstract class BaseApiClient<S> extends BaseApiService2<S> {
}
