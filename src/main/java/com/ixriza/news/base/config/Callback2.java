/*
 * Single-method callback that receives one result of type T.
 */
package com.ixriza.news.base.config;

public interface Callback2<T> {
    void handle(T result);
}
