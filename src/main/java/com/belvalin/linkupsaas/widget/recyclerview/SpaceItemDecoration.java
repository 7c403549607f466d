/*
 * Adds empty space around RecyclerView items by setting offsets only; nothing is drawn.
 */
package com.belvalin.linkupsaas.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 条目间距。isGrid 为 true 时按 GridLayoutManager 的列数把间距均分到行列之间（外侧不留）；
 * 否则是竖直列表，条目之间留 space，第一个条目上方不留。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int gridSpace;
    /**
     * Grid spacing applies only when the layout manager is also a GridLayoutManager; otherwise
     * list spacing is used.
     */
    private boolean isGrid;

    public SpaceItemDecoration(int space, boolean isGrid) {
        this(space, space, isGrid);
    }

    /**
     * @param space     列表条目之间的间距
     * @param gridSpace 网格内的间距
     */
    public SpaceItemDecoration(int space, int gridSpace, boolean isGrid) {
        this.space = space;
        this.gridSpace = gridSpace;
        this.isGrid = isGrid;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position get no offsets.
        if (position == RecyclerView.NO_POSITION) return;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (isGrid && manager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) manager).getSpanCount();
            // The column is derived from the position alone, which assumes every item spans one
            // column.
            int column = position % spanCount;
            // Spreads gridSpace so every column gives up the same total width; with spanCount 3
            // and gridSpace 30 the left/right insets are 0/20, 10/10 and 20/0.
            outRect.left = column * gridSpace / spanCount;
            outRect.right = gridSpace - (column + 1) * gridSpace / spanCount;
            // The first row gets no top space; each later row gets gridSpace above it.
            if (position >= spanCount) {
                outRect.top = gridSpace;
            }
        } else if (position > 0) {
            // List mode: every item but the first gets space above it.
            outRect.top = space;
        }
    }
}
