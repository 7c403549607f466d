/*
 * Holds a user's email and mobile number, the times each was last changed, the time the password
 * was last changed, and the linked projects. Unlike most models here, it does not extend
 * BaseResponse and implements Serializable instead.
 */
package com.belvalin.linkupsaas.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and changing the
 * fields can make earlier serialized forms unreadable.
 */
public class UserAccount implements Serializable {
    private String email; //用户邮箱
    private String mobile; //用户手机
    private String email_update_at; //用户邮箱时间
    private String mobile_update_at; //用户手机时间
    private String pwd_update_at; //用户密码时间

    /**
     * Java serialization writes this list along with the account, so it succeeds only when the
     * list and its NetProject elements are serializable.
     */
    private List<NetProject> projects; //对应项目网络

    public String getPwd_update_at() {
        return pwd_update_at;
    }

    public void setPwd_update_at(String pwd_update_at) {
        this.pwd_update_at = pwd_update_at;
    }

    public String getMobile_update_at() {
        return mobile_update_at;
    }

    public void setMobile_update_at(String mobile_update_at) {
        this.mobile_update_at = mobile_update_at;
    }

    public String getEmail_update_at() {
        return email_update_at;
    }

    public void setEmail_update_at(String email_update_at) {
        this.email_update_at = email_update_at;
    }

    public List<NetProject> getProjects() {
        return projects;
    }

    public void setProjects(List<NetProject> projects) {
        this.projects = projects;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
