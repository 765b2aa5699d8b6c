package com.ixriza.news.callback;

/**
 * Receives values paired with a string key.
 */
public interface KeyedCallback<T> {
    /**
     * Notifies the listener with the given string key.
     */
    void onValue(String key, T value);
}
