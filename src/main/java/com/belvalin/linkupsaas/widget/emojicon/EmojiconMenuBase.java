package com.belvalin.linkupsaas.widget.emojicon;

/**
 * Declares no members, so subclasses inherit only Object's behaviour.
 */
public class EmojiconMenuBase
{
}
