/*
 * Abstract unit of work exposing a single argument-less run method.
 */
package com.ixriza.news.base.dispatch;

public abstract class Task {

    public abstract void run();

}
