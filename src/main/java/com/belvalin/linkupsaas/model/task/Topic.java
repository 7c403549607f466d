/*
 * Carries one discussion topic as a plain data holder: a numeric auto id and a string topic id,
 * the message text, an int type, the creating user and time, the topic it replies to, attached
 * files, and the users and groups it mentions. Each getter returns the stored reference itself and
 * each setter replaces it, so a list passed to a setter stays shared with the caller. Nothing here
 * checks or fills in values, so any field not set stays null or 0.
 */
package com.belvalin.linkupsaas.model.task;

import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.model.user.UserDetail;

import java.util.List;

/**
 * Name:Topic
 * Package:com.belvalin.linkupsaas.model.task
 * Description:讨论中的话题
 */
public class Topic extends BaseResponse {
    private int auto_id;  //话题自增ID
    private String topic_id; //话题ID
    private String message; //话题内容
    private int topic_type; //话题类型
    private UserDetail create_user;  //用户
    private String create_at; //创建时间
    /**
     * Holds another Topic, so a reply chain nests one Topic inside the next; it is null unless
     * set, and code walking the chain must stop at that null.
     */
    private Topic reply; //被回复的消息
    private List<LFile> files; //话题的文件
    private List<UserDetail> at_user;  //被@到的用户
    private List<Group> at_group; //被@到的群组

    public int getAuto_id() {
        return auto_id;
    }

    public void setAuto_id(int auto_id) {
        this.auto_id = auto_id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTopic_type() {
        return topic_type;
    }

    public void setTopic_type(int topic_type) {
        this.topic_type = topic_type;
    }

    public UserDetail getCreate_user() {
        return create_user;
    }

    public void setCreate_user(UserDetail create_user) {
        this.create_user = create_user;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public Topic getReply() {
        return reply;
    }

    public void setReply(Topic reply) {
        this.reply = reply;
    }

    /**
     * This getter and the ones for at_user and at_group hand back the same list object the topic
     * holds, so changes made through the returned list change the topic itself.
     */
    public List<LFile> getFiles() {
        return files;
    }

    public void setFiles(List<LFile> files) {
        this.files = files;
    }

    public List<UserDetail> getAt_user() {
        return at_user;
    }

    public void setAt_user(List<UserDetail> at_user) {
        this.at_user = at_user;
    }

    public List<Group> getAt_group() {
        return at_group;
    }

    public void setAt_group(List<Group> at_group) {
        this.at_group = at_group;
    }
}
