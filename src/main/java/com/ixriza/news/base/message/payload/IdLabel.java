/*
 * Pairs a numeric id with a text label, both public and mutable.
 */
package com.ixriza.news.base.message.payload;

public final class IdLabel {

    public long id;
    public String label;

    public IdLabel(long id, String label) {
        this.id = id;
        this.label = label;
    }

}
