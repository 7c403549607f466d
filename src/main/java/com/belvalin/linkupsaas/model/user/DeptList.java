/*
 * Groups three parts of a department listing: the departments themselves, the departments applied
 * to under apply, and an Other entry carrying a name and a user count. Each getter returns the
 * stored object, which stays null until its setter runs.
 */
package com.belvalin.linkupsaas.model.user;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * Name:DeptList
 * Package:com.belvalin.linkupsaas.model.user
 * Description: 部门列表
 */
public class DeptList extends BaseResponse {
    private List<Department> depts; //部门
    private Other other;// 其他
    private List<Department> apply;  //申请加入的部门列表

    public List<Department> getApply() {
        return apply;
    }

    public void setApply(List<Department> apply) {
        this.apply = apply;
    }

    public Other getOther() {
        return other;
    }

    public void setOther(Other other) {
        this.other = other;
    }

    public List<Department> getDepts() {
        return depts;
    }

    public void setDepts(List<Department> depts) {
        this.depts = depts;
    }

    /**
     * Declared as a non-static inner class, so each Other instance is tied to an enclosing
     * DeptList and must be created through one, as in list.new Other(), rather than with a plain
     * new Other().
     */
    public class Other {
        private String name; // 名称
        private int num_users; // 用户数

        public int getNum_users() {
            return num_users;
        }

        public void setNum_users(int num_users) {
            this.num_users = num_users;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
