/*
 * BaseResponse subclass wrapping a list of Post items behind one getter returning the stored list.
 */
package com.belvalin.linkupsaas.model.post;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * 帖子列表
 */
public class PostList extends BaseResponse {
    private List<Post> posts;

    public List<Post> getPosts() {
        return posts;
    }
}
