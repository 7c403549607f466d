/*
 * Task model used for both top-level tasks and subtasks. It carries the details, owner and
 * members, state flags, the owning project and stage, parent and child links, and discussion
 * counters. Subtasks are the same type and point to their parent through parent_id. Counters such
 * as children_num, topic_num and unread_count are stored values, not computed from the lists, so
 * they change only when the data or a setter like setTopic_num changes them. Equality and hashing
 * use task_id alone.
 */
package com.belvalin.linkupsaas.model.task;

import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.user.UserDetail;

import java.util.List;

/**
 * 任务（子任务同样是 Task，parent_id 指向母任务）
 * Two tasks are the same when their task_id matches.
 */
public class Task extends BaseResponse {
    private String task_id; //任务id
    private String name; //任务名称
    private String summary; //任务描述
    private String deadline; //截止时间
    /**
     * Expected to be 0-5; the setter does not check the range.
     */
    private int importance; //任务分类（重要程度 0-5）
    private UserDetail charge_user; //负责人
    private List<UserDetail> members; //任务成员
    /**
     * Owner checks have to accept both "1" and "5", because either marks the owner.
     */
    private String role; //我在任务中的角色，含 "1" 或 "5" 为负责人，"2" 为普通成员
    /**
     * Defaults to 0, which matches neither listed result, so an unset status reads as neither
     * success nor a permission failure.
     */
    private int status; //修改结果 1成功 2权限不足
    private int complete_status; //完成状态 0未完成 1已完成
    private int lock_status; //锁定状态 0未锁定 1已锁定
    private int is_remind; //讨论提醒 1开启
    private int join_status; //我加入任务的状态
    private Project folder; //所属项目
    private Stage stage; //所属阶段
    private String parent_id; //母任务id
    /**
     * Typed as a list even though it holds the parent task.
     */
    private List<Task> parent; //母任务
    private List<Task> children; //子任务
    /**
     * Independent of the children list: for example, children_num 5 and complete_children 3 give
     * "3 of 5" even when children is null.
     */
    private int children_num; //子任务数
    private int complete_children; //已完成的子任务数
    /**
     * Null until assigned; topic_num is kept separately and is not read from this list's size.
     */
    private List<Topic> topic; //讨论
    private int topic_num; //讨论数
    private int topic_files_num; //讨论中的文件数
    private int unread_count; //未读讨论数

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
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

    public String getRole() {
        return role;
    }

    public int getStatus() {
        return status;
    }

    public int getComplete_status() {
        return complete_status;
    }

    public void setComplete_status(int complete_status) {
        this.complete_status = complete_status;
    }

    public int getLock_status() {
        return lock_status;
    }

    public void setLock_status(int lock_status) {
        this.lock_status = lock_status;
    }

    public int getIs_remind() {
        return is_remind;
    }

    public void setIs_remind(int is_remind) {
        this.is_remind = is_remind;
    }

    public int getJoin_status() {
        return join_status;
    }

    public Project getFolder() {
        return folder;
    }

    public void setFolder(Project folder) {
        this.folder = folder;
    }

    public Stage getStage() {
        return stage;
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public String getParent_id() {
        return parent_id;
    }

    public List<Task> getParent() {
        return parent;
    }

    public List<Task> getChildren() {
        return children;
    }

    public int getChildren_num() {
        return children_num;
    }

    public int getComplete_children() {
        return complete_children;
    }

    public List<Topic> getTopic() {
        return topic;
    }

    public int getTopic_num() {
        return topic_num;
    }

    public void setTopic_num(int topic_num) {
        this.topic_num = topic_num;
    }

    public int getTopic_files_num() {
        return topic_files_num;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    /**
     * Only task_id counts, so a stale copy equals a fresh one with the same id, and calling
     * setTask_id while the task sits in a HashSet or map key makes it unreachable there.
     */
    @Override
    public boolean equals(Object o) {
        // A null task_id on either side gives false.
        return o instanceof Task && task_id != null && task_id.equals(((Task) o).task_id);
    }

    @Override
    public int hashCode() {
        // A null id maps to 0, so hashCode never throws.
        return task_id == null ? 0 : task_id.hashCode();
    }
}
