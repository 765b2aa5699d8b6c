/*
 * Push toggle stored as an int, 1 on and 0 off, exposed as a boolean and enabled by default.
 */
package com.ixriza.news.settings;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public class PushSetting {
    private int isEnable = 1;

    public boolean getIsEnable() {
        return isEnable == 1;
    }

    public void setIsEnable(boolean enable) {
        isEnable = enable ? 1 : 0;
    }
}
