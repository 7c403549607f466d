/*
 * Serializable mention record holding either the post or the comment that mentioned the user, so
 * readers must check which one is non-null.
 */
package com.belvalin.linkupsaas.model.post;

import java.io.Serializable;

/**
 * 提到我的记录：帖子或评论中@了我（post 与 comment 之一不为空）
 */
public class AtPost implements Serializable {
    private Post post; //@我的帖子
    private Comment comment; //@我的评论

    public Post getPost() {
        return post;
    }

    public Comment getComment() {
        return comment;
    }
}
