/*
 * Holds four user counts as ints that default to 0: all users, users the current user follows,
 * users following the current user, and admin users. It implements Serializable and, unlike the
 * UserList that holds it, does not extend BaseResponse; no count is derived from another here.
 */
package com.belvalin.linkupsaas.model.user;

import java.io.Serializable;

public class UserDesc implements Serializable {
    private int all_user; //所有用户
    private int me_follow; //我关注的
    private int follow_me; //关注我的
    private int admin_user; //管理员用户

    public int getAll_user() {
        return all_user;
    }

    public void setAll_user(int all_user) {
        this.all_user = all_user;
    }

    public int getMe_follow() {
        return me_follow;
    }

    public void setMe_follow(int me_follow) {
        this.me_follow = me_follow;
    }

    public int getFollow_me() {
        return follow_me;
    }

    public void setFollow_me(int follow_me) {
        this.follow_me = follow_me;
    }

    public int getAdmin_user() {
        return admin_user;
    }

    public void setAdmin_user(int admin_user) {
        this.admin_user = admin_user;
    }
}
