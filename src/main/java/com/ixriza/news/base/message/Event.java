/*
 * Empty interface; implementing types gain no methods from it.
 */
package com.ixriza.news.base.message;

public interface Event {
}
