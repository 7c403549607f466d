/*
 * User profile model used both on its own and as the base of CompUserDetail and SimpUserDetail. It
 * holds contact and job fields, departments, groups, photos, follow counters and a checked flag
 * for selection lists. Identity is user_id alone: equals and hashCode ignore every other field and
 * the runtime subclass, so list contains and remove calls and HashSet membership match the same
 * user across different response shapes. The follow relation appears under two names, is_follow
 * and followed, depending on which response filled the object.
 */
package com.belvalin.linkupsaas.model.user;

import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.archive.LFile;

import java.util.List;

/**
 * Name:UserDetail
 * Package:com.belvalin.linkupsaas.model.user
 * Description:用户信息
 * Two users are the same when their user_id matches, whatever the subclass (a CompUserDetail
 * equals the UserDetail with its id).
 */
public class UserDetail extends BaseResponse {
    private String user_id; //用户id
    private String name; //姓名
    /**
     * Stored as given; nothing here derives it from name, so setName leaves it unchanged.
     */
    private String pinyin; //姓名拼音
    private String avatar; //头像
    /**
     * Values outside 0-2 are stored as they are; the setter does no range check.
     */
    private int gender; //性别 0未设置 1男 2女
    private String birthdate; //生日
    private String aboutme; //个人简介
    private String email; //邮箱
    private String mobile_phone; //手机
    private String contact_phone; //联系电话
    private String job; //职位
    private String job_number; //工号
    private String work_site; //工作地点
    /**
     * A single name kept alongside depts; the two are not synchronised here.
     */
    private String dept_name; //所在部门
    private List<Department> depts; //所在部门数组
    private List<Group> groups; //加入的群组数组
    private List<LFile> photoes; //个人相册
    /**
     * Only meaningful where the user is listed as a group member, per its note; it reads 0 when
     * unset.
     */
    private int is_admin; //是否是群组管理员 1是
    private int post_num; //帖子数
    private int follow_num; //关注数
    private int follow_me_num; //粉丝数
    private int is_follow; //我是否关注了他 1是
    /**
     * It has no setter, unlike is_follow, so changing the follow state locally through
     * setIs_follow leaves this field as received.
     */
    private int followed; //我是否关注了他（用户列表接口里的名字）
    /**
     * Local selection state that plays no part in identity, so two entries for the same user are
     * equal even if only one is checked.
     */
    private boolean checked; //列表中是否选中

    public String getUser_id() {
        return user_id;
    }

    /**
     * This changes the object's identity, so don't call it while the object is a HashSet element
     * or a map key.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getAboutme() {
        return aboutme;
    }

    public void setAboutme(String aboutme) {
        this.aboutme = aboutme;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getJob() {
        return job;
    }

    public String getJob_number() {
        return job_number;
    }

    public void setJob_number(String job_number) {
        this.job_number = job_number;
    }

    public String getWork_site() {
        return work_site;
    }

    public void setWork_site(String work_site) {
        this.work_site = work_site;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public List<Department> getDepts() {
        return depts;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public List<LFile> getPhotoes() {
        return photoes;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public int getPost_num() {
        return post_num;
    }

    public int getFollow_num() {
        return follow_num;
    }

    /**
     * Plain assignment with no link to is_follow; when the follow state changes locally, update
     * the counters and the flag together.
     */
    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public int getFollow_me_num() {
        return follow_me_num;
    }

    public void setFollow_me_num(int follow_me_num) {
        this.follow_me_num = follow_me_num;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getFollowed() {
        return followed;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Uses instanceof instead of comparing classes, so a CompUserDetail and a SimpUserDetail with
     * the same user_id are equal in both directions.
     */
    @Override
    public boolean equals(Object o) {
        // A null user_id on either side gives false.
        return o instanceof UserDetail && user_id != null && user_id.equals(((UserDetail) o).user_id);
    }

    @Override
    public int hashCode() {
        // A null id maps to 0, so hashCode never throws, and ids that are equal give equal hashes.
        return user_id == null ? 0 : user_id.hashCode();
    }
}
