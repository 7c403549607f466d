/*
 * Carries a list of Folder entries under kcs, plus two integer flags, can_add_file and
 * can_add_folder, stored beside the list rather than on each Folder; each has a plain getter and
 * setter.
 */
package com.belvalin.linkupsaas.model.archive;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

public class FolderList extends BaseResponse {

    private int can_add_file;
    private int can_add_folder;
    private List<Folder> kcs;

    public int getCan_add_file() {
        return can_add_file;
    }

    public void setCan_add_file(int can_add_file) {
        this.can_add_file = can_add_file;
    }

    public int getCan_add_folder() {
        return can_add_folder;
    }

    public void setCan_add_folder(int can_add_folder) {
        this.can_add_folder = can_add_folder;
    }

    public List<Folder> getKcs() {
        return kcs;
    }

    public void setKcs(List<Folder> kcs) {
        this.kcs = kcs;
    }
}
