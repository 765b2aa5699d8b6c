package com.ixriza.news.base.api.callback;

/**
 * Gives a result to a {@link Consumer}.
 */
public interface Supplier2<T> {

    T get();
}
