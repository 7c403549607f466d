/*
 * Describes one voting option as a response type: a name, its own vote count, a flag for whether
 * the current user chose it, and optional image or document attachments, all kept in plain
 * accessors.
 */
package com.belvalin.linkupsaas.model.post;

import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.archive.LFile;

public class Vote extends BaseResponse{
    private String vote_id;//投票项id
    private String option_name;//投票项
    private int vote_count;//投票总数

    /**
     * Kept as an int flag, not a boolean, and stored as received with no check on its value.
     */
    private int is_voted;//是否是自己投的

    public int getIs_voted() {
        return is_voted;
    }

    public void setIs_voted(int is_voted) {
        this.is_voted = is_voted;
    }


    /**
     * Two separate attachment fields; nothing here requires that only one of them be set.
     */
    private LFile file_img;//图片投票项
    private LFile file_doc;//文档投票项

    public String getVote_id() {
        return vote_id;
    }

    public void setVote_id(String vote_id) {
        this.vote_id = vote_id;
    }

    public String getOption_name() {
        return option_name;
    }

    public void setOption_name(String option_name) {
        this.option_name = option_name;
    }

    public int getVote_count() {
        return vote_count;
    }

    public void setVote_count(int vote_count) {
        this.vote_count = vote_count;
    }

    public LFile getFile_img() {
        return file_img;
    }

    public void setFile_img(LFile file_img) {
        this.file_img = file_img;
    }

    public LFile getFile_doc() {
        return file_doc;
    }

    public void setFile_doc(LFile file_doc) {
        this.file_doc = file_doc;
    }
}
