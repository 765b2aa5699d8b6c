/*
 * Reads a fixed set of android-namespace attributes from a view's XML and records the id of each
 * one given as a theme attribute reference. This lets a view re-resolve its text color,
 * background, compound drawables, button and image when the mode changes. A field stays -1 when
 * its attribute is absent or holds a plain value.
 */
package com.ixriza.news.base.component.uimode;

import android.util.AttributeSet;
import android.view.View;

/**
 * 给View(Button View, TextView View, ImageView View)动态设置样式 - 文字颜色(setTextColor), 背景颜色(setBackgroundColor), 图片(setImageResource)
 * 只解析以"?"开头的主题属性引用
 */
public final class UiModeAttrs {

    /**
     * Set only after the edit-mode check, so it stays null in the layout editor.
     */
    private AttributeSet attributeSet;
    // View文字颜色样式
    public int textColorRes = -1;
    // 视图背景样式
    public int backgroundRes = -1;
    // 文字Button 顶部Render样式
    public int drawableTopRes = -1;
    // 文字Button 左侧Render样式
    public int drawableLeftRes = -1;
    // 文字Button 右侧Render样式
    public int drawableRightRes = -1;
    // Button View 样式
    public int buttonRes = -1;
    // ImageView View 的资源图片
    public int srcRes = -1;

    private UiModeAttrs(View view, AttributeSet attributeSet) {
        // In the layout editor parsing is skipped, leaving every resource field at -1.
        if (view.isInEditMode()) {
            return;
        }

        this.attributeSet = attributeSet;
        // A null attribute set, as with views built in code, leaves all fields at -1.
        if (this.attributeSet != null) {

            // src 属性.
            String srcAttrValue = this.attributeSet.getAttributeValue(
                    "http://schemas.android.com/apk/res/android", "src");
            // A value such as "?123" yields 123, while literal values that do not start with "?"
            // are ignored. A non-numeric remainder makes Integer.parseInt throw
            // NumberFormatException out of the constructor.
            if (srcAttrValue != null && srcAttrValue.startsWith("?")) {
                this.srcRes = Integer.parseInt(srcAttrValue.substring(1));
            }

            // background 属性.
            String backgroundAttrValue = this.attributeSet.getAttributeValue(
                    "http://schemas.android.com/apk/res/android", "background");
            if (backgroundAttrValue != null && backgroundAttrValue.startsWith("?")) {
                this.backgroundRes = Integer.parseInt(backgroundAttrValue.substring(1));
            }

            // textColor 属性.
            String textColorAttrValue = this.attributeSet.getAttributeValue(
                    "http://schemas.android.com/apk/res/android", "textColor");
            if (textColorAttrValue != null && textColorAttrValue.startsWith("?")) {
                this.textColorRes = Integer.parseInt(textColorAttrValue.substring(1));
            }

            // drawableLeft 属性.
            String drawableLeftAttrValue = this.attributeSet.getAttributeValue(
                    "http://schemas.android.com/apk/res/android", "drawableLeft");
            if (drawableLeftAttrValue != null && drawableLeftAttrValue.startsWith("?")) {
                this.drawableLeftRes = Integer.parseInt(drawableLeftAttrValue.substring(1));
            }

            // drawableRight 属性.
            String drawableRightAttrValue = this.attributeSet.getAttributeValue(
                    "http://schemas.android.com/apk/res/android", "drawableRight");
            if (drawableRightAttrValue != null && drawableRightAttrValue.startsWith("?")) {
                this.drawableRightRes = Integer.parseInt(drawableRightAttrValue.substring(1));
            }

            // drawableTop 属性.
            String drawableTopAttrValue = this.attributeSet.getAttributeValue(
                    "http://schemas.android.com/apk/res/android", "drawableTop");
            if (drawableTopAttrValue != null && drawableTopAttrValue.startsWith("?")) {
                this.drawableTopRes = Integer.parseInt(drawableTopAttrValue.substring(1));
            }

            // button 属性.
            String buttonAttrValue = this.attributeSet.getAttributeValue(
                    "http://schemas.android.com/apk/res/android", "button");
            if (buttonAttrValue != null && buttonAttrValue.startsWith("?")) {
                this.buttonRes = Integer.parseInt(buttonAttrValue.substring(1));
            }
        }
    }

    /**
     * The constructor is private, so instances come only from here, one new object per call.
     */
    public static UiModeAttrs from(View view, AttributeSet attrs) {
        return new UiModeAttrs(view, attrs);
    }
}
