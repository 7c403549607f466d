/*
 * Wraps the list of colleague groups carried in one response; getOftens returns the stored list,
 * not a copy.
 */
package com.belvalin.linkupsaas.model.schedule;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * 同事组（包含同事组list）
 */
public class ColleagueGroupList extends BaseResponse{
    private List<ColleagueGroup> oftens;

    public List<ColleagueGroup> getOftens() {
        return oftens;
    }

    public void setOftens(List<ColleagueGroup> oftens) {
        this.oftens = oftens;
    }
}
