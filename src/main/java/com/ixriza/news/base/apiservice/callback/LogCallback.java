/*
 * Adds no-op debug and error logging hooks to ResultCallback2, leaving onResult for subclasses to
 * implement.
 */
package com.ixriza.news.base.apiservice.callback;

/**
 * 日志方法默认为空实现
 */

public abstract class LogCallback<T> implements ResultCallback2<T> {

    public void logDebug(String msg) {
    }

    public void logError(String exceptionClassName, String msg, Throwable throwable) {
    }

}
