/*
 * Response model for a system conversation group. It holds its own ids, display fields, int flags
 * for admin and support, a count and a list of Conversation entries. Accessors have no checks, and
 * equality and hashing rest only on sysconv_id.
 */
package com.belvalin.linkupsaas.model.conv;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

public class SysConv extends BaseResponse {

    private String sysconv_id;
    private String conv_name;
    private String conv_id;
    private int is_admin;

    public String getConv_id() {
        return conv_id;
    }

    public void setConv_id(String conv_id) {
        this.conv_id = conv_id;
    }

    public List<Conversation> getConvs() {
        return convs;
    }

    public void setConvs(List<Conversation> convs) {
        this.convs = convs;
    }

    /**
     * The list is kept exactly as set, with no check that its size matches conv_count.
     */
    private List<Conversation> convs;

    public String getSysconv_id() {
        return sysconv_id;
    }

    public void setSysconv_id(String sysconv_id) {
        this.sysconv_id = sysconv_id;
    }

    public String getConv_name() {
        return conv_name;
    }

    public void setConv_name(String conv_name) {
        this.conv_name = conv_name;
    }

    public String getConv_desc() {
        return conv_desc;
    }

    public void setConv_desc(String conv_desc) {
        this.conv_desc = conv_desc;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getConv_type() {
        return conv_type;
    }

    public void setConv_type(int conv_type) {
        this.conv_type = conv_type;
    }

    private String conv_desc;
    private String avatar;
    private int conv_type;

    public int getIs_support() {
        return is_support;
    }

    public void setIs_support(int is_support) {
        this.is_support = is_support;
    }

    private int is_support;
    private int conv_count;

    public int getConv_count() {
        return conv_count;
    }

    public void setConv_count(int conv_count) {
        this.conv_count = conv_count;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    @Override
    public boolean equals(Object o) {

        // True only when o is a SysConv and both sysconv_id values are non-null and equal. conv_id
        // and all other fields are ignored, so two groups with the same conv_id but a different or
        // missing sysconv_id are unequal.
        return !(o == null || !(o instanceof SysConv)) &&
                (sysconv_id != null && ((SysConv) o).getSysconv_id() != null)
                && (sysconv_id.equals(((SysConv) o).getSysconv_id()));
    }

    @Override
    public int hashCode() {
        // Hashes sysconv_id alone, matching equals; a null id gives 0.
        return sysconv_id != null ? sysconv_id.hashCode() : 0;
    }
}
