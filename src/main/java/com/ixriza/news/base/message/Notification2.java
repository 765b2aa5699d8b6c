/*
 * Sub-interface of Event that adds no methods of its own.
 */
package com.ixriza.news.base.message;

public interface Notification2 extends Event {
}
