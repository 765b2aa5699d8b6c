/*
 * Holds a single public boolean flag that starts out false.
 */
package com.ixriza.news.base.message.payload;

// 封装一个flag信息类
public final class FlagState {
    public boolean flagged = false;
}
