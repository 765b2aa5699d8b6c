/*
 * A mutable pair of strings with public key and value fields.
 */
package com.ixriza.news.news.content.model2;

public final class ContentPair {
    public String key;
    public String value;
}
