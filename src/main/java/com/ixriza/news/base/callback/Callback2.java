/*
 * Generic one-method callback that hands a single value of type T to whoever implements it.
 */
package com.ixriza.news.base.callback;

public interface Callback2<T> {
    //接口方法，在实现类中实现
    void accept(T t);
}
