package com.belvalin.linkupsaas.widget.emojicon;

/**
 * Adds nothing to EmojiconMenuBase, so it behaves exactly like its base.
 */
public class EmojiconMenu extends EmojiconMenuBase
{
}
