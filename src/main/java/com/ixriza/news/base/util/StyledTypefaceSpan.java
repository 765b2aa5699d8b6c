/*
 * A TypefaceSpan that draws and measures text with a given Typeface object rather than only a
 * family name. It fakes bold or italic when the paint's previous style asks for one the new
 * typeface lacks. A span recreated from a Parcel keeps only the family name, so its typeface is
 * rebuilt from that name in normal style.
 */
package com.ixriza.news.base.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public final class StyledTypefaceSpan extends TypefaceSpan {

    private Typeface typeface;

    public static final Parcelable.Creator<StyledTypefaceSpan> CREATOR = new Parcelable.Creator<StyledTypefaceSpan>() {
        public StyledTypefaceSpan createFromParcel(Parcel in) {
            return new StyledTypefaceSpan(in);
        }

        public StyledTypefaceSpan[] newArray(int size) {
            return new StyledTypefaceSpan[size];
        }
    };

    public StyledTypefaceSpan(Parcel src) {
        super(src);
        typeface = Typeface.create(getFamily(), Typeface.NORMAL);
    }

    public StyledTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    /**
     * tf must be non-null, since its style is read unconditionally.
     */
    private static void applyTypeface(Paint paint, Typeface tf) {
        int oldStyle;

        Typeface old = paint.getTypeface();
        oldStyle = old == null ? 0 : old.getStyle();

        // Example: old style bold-italic (3) with a plain tf (0) gives fake 3, so fake bold and a
        // -0.25 skew are both applied. With a bold tf (1), fake is 2 and only the skew is applied.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }

}
