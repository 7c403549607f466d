/*
 * Basic post taps: the post itself, an author, a media item given as its list and position, or a
 * single file.
 */
package com.belvalin.linkupsaas.adapter;

import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.post.Post;
import com.belvalin.linkupsaas.model.user.UserDetail;

import java.util.List;

public interface OnPostSimpleClickListener {

    void onItemClick(Post post);

    void onAvatarClick(UserDetail user);

    void onImgOrVideoClick(List<LFile> files, int position);

    void onFileClick(LFile file);

}
