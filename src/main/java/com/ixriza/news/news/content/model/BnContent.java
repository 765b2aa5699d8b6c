/*
 * A ContentBase whose getId returns its own bnId, ignoring the inherited id.
 */
package com.ixriza.news.news.content.model;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public class BnContent extends ContentBase {

    private long bnId;

    public long getBnId() {
        return bnId;
    }

    public void setBnId(long bnId) {
        this.bnId = bnId;
    }

    @Override
    public long getId() {
        return bnId;
    }
}
