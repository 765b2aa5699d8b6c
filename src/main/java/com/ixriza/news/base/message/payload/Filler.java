/*
 * Empty final class with no fields or methods.
 */
package com.ixriza.news.base.message.payload;

public final class Filler {
    // 空Filler类
}
