/*
 * Declares a public class with no members of its own.
 */
package com.belvalin.linkupsaas.widget.chat.chatrow;

public class EaseChatRowLocation {
}
