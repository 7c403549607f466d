package com.daimajia.swipe.util;

/**
 * Stand-in for AndroidSwipeLayout's Attributes: the swipe adapters' mode, Single (one row open at
 * a time) or Multiple.
 */
public class Attributes {
    public enum Mode {
        Single, Multiple
    }
}
