/*
 * Tree node holding a title, an arbitrary value, its own and parent ids, an icon id, and links to
 * its parent and children. The links are not kept in sync: addNode only appends to children and
 * setParent only sets the parent, so callers do both. Level and collapsed state are computed by
 * walking parent links on each call.
 */
package com.belvalin.linkupsaas.widget.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点：记录父子关系、展开和选中状态。
 */
public class Node {

    private String title;
    private Object value;
    /**
     * Ids are only stored and returned here; linking nodes by them is left to the caller.
     */
    private String parentId;
    private String curId;
    private int iconId;

    private Node parent;
    /**
     * Returned directly by getChildren, so changes made through that list change this node.
     */
    private List<Node> children = new ArrayList<Node>();
    private boolean isChecked;
    /**
     * 是否展开
     */
    private boolean isExplaned;

    public Node(String title, Object value, String parentId, String curId, int iconId) {
        this.title = title;
        this.value = value;
        this.parentId = parentId;
        this.curId = curId;
        this.iconId = iconId;
    }

    public void addNode(Node node) {
        children.add(node);
    }

    public List<Node> getChildren() {
        return children;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public String getTitle() {
        return title;
    }

    public Object getValue() {
        return value;
    }

    public String getParentId() {
        return parentId;
    }

    public String getCurId() {
        return curId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isExplaned() {
        return isExplaned;
    }

    public void setExplaned(boolean explaned) {
        isExplaned = explaned;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /**
     * 层级，根节点为 0
     */
    public int getLevel() {
        // Recursive walk to the root, e.g. a grandchild of a root is at level 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /**
     * 是否有某一级祖先是收起的（收起时本节点不显示）
     */
    public boolean isParentCollapsed() {
        if (parent == null) return false;
        // True when the parent or any higher ancestor is not expanded; a root is never hidden.
        return !parent.isExplaned() || parent.isParentCollapsed();
    }
}
