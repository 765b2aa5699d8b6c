/*
 * Declares an empty final class that holds no state and defines no behaviour.
 */
package com.ixriza.news.news.ad.admob;

public final class AdmobMarker {
}
