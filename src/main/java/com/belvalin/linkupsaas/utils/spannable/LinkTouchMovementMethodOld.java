/*
 * A touch handler for IntentSpans with the same press, select and move-off tracking. On any other
 * action it lets LinkMovementMethod's own handling decide whether to click, with no hold-time
 * limit, and it always returns true.
 */
package com.belvalin.linkupsaas.utils.spannable;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethodOld extends LinkMovementMethod {

    private IntentSpan intentSpan;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            intentSpan = getPressedSpan(widget, buffer, event);
            if (intentSpan != null) {
                intentSpan.setPressed(true);
                Selection.setSelection(buffer, buffer.getSpanStart(intentSpan), buffer.getSpanEnd(intentSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            IntentSpan touchedSpan = getPressedSpan(widget, buffer, event);
            if (intentSpan != null && touchedSpan != intentSpan) {
                intentSpan.setPressed(false);
                intentSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            if (intentSpan != null) {
                intentSpan.setPressed(false);
                super.onTouchEvent(widget, buffer, event);
            }
            intentSpan = null;
            Selection.removeSelection(buffer);
        }
        return true;
    }

    private IntentSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event){

        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // This is a zero-length range at the touched offset. When several IntentSpans cover it,
        // the first one returned is used.
        IntentSpan[] link = spannable.getSpans(off , off, IntentSpan.class);
        IntentSpan touchedSpan = null;
        if (link.length > 0) {
            touchedSpan = link[0];
        }
        return touchedSpan;
    }
}
