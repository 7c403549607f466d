/*
 * Holds one archive's data: its id and name, creation time and creator, an admin, writer and user
 * lists, groups, nested Folder entries and integer flags such as read_type, can_edit, role and
 * is_mine. Each field has a plain getter and setter with no checks, so any value, null included,
 * is stored as given. Identity rests only on archive_id. Both equals and hashCode use it and
 * ignore every other field, so two instances with the same id count as one in sets and map keys
 * even when their folders or users differ.
 */
package com.belvalin.linkupsaas.model.archive;

import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.model.user.UserDetail;

import java.util.List;

public class Archive extends BaseResponse {
    /**
     * Folder entries inside this archive; the getter returns this same list reference, so changes
     * made through it show up here.
     */
    private List<Folder> folders;

    private int read_type;
    private int can_edit;
    private UserDetail admin;
    private List<UserDetail> writer;
    private List<UserDetail> users;
    private List<Group> groups;
    private String create_at;
    private String archive_id;
    private String archive_name;
    private UserDetail create_user;
    private int role;
    private int is_mine;


    public List<Folder> getFolders() {
        return folders;
    }

    public void setFolders(List<Folder> folders) {
        this.folders = folders;
    }

    public int getRead_type() {
        return read_type;
    }

    public void setRead_type(int read_type) {
        this.read_type = read_type;
    }

    public int getCan_edit() {
        return can_edit;
    }

    public void setCan_edit(int can_edit) {
        this.can_edit = can_edit;
    }

    public UserDetail getAdmin() {
        return admin;
    }

    public void setAdmin(UserDetail admin) {
        this.admin = admin;
    }

    public List<UserDetail> getWriter() {
        return writer;
    }

    public void setWriter(List<UserDetail> writer) {
        this.writer = writer;
    }

    public List<UserDetail> getUsers() {
        return users;
    }

    public void setUsers(List<UserDetail> users) {
        this.users = users;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getArchive_id() {
        return archive_id;
    }

    public void setArchive_id(String archive_id) {
        this.archive_id = archive_id;
    }

    public String getArchive_name() {
        return archive_name;
    }

    public void setArchive_name(String archive_name) {
        this.archive_name = archive_name;
    }

    public UserDetail getCreate_user() {
        return create_user;
    }

    public void setCreate_user(UserDetail create_user) {
        this.create_user = create_user;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getIs_mine() {
        return is_mine;
    }

    public void setIs_mine(int is_mine) {
        this.is_mine = is_mine;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only archive_id, so an Archive whose name or members changed still equals an
        // older copy with the same id; any argument that is not an Archive, null included, gives
        // false.
        return obj instanceof Archive && archive_id.equals(((Archive) obj).getArchive_id());
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing archive_id alone; a null id hashes to 0.
        return archive_id == null ? 0 : archive_id.hashCode();
    }
}
