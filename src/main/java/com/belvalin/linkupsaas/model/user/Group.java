package com.belvalin.linkupsaas.model.user;

import com.belvalin.linkupsaas.model.BaseResponse;

/**
 * 群组（部门的群组 group_type 为 2）
 * Two groups are the same when their group_id matches.
 */
public class Group extends BaseResponse {
    private String group_id; //群组id
    private String group_name; //群组名称
    private String avatar; //群组头像
    private String about; //群组简介
    private int group_type; //群组类型 2为部门群组
    private int type; //加入结果 0已加入 其它为待审核
    private int status; //状态 1开启 0关闭
    private int role; //我在群组中的角色 1管理员 2成员
    private int is_admin; //我是否是管理员 1是
    private int is_check; //加入是否需要审核 1是
    private int is_hidden; //是否隐藏（不在群组列表中显示） 1是

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public int getGroup_type() {
        return group_type;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public int getIs_check() {
        return is_check;
    }

    public int getIs_hidden() {
        return is_hidden;
    }

    public void setIs_hidden(int is_hidden) {
        this.is_hidden = is_hidden;
    }

    @Override
    public boolean equals(Object o) {
        // A null group_id on either side gives false.
        return o instanceof Group && group_id != null && group_id.equals(((Group) o).group_id);
    }

    @Override
    public int hashCode() {
        return group_id == null ? 0 : group_id.hashCode();
    }
}
