package com.belvalin.linkupsaas.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.belvalin.linkupsaas.model.emoji.Emojicon;
import com.belvalin.linkupsaas.model.emoji.EmojiconDatas;

/**
 * 表情文字转图片: every emoji text such as "[微笑]" is drawn as its icon.
 */
public class SmileUtils {

    /**
     * A spannable copy of text (spans already on it are kept) with an ImageSpan over each emoji
     * text of EmojiconDatas.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        String content = spannable.toString();
        for (Emojicon emojicon : EmojiconDatas.getData()) {
            String emojiText = emojicon.getEmojiText();
            int start = content.indexOf(emojiText);
            while (start != -1) {
                int end = start + emojiText.length();
                // A part already drawn as an image is left alone.
                if (spannable.getSpans(start, end, ImageSpan.class).length == 0) {
                    spannable.setSpan(new ImageSpan(context, emojicon.getIcon(), ImageSpan.ALIGN_BOTTOM),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start = content.indexOf(emojiText, end);
            }
        }
        return spannable;
    }
}
