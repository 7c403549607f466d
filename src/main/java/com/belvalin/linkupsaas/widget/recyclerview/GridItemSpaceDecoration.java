/*
 * SpaceItemDecoration fixed in grid mode, using one value for both list and grid spacing.
 */
package com.belvalin.linkupsaas.widget.recyclerview;

/**
 * 网格间距：列与列、行与行之间都留 space，外侧不留（即网格模式的 SpaceItemDecoration）。
 */
public class GridItemSpaceDecoration extends SpaceItemDecoration {

    public GridItemSpaceDecoration(int space) {
        super(space, true);
    }
}
