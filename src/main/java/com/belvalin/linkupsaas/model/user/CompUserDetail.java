/*
 * Full user record that extends UserDetail with an account, the current department id and path,
 * and an admin flag; equality still comes from user_id in UserDetail.
 */
package com.belvalin.linkupsaas.model.user;

/**
 * 完整的用户信息（当前登录用户、用户详情），带账号和所属网络
 */
public class CompUserDetail extends UserDetail {
    private UserAccount account; //账号信息
    /**
     * Write-only in this class, like path_simple: both have setters but no getters here.
     */
    private String dept_id; //当前部门id
    private String path_simple; //当前部门路径
    /**
     * A primitive, so it reads false unless explicitly set.
     */
    private boolean sysOrPlatAdmin; //是否是系统管理员或平台管理员

    public UserAccount getAccount() {
        return account;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public void setPath_simple(String path_simple) {
        this.path_simple = path_simple;
    }

    public boolean isSysOrPlatAdmin() {
        return sysOrPlatAdmin;
    }
}
