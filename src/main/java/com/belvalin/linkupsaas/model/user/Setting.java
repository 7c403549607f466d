/*
 * Describes one message-type setting: its id, type code, description, and two int switches for
 * email and push delivery. Identity rests on msg_id alone through equals and hashCode, so
 * collections treat two settings with the same id as duplicates even when their switches differ.
 */
package com.belvalin.linkupsaas.model.user;

import com.belvalin.linkupsaas.model.BaseResponse;

/**
 * Name:Setting
 * Package:com.belvalin.linkupsaas.model.user
 * Description:消息类型
 */
public class Setting extends BaseResponse {
    private String msg_id; //消息类型id
    private int msg_type; //消息类型
    private String msg_desc; //消息类型说明
    private int is_email; //是否邮箱接受
    private int is_push; //是否app推送

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public String getMsg_desc() {
        return msg_desc;
    }

    public void setMsg_desc(String msg_desc) {
        this.msg_desc = msg_desc;
    }

    public int getIs_email() {
        return is_email;
    }

    public void setIs_email(int is_email) {
        this.is_email = is_email;
    }

    public int getIs_push() {
        return is_push;
    }

    public void setIs_push(int is_push) {
        this.is_push = is_push;
    }

    /**
     * Compares only msg_id and treats two null ids as equal: two settings that both have a null
     * msg_id match, and two settings with id "a" match even when their is_push values differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (!(obj instanceof Setting))
            return false;
        Setting setting = (Setting) obj;
        return msg_id == null ? setting.msg_id == null : msg_id.equals(setting.msg_id);
    }

    /**
     * Uses 0 for a null msg_id, which keeps it consistent with equals, where two null ids are
     * equal.
     */
    @Override
    public int hashCode() {
        return msg_id == null ? 0 : msg_id.hashCode();
    }
}
