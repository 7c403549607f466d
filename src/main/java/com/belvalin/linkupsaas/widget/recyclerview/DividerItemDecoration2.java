/*
 * Decoration that reserves and paints a solid light grey bar of size pixels after each item, below
 * it in vertical mode and to its right otherwise. The public constructors all delegate to the
 * private one, with a default size of 1 and showLast true. hasDivider is shared by getItemOffsets
 * and onDraw, so the reserved gap and the painted bar agree on which items get one.
 */
package com.belvalin.linkupsaas.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 浅灰色分割线，高度可指定（默认 1px）；showLast 为 false 时最后一个条目后不画。
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    private int orientation;
    /**
     * Thickness in pixels, used both as the reserved inset and as the drawn bar's thickness.
     */
    private int size;
    private boolean showLast;
    private Paint paint;

    public DividerItemDecoration2(Context context, int orientation) {
        this(context, orientation, 1, true);
    }

    public DividerItemDecoration2(Context context, int orientation, int size) {
        this(context, orientation, size, true);
    }

    public DividerItemDecoration2(Context context, int orientation, boolean showLast) {
        this(context, orientation, 1, showLast);
    }

    private DividerItemDecoration2(Context context, int orientation, int size, boolean showLast) {
        this.orientation = orientation;
        this.size = size;
        this.showLast = showLast;
        paint = new Paint();
        paint.setColor(0xFFEEEEEE);
    }

    /**
     * With showLast false, only items with a known adapter position before the last get a divider;
     * with 5 items, positions 0 to 3 do, while position 4 and views without a position do not.
     */
    private boolean hasDivider(View view, RecyclerView parent) {
        if (showLast) return true;
        int position = parent.getChildAdapterPosition(view);
        // Reads the adapter's item count, so an adapter must be attached when showLast is false.
        return position != RecyclerView.NO_POSITION && position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            // Zero insets for items without a divider, so no empty gap is left after them.
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Bar starts at the child's bottom plus margin and is size pixels tall across the
                // padded width, e.g. bottom 100, margin 0 and size 1 cover 100 to 101.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                // Same bar turned sideways: size pixels wide after the child's right margin,
                // spanning the padded height.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
