/*
 * Mutable static defaults: page size 5, retry limit 10.
 */
package com.ixriza.news.constants;

public final class Limits {
    public static int pageSize = 5;

    public static int maxRetries = 10;
}
