/*
 * Turns touches on a TextView into clicks on IntentSpans. A press marks the span under the finger
 * as pressed and selects its text, and moving off that span cancels it. Lifting the finger fires
 * the span only if it was held for less than the system long-press timeout. Every event is
 * consumed by returning true.
 */
package com.belvalin.linkupsaas.utils.spannable;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 手势识别合法后点击事件才能生效
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {

    /**
     * Wall-clock milliseconds of the last ACTION_DOWN, read on ACTION_UP to tell a tap from a long
     * press.
     */
    private long lastClickTime;

    private IntentSpan intentSpan;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            intentSpan = getPressedSpan(widget, buffer, event);

            lastClickTime = System.currentTimeMillis();
            if (intentSpan != null) {
                intentSpan.setPressed(true);
                Selection.setSelection(buffer, buffer.getSpanStart(intentSpan),
                        buffer.getSpanEnd(intentSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            IntentSpan touchedSpan = getPressedSpan(widget, buffer, event);
            // Leaving the span drops it for the rest of the gesture. Moving back onto it does not
            // restore it, because only ACTION_DOWN assigns a span.
            if (intentSpan != null && touchedSpan != intentSpan) {
                intentSpan.setPressed(false);
                intentSpan = null;
                Selection.removeSelection(buffer);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (intentSpan != null) {
                intentSpan.setPressed(false);
                // Example: with a 500 ms timeout, a finger lifted 300 ms after the press clicks,
                // while one lifted at 600 ms only clears the pressed state.
                if (System.currentTimeMillis() - lastClickTime < ViewConfiguration.getLongPressTimeout()) {
                    intentSpan.onClick(widget);
                }
            }
            intentSpan = null;
            Selection.removeSelection(buffer);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (intentSpan != null) {
                intentSpan.setPressed(false);
            }
            intentSpan = null;
            Selection.removeSelection(buffer);
        }
        return true;
    }

    private IntentSpan getPressedSpan(TextView textView, Spannable spannable,
                                      MotionEvent event) {

        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        // The touch point is moved into layout coordinates by removing padding and adding scroll
        // before the offset lookup.
        int off = layout.getOffsetForHorizontal(line, x);

        IntentSpan[] link = spannable.getSpans(off, off, IntentSpan.class);
        IntentSpan touchedSpan = null;
        if (link.length > 0) {
            touchedSpan = link[0];
        }

        return touchedSpan;
    }
}
