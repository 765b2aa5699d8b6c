/*
 * A shared LinkMovementMethod that swallows touches landing past the last character of a
 * TextView's text. A tap in the blank space after the text therefore does not trigger the final
 * link; all other touches get normal link handling.
 */
package com.ixriza.news.base.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public final class LinkTouchMethod extends LinkMovementMethod {

    private static LinkTouchMethod instance = null;

    public static LinkTouchMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Touch coordinates are converted to layout space by removing padding and adding scroll,
        // then mapped to a line and a character offset. A tap to the right of the text's end on
        // the last line gives an offset equal to the text length. For example, with 20 characters
        // the offset is 20, so the event is consumed.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            if (off >= widget.getText().length()) {
                // 点击位置在文本末尾时直接消费事件，不触发链接
                return true;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }
}
