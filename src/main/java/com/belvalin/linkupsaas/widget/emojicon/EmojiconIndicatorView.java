package com.belvalin.linkupsaas.widget.emojicon;

import android.annotation.SuppressLint;

/**
 * The NewApi suppression applies to a class that declares no members.
 */
@SuppressLint("NewApi")
public class EmojiconIndicatorView{
}
