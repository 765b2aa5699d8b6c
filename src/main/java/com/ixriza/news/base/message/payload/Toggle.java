/*
 * Holds one public enabled flag that starts out false.
 */
package com.ixriza.news.base.message.payload;

public final class Toggle {
    // 状态转换类
    public boolean enabled = false;
}
