package com.belvalin.linkupsaas.widget.emojicon;

/**
 * Declares no members and extends only Object; it holds no state.
 */
public class EmojiconScrollTabBar{
}
