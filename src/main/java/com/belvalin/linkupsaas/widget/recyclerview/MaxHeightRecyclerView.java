/*
 * RecyclerView whose measured height is capped by a value set in code; until setMaxHeight is
 * called with a positive value it measures like a normal RecyclerView.
 */
package com.belvalin.linkupsaas.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 内容少时按内容高度，超过 maxHeight 后固定为 maxHeight 并在内部滚动。
 */
public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // Requests a new layout so a changed cap takes effect right away.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 0 means no limit.
        if (maxHeight > 0) {
            // Replaces the parent's height spec entirely, including an exact or smaller limit,
            // e.g. maxHeight 600 lets content measure to at most 600 px.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
