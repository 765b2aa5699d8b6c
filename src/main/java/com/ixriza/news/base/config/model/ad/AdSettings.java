/*
 * Global ad settings with a single ad quantity, which is 0 until set.
 */
package com.ixriza.news.base.config.model.ad;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public final class AdSettings {

    private int adQuantity;

    public final int getAdQuantity() {
        return adQuantity;
    }

    public final void setAdQuantity(int adQuantity) {
        this.adQuantity = adQuantity;
    }
}
