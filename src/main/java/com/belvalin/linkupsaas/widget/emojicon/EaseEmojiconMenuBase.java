/*
 * Adds nothing to EmojiconMenuBase except the constructor taking a Context and attribute set,
 * which XML inflation calls.
 */
package com.belvalin.linkupsaas.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 即 EmojiconMenuBase（监听接口 EaseEmojiconMenuListener 也在那里）。
 */
public class EaseEmojiconMenuBase extends EmojiconMenuBase {

    public EaseEmojiconMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
