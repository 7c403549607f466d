/*
 * Holds candidate network projects in three lists: project, activated and not_activate. The fields
 * have no access modifier, so classes in this package can read them directly as well as through
 * the getters; each list is null until set.
 */
package com.belvalin.linkupsaas.model.user;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * 给定的网络待选列表
 */
public class NetList extends BaseResponse {
    List<NetProject> project;
    List<NetProject> activated;
    List<NetProject> not_activate;

    public List<NetProject> getProject() {
        return project;
    }

    public void setProject(List<NetProject> project) {
        this.project = project;
    }

    public List<NetProject> getActivated() {
        return activated;
    }

    public void setActivated(List<NetProject> activated) {
        this.activated = activated;
    }

    public List<NetProject> getNot_activate() {
        return not_activate;
    }

    public void setNot_activate(List<NetProject> not_activate) {
        this.not_activate = not_activate;
    }
}
