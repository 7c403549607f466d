/*
 * A clickable text span that passes its click to the listener given at construction and draws its
 * text in a fixed link colour with no underline, adding a background fill while marked pressed.
 */
package com.belvalin.linkupsaas.utils.spannable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class IntentSpan extends ClickableSpan {
    private View.OnClickListener listener;

    private boolean isPressed;
    private int pressedBackgroundColor;

    public IntentSpan(View.OnClickListener listener) {
        this.listener = listener;
        pressedBackgroundColor = 0xff45b1f7;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
    }

    public void setPressed(boolean isSelected) {
        isPressed = isSelected;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(0xff507daf);
        // The background is 0 when the span is not pressed, so no fill is drawn.
        ds.bgColor = isPressed ? pressedBackgroundColor : 0;
        ds.setUnderlineText(false);
    }
}
