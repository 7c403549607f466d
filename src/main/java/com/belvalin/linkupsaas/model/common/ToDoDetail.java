/*
 * BaseResponse subclass for one pending request to join a department, group or task. It combines
 * who applied and when, the related users, and the profile details the applicant submitted, such
 * as name, gender, phones, job number, work site and a note. Every field is read-only here, and
 * the department and group names describe the join target.
 */
package com.belvalin.linkupsaas.model.common;

import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.user.UserDetail;

import java.util.List;

/**
 * 待办详情（申请加入部门、群组、任务）
 */
public class ToDoDetail extends BaseResponse {
    private String todo_title; //待办标题
    private String create_at; //申请时间
    /**
     * The applicant as a full UserDetail, so equality with other users rests on user_id only.
     */
    private UserDetail create_user; //申请人
    /**
     * Defaults to null rather than an empty list when never assigned.
     */
    private List<UserDetail> users; //相关用户
    private String name; //姓名
    /**
     * A primitive int, so an absent value reads as 0, which matches neither listed code.
     */
    private int gender; //性别 1男 2女
    private String mobile; //手机
    private String contact_phone; //联系电话
    private String job_number; //工号
    private String work_site; //工作地点
    private String dept_name; //部门名称
    private String group_name; //群组名称
    private String about; //申请说明

    public String getTodo_title() {
        return todo_title;
    }

    public String getCreate_at() {
        return create_at;
    }

    public UserDetail getCreate_user() {
        return create_user;
    }

    public List<UserDetail> getUsers() {
        return users;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getJob_number() {
        return job_number;
    }

    public String getWork_site() {
        return work_site;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getAbout() {
        return about;
    }
}
