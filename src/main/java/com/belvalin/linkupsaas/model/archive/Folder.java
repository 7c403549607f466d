/*
 * Holds one entry's data: ids and names for itself, its parent and its archive, kc_id, kc_name and
 * kc_type, share and location strings, timestamps, size and view counts, the creator, an attached
 * LFile, a list of LFile under histroies and many integer permission flags. Every accessor stores
 * or returns the value as given, with no checks. Identity rests on kc_id alone, since both equals
 * and hashCode use only that field and not folder_id.
 */
package com.belvalin.linkupsaas.model.archive;

import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.user.UserDetail;

import java.util.List;

public class Folder extends BaseResponse {

    /**
     * Not used by equals or hashCode, so two entries with different folder_id but equal kc_id are
     * equal.
     */
    private String folder_id;
    private String folder_name;
    /**
     * A plain string id; this class holds no reference to the parent object itself.
     */
    private String parent_id;
    /**
     * Stored on its own; nothing here links it to an Archive object's archive_id or checks that
     * the two match.
     */
    private String archive_id;
    private String archive_name;
    private int allow_down;
    private int allow_edit;
    /**
     * A separate field from can_history; each has its own accessor pair, and neither is derived
     * from the other.
     */
    private int allow_histroy;
    private String share_url;
    private int share_type;
    private int can_edit;
    private String file_location;
    /**
     * One list shared by two accessor pairs, getHistroies/setHistroies and
     * getHistories/setHistories, so setting it through either pair replaces what the other
     * returns.
     */
    private List<LFile> histroies;
    private String kc_id;
    private String kc_name;
    private int kc_type;
    private String create_at;
    private String update_at;
    private int file_type;
    private String file_owa;
    /**
     * An int, so it holds at most 2147483647.
     */
    private int file_size;
    /**
     * A single LFile attached to this entry, kept apart from the histroies list; nothing here
     * keeps the two in sync.
     */
    private LFile file;
    private int num_view;
    private UserDetail create_user;
    private int is_like;
    /**
     * Each can_* flag from here down is a separate int with its own setter; nothing here combines
     * them or checks them against can_edit or the allow_* fields.
     */
    private int can_edit_share;
    private int can_download;
    private int can_rename;
    private int can_upload;
    private int can_del;
    private int can_move;
    private int can_copy;
    private int can_history;
    private int can_view_property;
    private int can_edit_property;

    /**
     * Kept apart from kc_name. setKc_name does not copy the previous value here, so callers must
     * set this field themselves if they need it.
     */
    private String kc_name_old;


    public String getKc_name_old() {
        return kc_name_old;
    }

    public void setKc_name_old(String kc_name_old) {
        this.kc_name_old = kc_name_old;
    }

    public LFile getFile() {
        return file;
    }

    public void setFile(LFile file) {
        this.file = file;
    }

    public List<LFile> getHistroies() {
        return histroies;
    }

    public void setHistroies(List<LFile> histroies) {
        this.histroies = histroies;
    }

    public String getFolder_id() {
        return folder_id;
    }

    public void setFolder_id(String folder_id) {
        this.folder_id = folder_id;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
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

    public int getAllow_down() {
        return allow_down;
    }

    public void setAllow_down(int allow_down) {
        this.allow_down = allow_down;
    }

    public int getAllow_edit() {
        return allow_edit;
    }

    public void setAllow_edit(int allow_edit) {
        this.allow_edit = allow_edit;
    }

    public int getAllow_histroy() {
        return allow_histroy;
    }

    public void setAllow_histroy(int allow_histroy) {
        this.allow_histroy = allow_histroy;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getShare_type() {
        return share_type;
    }

    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }

    public int getCan_edit() {
        return can_edit;
    }

    public void setCan_edit(int can_edit) {
        this.can_edit = can_edit;
    }

    public String getFile_location() {
        return file_location;
    }

    public void setFile_location(String file_location) {
        this.file_location = file_location;
    }

    /**
     * Reads the same field as getHistroies, so the two getters return the same reference.
     */
    public List<LFile> getHistories() {
        return histroies;
    }

    /**
     * Replaces the list that getHistroies also returns.
     */
    public void setHistories(List<LFile> histories) {
        this.histroies = histories;
    }

    public String getKc_id() {
        return kc_id;
    }

    public void setKc_id(String kc_id) {
        this.kc_id = kc_id;
    }

    public String getKc_name() {
        return kc_name;
    }

    public void setKc_name(String kc_name) {
        this.kc_name = kc_name;
    }

    public int getKc_type() {
        return kc_type;
    }

    public void setKc_type(int kc_type) {
        this.kc_type = kc_type;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public int getFile_type() {
        return file_type;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public String getFile_owa() {
        return file_owa;
    }

    public void setFile_owa(String file_owa) {
        this.file_owa = file_owa;
    }

    public int getFile_size() {
        return file_size;
    }

    public void setFile_size(int file_size) {
        this.file_size = file_size;
    }

    public int getNum_view() {
        return num_view;
    }

    public void setNum_view(int num_view) {
        this.num_view = num_view;
    }

    public UserDetail getCreate_user() {
        return create_user;
    }

    public void setCreate_user(UserDetail create_user) {
        this.create_user = create_user;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getCan_edit_share() {
        return can_edit_share;
    }

    public void setCan_edit_share(int can_edit_share) {
        this.can_edit_share = can_edit_share;
    }

    public int getCan_download() {
        return can_download;
    }

    public void setCan_download(int can_download) {
        this.can_download = can_download;
    }

    public int getCan_rename() {
        return can_rename;
    }

    public void setCan_rename(int can_rename) {
        this.can_rename = can_rename;
    }

    public int getCan_upload() {
        return can_upload;
    }

    public void setCan_upload(int can_upload) {
        this.can_upload = can_upload;
    }

    public int getCan_del() {
        return can_del;
    }

    public void setCan_del(int can_del) {
        this.can_del = can_del;
    }

    public int getCan_move() {
        return can_move;
    }

    public void setCan_move(int can_move) {
        this.can_move = can_move;
    }

    public int getCan_copy() {
        return can_copy;
    }

    public void setCan_copy(int can_copy) {
        this.can_copy = can_copy;
    }

    public int getCan_history() {
        return can_history;
    }

    public void setCan_history(int can_history) {
        this.can_history = can_history;
    }

    public int getCan_view_property() {
        return can_view_property;
    }

    public void setCan_view_property(int can_view_property) {
        this.can_view_property = can_view_property;
    }

    public int getCan_edit_property() {
        return can_edit_property;
    }

    public void setCan_edit_property(int can_edit_property) {
        this.can_edit_property = can_edit_property;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares kc_id only, and null or non-Folder arguments give false. For example, two
        // entries with kc_id "7" but different folder_name values are equal.
        return obj != null && obj instanceof Folder && kc_id.equals(((Folder) obj).kc_id);
    }

    @Override
    public int hashCode() {
        // Hashes kc_id, the same field that equals compares, so equal entries share a hash; a null
        // kc_id gives 0.
        return kc_id == null ? 0 : kc_id.hashCode();
    }
}
