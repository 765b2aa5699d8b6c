/*
 * Holds one mutable static threshold, 300 unless reassigned.
 */
package com.ixriza.news.news.content.detail.helper;

public final class DetailConfig {

    public static int THRESHOLD = 300;
}
