package com.ixriza.news.base.api.callback;

/**
 * Receives the result of a request (see BaseRequest.deliver).
 */
public interface Consumer<T> {

    void accept(Supplier2<T> supplier);
}
