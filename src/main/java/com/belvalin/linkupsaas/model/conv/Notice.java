/*
 * Serializable announcement with title, body, publish time, publisher, audience scope and
 * attachments. The department list only matters when the scope is 3, as its field note says.
 */
package com.belvalin.linkupsaas.model.conv;

import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.user.Department;
import com.belvalin.linkupsaas.model.user.UserDetail;

import java.io.Serializable;
import java.util.List;

/**
 * 公告
 */
public class Notice implements Serializable {
    private String title; //公告标题
    private String message; //公告内容
    private String create_at; //发布时间
    private UserDetail create_user; //发布人
    /**
     * A default of 0 matches none of the listed scopes.
     */
    private int scope_type; //发布范围 1全员 2发布人管理的所有部门 3指定部门
    /**
     * It can stay null for the other scopes, so check it before iterating.
     */
    private List<Department> depts; //指定的部门（scope_type为3时）
    /**
     * Null until assigned; this class never swaps it for an empty list.
     */
    private List<LFile> files; //附件

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCreate_at() {
        return create_at;
    }

    public UserDetail getCreate_user() {
        return create_user;
    }

    public int getScope_type() {
        return scope_type;
    }

    public List<Department> getDepts() {
        return depts;
    }

    public List<LFile> getFiles() {
        return files;
    }
}
