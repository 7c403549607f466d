/*
 * Describes one department: its identity and names, its place in a tree through parent_id and the
 * subs list of child departments, head counts, sort order, default group, leader, admins, and
 * whether the current user administers it. Equality and hashing both depend only on dept_id. Two
 * Department objects with the same id therefore count as one in a HashSet or as HashMap keys,
 * whatever their other fields hold. dept_id should not change while an object sits in such a
 * collection.
 */
package com.belvalin.linkupsaas.model.user;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * Name:Department
 * Package:com.belvalin.linkupsaas.model.user
 * Description:部门
 */
public class Department extends BaseResponse {
    private String dept_id; //部门ID
    private String dept_name; //部门的名称(dept_name)
    /**
     * Kept as an int, like is_admin, whose comment gives 1 for yes and 0 for no; an unset value
     * reads as 0.
     */
    private int is_main; // 是否是主部门
    private String job; //职务
    private String project_id; //项目ID
    private String simple_name; //简洁部门名称
    private String path_simple; //部门的简捷路径(名称)
    private String path_simple_temp; //临时
    private String parent_id; //父级ID
    /**
     * direct_users counts only people placed directly in this department, while num_users below
     * counts everyone; both are stored as given and neither is derived from the other here.
     */
    private int direct_users; //直属人员（直系）
    private int num_users; //总人数(所有)
    private int dept_sort; //部门的排序
    private Group group; //默认群组对象
    private UserDetail leader; //部门负责人对象
    private List<UserDetail> admins; //部门管理员对象数组
    private int is_admin; //当前用户是否是该部门的管理员(1是0不是)
    /**
     * Package-private, unlike the other fields, and holding Department objects, so the tree nests
     * to any depth; code that walks it recurses through getSubs and must treat a null list as a
     * leaf.
     */
    List<Department> subs; //子部门

    public List<Department> getSubs() {
        return subs;
    }

    public void setSubs(List<Department> subs) {
        this.subs = subs;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getSimple_name() {
        return simple_name;
    }

    public void setSimple_name(String simple_name) {
        this.simple_name = simple_name;
    }

    public String getPath_simple() {
        return path_simple;
    }

    public void setPath_simple(String path_simple) {
        this.path_simple = path_simple;
    }

    public String getPath_simple_temp() {
        return path_simple_temp;
    }

    public void setPath_simple_temp(String path_simple_temp) {
        this.path_simple_temp = path_simple_temp;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public int getDirect_users() {
        return direct_users;
    }

    public void setDirect_users(int direct_users) {
        this.direct_users = direct_users;
    }

    public int getNum_users() {
        return num_users;
    }

    public void setNum_users(int num_users) {
        this.num_users = num_users;
    }

    public int getDept_sort() {
        return dept_sort;
    }

    public void setDept_sort(int dept_sort) {
        this.dept_sort = dept_sort;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public UserDetail getLeader() {
        return leader;
    }

    public void setLeader(UserDetail leader) {
        this.leader = leader;
    }

    public List<UserDetail> getAdmins() {
        return admins;
    }

    public void setAdmins(List<UserDetail> admins) {
        this.admins = admins;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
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

    public int getIs_main() {
        return is_main;
    }

    public void setIs_main(int is_main) {
        this.is_main = is_main;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    /**
     * Two departments are equal when their dept_id strings are equal, whatever their names, counts
     * or children; for example, objects with dept_id "a" and names "X" and "Y" compare equal. Null
     * and objects of other types return false before the cast, and the comparison calls equals on
     * this object's dept_id.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (!(obj instanceof Department))
            return false;
        Department department = (Department) obj;
        return dept_id.equals(department.dept_id);
    }

    /**
     * Matches equals by hashing dept_id alone, with 0 standing for a missing id, so departments
     * that compare equal share a hash code.
     */
    @Override
    public int hashCode() {
        return dept_id == null ? 0 : dept_id.hashCode();
    }
}
