/*
 * BaseResponse subclass wrapping a list of Comment items behind one getter returning the stored
 * list.
 */
package com.belvalin.linkupsaas.model.post;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * 评论列表
 */
public class CommentList extends BaseResponse {
    private List<Comment> comments;

    public List<Comment> getComments() {
        return comments;
    }
}
