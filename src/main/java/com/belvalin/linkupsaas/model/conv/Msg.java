/*
 * Chat message model. It extends BaseResponse with ids, text, a type code, the sender, a read
 * flag, link and file data, upload progress and a delivery status. Messages built through the
 * request constructors get a local tag and start in progress. Messages built with the no-argument
 * constructor leave status null until getStatus defaults it to SUCCESS. direct compares the sender
 * with a given user id to tell sent from received, and equals and hashCode key on msg_id alone.
 */
package com.belvalin.linkupsaas.model.conv;

import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.user.CompUserDetail;
import com.belvalin.linkupsaas.model.user.UserDetail;

public class Msg extends BaseResponse {

    private int auto_id;
    private String msg_id;
    private String conv_id;
    private String msg;
    private int msg_type; //0文本消息 1图片 2OWA分享
    private UserDetail from_user;
    private int is_read;
    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    /**
     * Zero unless a request constructor or setTag sets it. The constructors fill it with the
     * current epoch millis, so a locally created message has a tag before it has a msg_id.
     */
    private long tag = 0;
    private String link_thumbnail;
    private String link_url;
    private String link_title;
    private boolean isListened =false;
    private boolean isChat =true;

    /**
     * Integer codes compared against msg_type. msg_type itself is a plain int, so values outside
     * these constants are stored as given.
     */
    public static class Type {
        public static final int TXT = 0;
        public static final int IMAGE = 1;
        public static final int OWA = 2;
        public static final int VOICE = 3;
        public static final int VIDEO = 4;
        public static final int TXT_FILE = 5;
        public static final int LINK = 6;
        public static final int SYSTEM = 7;
        public static final int FILE = 9;

    }

    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    private String create_at;
    private LFile file;

    public Msg() {

    }

    public boolean isChat() {
        return isChat;
    }

    public void setChat(boolean chat) {
        isChat = chat;
    }

    /**
     * Starts a locally created message. request_time becomes create_at, the tag is set from
     * System.currentTimeMillis, and status is INPROGRESS rather than the SUCCESS default that
     * getStatus would give.
     */
    public Msg(String request_time, String msg, int msg_type, CompUserDetail fromUserDetail) {
        create_at = request_time;
        this.msg = msg;
        this.msg_type = msg_type;
        from_user = fromUserDetail;
        tag = System.currentTimeMillis();
        status = Status.INPROGRESS;
    }

    public Msg(String request_time, String msg, CompUserDetail fromUserDetail) {
        // 0 here is Type.TXT.
        this(request_time, msg, 0, fromUserDetail);//默认消息类型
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

    public String getLink_title() {
        return link_title;
    }

    public void setLink_title(String link_title) {
        this.link_title = link_title;
    }

    public boolean isListened() {
        return isListened;
    }

    public void setListened(boolean listened) {
        isListened = listened;
    }

    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    public int getAuto_id() {
        return auto_id;
    }

    public void setAuto_id(int auto_id) {
        this.auto_id = auto_id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getConv_id() {
        return conv_id;
    }

    public void setConv_id(String conv_id) {
        this.conv_id = conv_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public UserDetail getFrom_user() {
        return from_user;
    }

    public void setFrom_user(UserDetail from_user) {
        this.from_user = from_user;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public LFile getFile() {
        return file;
    }

    public void setFile(LFile file) {
        this.file = file;
    }

    public Direct direct(String myUserId) {
        // Reads from_user.getUser_id(), so from_user and its user id must be set or this throws; a
        // null myUserId yields RECEIVE.
        return from_user.getUser_id().equals(myUserId) ? Direct.SEND : Direct.RECEIVE;
    }

    private Status status; // 消息的不同状态

    public Status getStatus() {
        // Null means no constructor or setter has given a status, as with the no-argument
        // constructor. The getter then stores SUCCESS in the field, so later reads skip this
        // branch.
        if (status == null)
            status = Status.SUCCESS;
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {

        // Only a Msg whose msg_id and this msg_id are both non-null and equal counts as equal, so
        // two local messages still lacking a msg_id never match.
        return !(o == null || !(o instanceof Msg)) &&
                (msg_id != null && ((Msg) o).getMsg_id() != null)
                && (msg_id.equals(((Msg) o).getMsg_id()));
    }

    @Override
    public int hashCode() {
        // Hashes msg_id alone to stay consistent with equals; messages without an id all land on
        // 0.
        return msg_id != null ? msg_id.hashCode() : 0;
    }

    public enum Status {
        CREATE, // 初始创建
        SUCCESS, // 表示消息创建成功
        FAIL, // 表示消息创建失败
        INPROGRESS
        // 表示消息正在传输
    }

    /**
     * 返回这条消息是用户自己发的或者是对方发送的
     */
    public static enum Direct {
        SEND, RECEIVE
    }
}
