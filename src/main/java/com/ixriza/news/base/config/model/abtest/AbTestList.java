/*
 * Wraps the list of A/B tests in a single list field, the shape kept in the ab_tests slot.
 */
package com.ixriza.news.base.config.model.abtest;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

import java.util.List;

@SecondTypeAnnotation
public final class AbTestList {
    private List<AbTest> list;
    
    public final List<AbTest> getList() {
        return list;
    }
    
    public final void setList(List<AbTest> list) {
        this.list = list;
    }
}
