/*
 * Holds three avatar strings for big, medium and small sizes, extending BaseResponse like the
 * other responses; each getter returns exactly what was set, with no fallback from one size to
 * another.
 */
package com.belvalin.linkupsaas.model.user;

import com.belvalin.linkupsaas.model.BaseResponse;

public class UserAvatar extends BaseResponse {
    private String avatar_b; //大图
    private String avatar_m; //中图
    private String avatar_s; //小图

    public String getAvatar_b() {
        return avatar_b;
    }

    public void setAvatar_b(String avatar_b) {
        this.avatar_b = avatar_b;
    }

    public String getAvatar_m() {
        return avatar_m;
    }

    public void setAvatar_m(String avatar_m) {
        this.avatar_m = avatar_m;
    }

    public String getAvatar_s() {
        return avatar_s;
    }

    public void setAvatar_s(String avatar_s) {
        this.avatar_s = avatar_s;
    }
}
