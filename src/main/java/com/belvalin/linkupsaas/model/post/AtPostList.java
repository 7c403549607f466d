/*
 * Holds a list of AtPost entries as a response; get and set hand over the same list reference.
 */
package com.belvalin.linkupsaas.model.post;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

public class AtPostList extends BaseResponse{
    private List<AtPost> at;

    public List<AtPost> getAt() {
        return at;
    }

    public void setAt(List<AtPost> at) {
        this.at = at;
    }
}
