/*
 * Draws a centred row of small round dots, one per page of the current emoji group, and colours
 * the dot at the selected index darker than the others. init sets how many dots there are and
 * selectTo repaints them, so selectTo has to follow init.
 */
package com.belvalin.linkupsaas.widget.emojicon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 表情页码圆点，当前页的点颜色深。
 */
@SuppressLint("NewApi")
public class EmojiconIndicatorView extends LinearLayout {

    /**
     * Dot diameter in pixels: 6dp times screen density, e.g. 12px at density 2. Half of it is used
     * as the margin on each side of a dot.
     */
    private int dotSize;

    public EmojiconIndicatorView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        dotSize = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 显示 count 个点（翻到另一组时点数随组的页数变）
     */
    public void init(int count) {
        // Dots are rebuilt only when the page count differs from the current one, so moving
        // between pages of the same group keeps the existing views.
        if (getChildCount() == count) return;
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            params.leftMargin = params.rightMargin = dotSize / 2;
            addView(dot, params);
        }
        // One page needs no indicator.
        setVisibility(count > 1 ? VISIBLE : INVISIBLE);
    }

    public void selectTo(int position) {
        // A new oval is built for every dot on each call; a position outside 0..count-1 leaves
        // every dot in the light colour.
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFF888888 : 0xFFD8D8D8);
            getChildAt(i).setBackground(dot);
        }
    }
}
