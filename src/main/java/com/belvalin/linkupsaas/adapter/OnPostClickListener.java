/*
 * Post click callbacks: inherits the item, avatar, media and file taps and adds vote, like, reply,
 * collect, link and reshare actions.
 */
package com.belvalin.linkupsaas.adapter;

import com.belvalin.linkupsaas.model.post.Post;

/**
 * 动态item
 */
public interface OnPostClickListener extends OnPostSimpleClickListener {

    void onVoteClick(Post post);

    void onLikeClick(Post post);

    void onReplyClick(Post post);

    void onCollectClick(Post post);

    void onLinkClick(Post post);

    void onReshareItemClick(Post post);

}
