package com.belvalin.linkupsaas.model.emoji;

/**
 * 一个表情：图标资源、对应文本（如 "[微笑]"）和类型
 */
public class Emojicon {
    private int icon; //表情图标的资源id
    private String emojiText; //表情文本
    private Type type; //表情类型

    public Emojicon(int icon, String emojiText, Type type) {
        this.icon = icon;
        this.emojiText = emojiText;
        this.type = type;
    }

    /**
     * Read by the emoji menu to draw the icon.
     */
    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        NORMAL, //普通表情，插入文本
        BIG_EXPRESSION //大表情
    }
}
