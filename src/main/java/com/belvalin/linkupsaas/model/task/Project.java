/*
 * Project model with its owner, members, classification, archive flag, the current user's role and
 * its stages, plus equals and hashCode keyed on folder_id alone. Because identity ignores every
 * other field, list lookups and hash sets treat two instances with the same id as one project even
 * when their names or members differ.
 */
package com.belvalin.linkupsaas.model.task;

import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.user.UserDetail;

import java.util.List;

/**
 * 项目（接口里项目叫 folder，id 为 folder_id）
 * Two projects are the same when their folder_id matches.
 */
public class Project extends BaseResponse {
    private String folder_id; //项目id
    private String name; //项目名称
    private UserDetail charge_user; //负责人
    private List<UserDetail> members; //项目成员
    /**
     * Expected to be 0-5; the setter does not check the range.
     */
    private int importance; //项目分类（重要程度 0-5）
    private int is_archive; //是否归档 0否 1是
    /**
     * Kept as a string, not an int; per its note, any value containing "1", such as "1,2", marks
     * the owner.
     */
    private String role; //我在项目中的角色，含 "1" 为负责人
    private List<Stage> stage_list; //项目阶段

    public String getFolder_id() {
        return folder_id;
    }

    public void setFolder_id(String folder_id) {
        this.folder_id = folder_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UserDetail getCharge_user() {
        return charge_user;
    }

    public void setCharge_user(UserDetail charge_user) {
        this.charge_user = charge_user;
    }

    public List<UserDetail> getMembers() {
        return members;
    }

    public void setMembers(List<UserDetail> members) {
        this.members = members;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public int getIs_archive() {
        return is_archive;
    }

    public void setIs_archive(int is_archive) {
        this.is_archive = is_archive;
    }

    public String getRole() {
        return role;
    }

    public List<Stage> getStage_list() {
        return stage_list;
    }

    /**
     * Only folder_id is compared, so calling setFolder_id on an instance held in a HashSet or used
     * as a map key changes its hash and makes lookups miss it.
     */
    @Override
    public boolean equals(Object o) {
        // A null folder_id on either side gives false.
        return o instanceof Project && folder_id != null && folder_id.equals(((Project) o).folder_id);
    }

    @Override
    public int hashCode() {
        // A null id maps to 0, so hashCode never throws.
        return folder_id == null ? 0 : folder_id.hashCode();
    }
}
