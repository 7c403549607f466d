package com.bruce.pickerview;

/**
 * Stand-in for bruce pickerview's LoopScrollListener: told the index of the item a LoopView
 * settles on after the user scrolls it.
 */
public interface LoopScrollListener {
    void onItemSelect(int item);
}
