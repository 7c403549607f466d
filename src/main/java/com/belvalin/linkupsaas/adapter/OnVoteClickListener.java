/*
 * Two taps on a vote: the vote item itself or its attached file.
 */
package com.belvalin.linkupsaas.adapter;

import com.belvalin.linkupsaas.model.post.Vote;

public interface OnVoteClickListener {

    void onVoteItemClick(Vote vote);

    void onVoteFileClick(Vote vote);

}
