/*
 * Single-method callback that delivers one result of type T.
 */
package com.ixriza.news.base.apiservice.callback;

/**
 *  结果回调接口
 */

public interface ResultCallback2<T> {

    void onResult(T data);

}
