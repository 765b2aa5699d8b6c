/*
 * Value object for one action-list entry: an action key, display text and an icon resource id, set
 * once by the constructor and only read afterwards. MoreActionAdapter shows the icon only when the
 * id is above zero.
 */
package com.ixriza.news.base.ui.dialog;

import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;

@SecondTypeAnnotation
public final class ActionItem {

    private String action;
    private String text;
    private int iconResId = -1;

    public final String getAction() {
        return action;
    }

    public final String getText() {
        return text;
    }

    public final int getIconResId() {
        return iconResId;
    }



    //~ Construction ------------------------------------------------------------------------------------------------

    public ActionItem(String action, String text, int iconResId) {
        this.action = action;
        this.text = text;
        this.iconResId = iconResId;
    }
}
