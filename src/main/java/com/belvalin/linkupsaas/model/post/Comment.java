/*
 * Models one comment as a response type, each field set and read through a matching getter and
 * setter with no checks or conversion. A comment can point to another comment it answers and to a
 * Post, and a Post in turn holds a list of comments, so these objects can link into chains or
 * loops. The two creation times are kept as separate strings that nothing here keeps in step.
 */
package com.belvalin.linkupsaas.model.post;

import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.user.UserDetail;

import java.util.List;

public class Comment extends BaseResponse{
    private int auto_id;//系统自增id
    private String comment_id;//评论id
    private String message;//评论内容
    private String create_at;//评论创建时间
    private String create_at_s;//评论创建时间秒数
    private int comment_type;//回复类型，0-评论 1-回复
    private UserDetail create_user;//评论人信息
    private List<LFile> files;//评论中包含的文档图片附件信息
    /**
     * Self-referencing: a reply can hold another Comment, which can hold its own reply, so code
     * following this link walks a chain that goes on until some reply is null.
     */
    private Comment reply;//回复的评论
    private Post post;//回复的那条评论所属的微博
    /**
     * Kept apart from post; setting post does not fill this id, and setting this id does not load
     * post.
     */
    private String post_id;//所属微博id

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public String getCreate_at_s() {
        return create_at_s;
    }

    public void setCreate_at_s(String create_at_s) {
        this.create_at_s = create_at_s;
    }

    public int getAuto_id() {
        return auto_id;
    }

    public void setAuto_id(int auto_id) {
        this.auto_id = auto_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public int getComment_type() {
        return comment_type;
    }

    public void setComment_type(int comment_type) {
        this.comment_type = comment_type;
    }

    public UserDetail getCreate_user() {
        return create_user;
    }

    public void setCreate_user(UserDetail create_user) {
        this.create_user = create_user;
    }

    public List<LFile> getFiles() {
        return files;
    }

    public void setFiles(List<LFile> files) {
        this.files = files;
    }

    public Comment getReply() {
        return reply;
    }

    public void setReply(Comment reply) {
        this.reply = reply;
    }
}
