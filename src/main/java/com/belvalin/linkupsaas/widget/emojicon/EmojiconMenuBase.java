/*
 * Base layout for emoji menus that holds one listener for emoji taps and delete taps. Subclasses
 * read the protected field directly and must check it for null, because it stays null until
 * setEmojiconMenuListener is called.
 */
package com.belvalin.linkupsaas.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.belvalin.linkupsaas.model.emoji.Emojicon;

/**
 * 表情菜单的基类：持有点表情/点删除的回调。
 */
public class EmojiconMenuBase extends LinearLayout {

    protected EaseEmojiconMenuListener listener;

    public EmojiconMenuBase(Context context) {
        super(context);
    }

    public EmojiconMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmojiconMenuListener(EaseEmojiconMenuListener listener) {
        this.listener = listener;
    }

    public interface EaseEmojiconMenuListener {
        /**
         * 点了一个表情
         */
        void onExpressionClicked(Emojicon emojicon);

        /**
         * 点了删除键
         */
        void onDeleteImageClicked();
    }
}
