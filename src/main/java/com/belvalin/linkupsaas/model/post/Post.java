/*
 * Models one post as a response type whose getters and setters store and return values unchanged,
 * including list fields, which are handed back as the same list objects. Vote fields, shared-link
 * fields, comments and a nested reshared Post sit side by side on one object. Identity rests on
 * post_id alone: equals and hashCode both read only that field, so two Post objects from different
 * responses with the same id count as one in sets and maps. clone makes a shallow copy, so the
 * copy and the original share every list and nested object.
 */
package com.belvalin.linkupsaas.model.post;

import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.user.UserDetail;

import java.util.List;

/**
 * Cloneable is needed so that super.clone() in clone copies the object instead of throwing
 * CloneNotSupportedException.
 */
public class Post extends BaseResponse implements Cloneable{

    private int auto_id;//系统自增id
    private String post_id;//微博id
    private String group_id;//微群id
    private String message;//微博内容
    private UserDetail create_user;//发布该微博的创建者信息
    private String create_at;//微博发布时间
    private int post_type;//微博类型，文档类，手写板等
    private String source;//微博来源，手机型号
    private int num_comment;//评论数
    private int num_reshared;//转发数
    private int num_favorite;//收藏数
    private int num_like;//赞数
    private int share_type;//是否是原创
    private int is_favorite;//是否收藏此条微博
    private int is_like;//是否赞此条微博
    private int can_edit;//微博是否可编辑
    private int can_remove;//微博是否可删除
    private int can_top;//微博是否可置顶
    private String share_scope;//微博分享范围
    private List<LFile> files;//微博中包含的文档图片附件信息
    private List<Tag> tags;

    /**
     * Stored as received; nothing in this class adds up the vote_count of each Vote in
     * vote_options to produce it, so the two can differ if set apart.
     */
    private int vote_count;//投票总数
    //投票相关字段（有投票时存在）
    private int vote_limit;//投票项限制，0-单选，1-多选
    private String vote_deadline;//截至时间
    private int vote_is_anonymous;//是否匿名投票，0-否，1-是
    private int vote_is_view;//投票结果是否可查看，0-否，1-是
    private int vote_is_over;//是否结束投票
    private int vote_me_view;//我的投票可见状态
    /**
     * Holds ids as plain strings; nothing here checks them against the vote_id of any entry in
     * vote_options.
     */
    private List<String> vote_me;//我的投票项id

    private List<Vote> vote_options;//投票项


    private String link_title;//分享网页的标题
    private String link_desc;//分享网页的描述
    private String link_thumbnail;//分享网页的缩略图
    private String link_url;//分享网页的url地址

    /**
     * Each Comment can point back to a Post through its own post field, so a graph built from both
     * types may loop.
     */
    private List<Comment> comments;//微博中的评论
    /**
     * A Post nested inside a Post; clone does not copy it, so the clone and the original point to
     * the same reshared object.
     */
    private Post reshared;//被转发的微博


    public int getVote_count() {
        return vote_count;
    }

    public void setVote_count(int vote_count) {
        this.vote_count = vote_count;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public int getAuto_id() {
        return auto_id;
    }

    public void setAuto_id(int auto_id) {
        this.auto_id = auto_id;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public int getPost_type() {
        return post_type;
    }

    public void setPost_type(int post_type) {
        this.post_type = post_type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getNum_comment() {
        return num_comment;
    }

    public void setNum_comment(int num_comment) {
        this.num_comment = num_comment;
    }

    public int getNum_reshared() {
        return num_reshared;
    }

    public void setNum_reshared(int num_reshared) {
        this.num_reshared = num_reshared;
    }

    public int getNum_favorite() {
        return num_favorite;
    }

    public void setNum_favorite(int num_favorite) {
        this.num_favorite = num_favorite;
    }

    public int getNum_like() {
        return num_like;
    }

    public void setNum_like(int num_like) {
        this.num_like = num_like;
    }

    public int getShare_type() {
        return share_type;
    }

    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getCan_edit() {
        return can_edit;
    }

    public void setCan_edit(int can_edit) {
        this.can_edit = can_edit;
    }

    public int getCan_remove() {
        return can_remove;
    }

    public void setCan_remove(int can_remove) {
        this.can_remove = can_remove;
    }

    public int getCan_top() {
        return can_top;
    }

    public void setCan_top(int can_top) {
        this.can_top = can_top;
    }

    public String getShare_scope() {
        return share_scope;
    }

    public void setShare_scope(String share_scope) {
        this.share_scope = share_scope;
    }

    public List<LFile> getFiles() {
        return files;
    }

    public void setFiles(List<LFile> files) {
        this.files = files;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public String getLink_title() {
        return link_title;
    }

    public void setLink_title(String link_title) {
        this.link_title = link_title;
    }

    public String getLink_desc() {
        return link_desc;
    }

    public void setLink_desc(String link_desc) {
        this.link_desc = link_desc;
    }

    public String getLink_thumbnail() {
        return link_thumbnail;
    }

    public void setLink_thumbnail(String link_thumbnail) {
        this.link_thumbnail = link_thumbnail;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public int getVote_limit() {
        return vote_limit;
    }

    public void setVote_limit(int vote_limit) {
        this.vote_limit = vote_limit;
    }

    public String getVote_deadline() {
        return vote_deadline;
    }

    public void setVote_deadline(String vote_deadline) {
        this.vote_deadline = vote_deadline;
    }

    public int getVote_is_anonymous() {
        return vote_is_anonymous;
    }

    public void setVote_is_anonymous(int vote_is_anonymous) {
        this.vote_is_anonymous = vote_is_anonymous;
    }

    public int getVote_is_view() {
        return vote_is_view;
    }

    public void setVote_is_view(int vote_is_view) {
        this.vote_is_view = vote_is_view;
    }

    public int getVote_is_over() {
        return vote_is_over;
    }

    public void setVote_is_over(int vote_is_over) {
        this.vote_is_over = vote_is_over;
    }

    public int getVote_me_view() {
        return vote_me_view;
    }

    public void setVote_me_view(int vote_me_view) {
        this.vote_me_view = vote_me_view;
    }

    public List<String> getVote_me() {
        return vote_me;
    }

    public void setVote_me(List<String> vote_me) {
        this.vote_me = vote_me;
    }

    public List<Vote> getVote_options() {
        return vote_options;
    }

    public void setVote_options(List<Vote> vote_options) {
        this.vote_options = vote_options;
    }

    public Post getReshared() {
        return reshared;
    }

    public void setReshared(Post reshared) {
        this.reshared = reshared;
    }

    /**
     * Returns a shallow copy from Object.clone: int fields are copied by value, while files, tags,
     * comments, vote lists, create_user and reshared stay shared, so adding to clone.getFiles()
     * also changes the original's list. Give the copy new lists through the setters when the two
     * must differ.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument is not equal, as the equals contract requires.
        if(obj == null) return false;
        // Anything that is not a Post, or a subclass of it, is unequal; a subclass instance with
        // the same post_id counts as equal.
        if(!(obj instanceof Post)) return false;
        // Only post_id is compared; for example two objects both holding post_id "p1" are equal
        // even if one has num_like 3 and the other 5.
        return post_id.equals(((Post) obj).post_id);

    }

    /**
     * Hash built from post_id alone to agree with equals: posts with post_id "p1" share one hash,
     * so a HashSet keeps just one of them, and a null post_id hashes to 0. Changing post_id on an
     * object already in a hashed set or map leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return post_id == null ? 0 : post_id.hashCode();
    }
}
