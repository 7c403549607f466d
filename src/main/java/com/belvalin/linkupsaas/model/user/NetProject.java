/*
 * Network (company) record plus the current user's profile inside it: status, whether the user has
 * enabled it, a status label, and the user's name, job number, gender and department. The network
 * fields are read-only, while the personal profile fields have setters, so those fields can be
 * changed on this object after it is built.
 */
package com.belvalin.linkupsaas.model.user;

import com.belvalin.linkupsaas.model.BaseResponse;

/**
 * 项目网络（公司），以及我在其中的信息
 */
public class NetProject extends BaseResponse {
    private String project_id; //网络id
    private String display_name; //网络显示名称
    private String company_name; //公司名称
    /**
     * Only 1 is described as allowing login; the default 0 does not.
     */
    private int status; //我在该网络的状态，1为可登录
    private boolean start; //我是否已启用该网络
    /**
     * Per its note, meant to be shown only when start is true.
     */
    private String statusName; //状态名称，已启用时显示
    private String name; //我在该网络的姓名
    private String job_number; //工号
    /**
     * A string here, unlike the int gender in UserDetail, so compare with "1" and "2", not 1 and
     * 2.
     */
    private String gender; //性别 "1"男 "2"女
    /**
     * Changed independently of dept_name by its setter, so update both together to keep them
     * matching.
     */
    private String dept_id; //部门id
    private String dept_name; //部门名称

    public String getProject_id() {
        return project_id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public int getStatus() {
        return status;
    }

    public boolean isStart() {
        return start;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJob_number() {
        return job_number;
    }

    public void setJob_number(String job_number) {
        this.job_number = job_number;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }
}
