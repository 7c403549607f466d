/*
 * Adds nothing to EmojiconMenu except the two-argument constructor that XML inflation calls.
 */
package com.belvalin.linkupsaas.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 即 EmojiconMenu，布局 ease_layout_emojicon_menu 的根。
 */
public class EaseEmojiconMenu extends EmojiconMenu {

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
