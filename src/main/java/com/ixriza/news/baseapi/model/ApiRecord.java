/*
 * Plain holder for a key and value with a nullable record id; the no-argument constructor leaves
 * all three null.
 */
package com.ixriza.news.baseapi.model;

public class ApiRecord {
    public Long recordId;
    public String key;
    public String value;

    public ApiRecord(Long recordId, String key, String value) {
        this.recordId = recordId;
        this.key = key;
        this.value = value;
    }

    public ApiRecord() {

    }
}
