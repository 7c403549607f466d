/*
 * Response model for one conversation. It extends BaseResponse with the conversation's identity,
 * display data, counters, creator and members, its latest message and a list of messages. Every
 * accessor reads or writes its field with no checks, so any value may be null or zero until it is
 * set. Identity rests on conv_id alone: equals, hashCode and toString all read only that field, so
 * a Conversation can act as a set or map key whatever its other fields hold. Cloning goes through
 * the superclass.
 */
package com.belvalin.linkupsaas.model.conv;

import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.user.UserDetail;

import java.util.List;

public class Conversation extends BaseResponse implements Cloneable {
    private String active_at;
    private String conv_id;
    private String user_id;
    private int conv_type;
    private String conv_name;
    private String conv_desc;
    private String avatar;
    private int unread_count;
    private int is_remind;
    private int is_top;
    private String sysconv_id;
    private String conv_status;
    private UserDetail create_user;
    private List<UserDetail> members;
    /**
     * msg holds a single message, while msgs below holds a list; they are separate fields, and
     * nothing here keeps them in step.
     */
    private Msg msg;
    private UserDetail support_user;
    private List<Msg> msgs;

    public UserDetail getSupport_user() {
        return support_user;
    }

    public void setSupport_user(UserDetail support_user) {
        this.support_user = support_user;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public String getSysconv_user() {
        return sysconv_user;
    }

    public void setSysconv_user(String sysconv_user) {
        this.sysconv_user = sysconv_user;
    }

    private String sysconv_user;

    public String getSysconv_id() {
        return sysconv_id;
    }

    public void setSysconv_id(String sysconv_id) {
        this.sysconv_id = sysconv_id;
    }

    public String getConv_status() {
        return conv_status;
    }

    public void setConv_status(String conv_status) {
        this.conv_status = conv_status;
    }

    public List<Msg> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<Msg> msgs) {
        this.msgs = msgs;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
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

    public String getActive_at() {
        return active_at;
    }

    public void setActive_at(String active_at) {
        this.active_at = active_at;
    }

    public UserDetail getCreate_user() {
        return create_user;
    }

    public void setCreate_user(UserDetail create_user) {
        this.create_user = create_user;
    }

    public List<UserDetail> getMembers() {
        return members;
    }

    public void setMembers(List<UserDetail> members) {
        this.members = members;
    }

    public int getIs_remind() {
        return is_remind;
    }

    public void setIs_remind(int is_remind) {
        this.is_remind = is_remind;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public String getConv_id() {
        return conv_id;
    }

    public void setConv_id(String conv_id) {
        this.conv_id = conv_id;
    }

    @Override
    public String toString() {
        // Prints only the id, so an unset id shows as conv_id:null.
        return "conv_id:" + getConv_id();
    }

    @Override
    public boolean equals(Object o) {

        // True only when o is a Conversation and both ids are non-null and equal. When either id
        // is null the result is false, so two conversations with no id never compare equal.
        return !(o == null || !(o instanceof Conversation)) &&
                (conv_id != null && ((Conversation) o).getConv_id() != null)
                && (conv_id.equals(((Conversation) o).getConv_id()));
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing conv_id alone; a null id maps to 0.
        return conv_id != null ? conv_id.hashCode() : 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns whatever the superclass clone yields. Declaring Cloneable lets Object.clone
        // succeed rather than throw, and callers must cast the Object result back to Conversation.
        return super.clone();
    }
}
