package com.ixriza.news.base.api.callback;

/**
 * A ready value; refCount carries the cache mode given by BaseRequest.success.
 */
public class ValueHolder<T> implements Supplier2<T> {

    public int refCount;

    private final T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }
}
