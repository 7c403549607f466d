/*
 * Plain holder for one tree node's source data. The constructor copies its five arguments into
 * public, mutable fields without checks, so null ids or titles pass through unchanged.
 */
package com.belvalin.linkupsaas.widget.treeview;

/**
 * 生成树节点的原始数据：父 id、自身 id、标题、携带的值和图标。
 */
public class NodeResource {
    public String parentId;
    public String curId;
    public String title;
    public Object value;
    public int iconId;

    public NodeResource(String parentId, String curId, String title, Object value, int iconId) {
        this.parentId = parentId;
        this.curId = curId;
        this.title = title;
        this.value = value;
        this.iconId = iconId;
    }
}
