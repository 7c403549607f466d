package com.belvalin.linkupsaas.model.emoji;

import java.util.List;

/**
 * 一组表情，icon 是这组在表情菜单标签上的图标
 */
public class EmojiconGroupEntity {
    private int icon; //分组图标的资源id
    private List<Emojicon> emojiconList; //分组内的表情

    public EmojiconGroupEntity(int icon, List<Emojicon> emojiconList) {
        this.icon = icon;
        this.emojiconList = emojiconList;
    }

    /**
     * icon and emojiconList are read by the emoji menu (EaseEmojiconMenu.init) to build its pages.
     */
    public int getIcon() {
        return icon;
    }

    public List<Emojicon> getEmojiconList() {
        return emojiconList;
    }
}
