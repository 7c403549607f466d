/*
 * GridView that ignores the parent's height limit when measuring, so it reports the full height of
 * all its rows.
 */
package com.belvalin.linkupsaas.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按全部格子的高度测量的 GridView（放在 ScrollView 里时全部展开、自己不滚动）。
 */
public class ExpandGridView extends GridView {

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two
        // bits carry the mode; AT_MOST lets the grid take all it needs.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
