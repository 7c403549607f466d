/*
 * Keeps the app's local SQLite data in one database file per project and user, opened through
 * DBHelper and shared through a lazily created single instance. It stores the advertisement
 * version, colleagues, users, message files, messages, conversations and system conversations.
 * Writing a message or conversation first writes its nested file, user and message rows into their
 * own tables and keeps only their ids in the parent row. Reading reverses this by looking those
 * ids up again for each row. Sending, receiving and updating a message also point the conversation
 * row at that message, and receiving can also move its active time and unread count.
 */
package com.belvalin.linkupsaas.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.model.conv.SysConv;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every method runs its statements directly on the one writable handle opened in the constructor.
 */
public class DBUtil {

    /**
     * Opened writable once in the constructor and used by every query and write until close() is
     * called.
     */
    private SQLiteDatabase db;

    private DBHelper dbHelper;

    /**
     * Static, yet assigned by each constructor call. With project "p1" and user "u9" it becomes
     * "p1_u9_linkupsaas.db".
     */
    private static String DB_NAME;

    private static String DB_NAME_SUFFIX = "_linkupsaas.db";

    /**
     * Passed to DBHelper as the schema version of the database.
     */
    private static int DB_VERSION = 4;

    /**
     * Reads the project and user ids from preferences, so they must already be saved when the
     * first instance is built; the database is opened right away.
     */
    public DBUtil(Context ctx) {
        String projId = PreferenceUtil.getProjectId(ctx);
        String userId = PreferenceUtil.getUserId(ctx);
        DB_NAME = projId + "_" + userId + DB_NAME_SUFFIX;
        dbHelper = new DBHelper(ctx, DB_NAME, null, DB_VERSION);
        db = dbHelper.getWritableDatabase();
    }

    private static DBUtil dbUtil;

    /**
     * Builds the instance on the first call only. Later calls return it whatever context they
     * pass, so it stays bound to the project and user that were read then.
     */
    public static DBUtil getDbUtil(Context ctx) {
        if (dbUtil == null) {
            dbUtil = new DBUtil(ctx);
        }
        return dbUtil;
    }

    /**
     * Closes the handle and then the helper; no later query can run on this instance after this.
     */
    public void close() {
        db.close();
        dbHelper.close();
    }

    // 广告栏版本号的查询和修改
    public String getAdVersion() {
        // Default when the advertisement table has no row yet.
        String result = "0.0";
        String table = "advertisement";
        Cursor cursor = db.query(table, null, null, null, null, null, null, null);
        // Only the first row is read; updateAdVersion keeps a single row by always writing id 1.
        if (cursor.moveToNext()) {
            result = cursor.getString(cursor.getColumnIndex("version"));
        }
        cursor.close();
        return result;
    }

    public void updateAdVersion(String version) {
        // A null or empty version is ignored, so the stored one is kept.
        if (!TextUtils.isEmpty(version)) {
            ContentValues cv = new ContentValues();
            cv.put("id", 1);
            cv.put("version", version);
            // CONFLICT_REPLACE with the fixed id 1 overwrites the one row instead of adding
            // another.
            db.insertWithOnConflict("advertisement", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    // 同事表的操作
    public void addColleague(List<UserDetail> users) {
        // The clearing and every insert are committed together, so the table is replaced as a
        // whole by the given list.
        db.beginTransaction();
        // Colleagues missing from the new list are dropped by this delete before the list is
        // written.
        db.execSQL("delete from colleague");
        for (UserDetail u : users) {
            ContentValues cv = new ContentValues();
            cv.put("user_id", u.getUser_id());
            cv.put("name", u.getName());
            cv.put("avatar", u.getAvatar());
            // A replace conflict inside the same list keeps the later entry.
            db.insertWithOnConflict("colleague", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns every stored colleague; the list is empty, not null, when there are none.
     */
    public List<UserDetail> getColleague() {
        List<UserDetail> users = new ArrayList<>();
        Cursor cursor = db.query("colleague", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            UserDetail u = new UserDetail();
            u.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
            u.setName(cursor.getString(cursor.getColumnIndex("name")));
            u.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
            users.add(u);
        }
        cursor.close();
        return users;
    }

    // 用户的操作
    public void addUser(UserDetail u) {
        // A null user is skipped and nothing is written.
        if (u != null) {
            ContentValues cv = new ContentValues();
            cv.put("user_id", u.getUser_id());
            cv.put("name", u.getName());
            cv.put("avatar", u.getAvatar());
            // A user already stored under the same key is overwritten with the new name and
            // avatar.
            db.insertWithOnConflict("user", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Null or empty lists and null entries are skipped; each user is written on its own, not in a
     * transaction.
     */
    public void addUser(List<UserDetail> users) {
        if (users != null && users.size() > 0) {
            for (UserDetail u : users) {
                if (u != null) {
                    addUser(u);
                }
            }
        }
    }

    /**
     * Passes no filter, so every stored user is returned.
     */
    public List<UserDetail> getUser() {
        return getUsers(null);
    }

    /**
     * A null id is searched as "", and an id list like "a,b" is split into {"a","b"}; this is how
     * the comma-joined member ids stored by addConv are read back.
     */
    public List<UserDetail> getUser(String userId) {
        String[] arg = null;
        if (userId == null) {
            arg = new String[] { "" };
        } else if (userId.contains(",")) {
            arg = userId.split(",");
        } else {
            arg = new String[] { userId };
        }
        return getUsers(arg);
    }

    /**
     * With a null array the query has no where clause and returns all rows; otherwise it builds a
     * "user_id in(...)" clause bound to the given ids.
     */
    private List<UserDetail> getUsers(String[] arg) {
        List<UserDetail> users = new ArrayList<>();
        String where = null;
        if (arg != null) {
            // The placeholder text starts with "?" and adds ",?" once per id.
            StringBuilder score = new StringBuilder();
            score.append("user_id in(?");
            for (int i = 0; i < arg.length; i++) {
                score.append(",?");
            }
            score.append(")");
            where = score.toString();
        }

        Cursor cursor = db.query("user", null, where, arg, null, null, null);
        while (cursor.moveToNext()) {
            UserDetail u = new UserDetail();
            u.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
            u.setName(cursor.getString(cursor.getColumnIndex("name")));
            u.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
            users.add(u);
        }
        cursor.close();
        return users;
    }

    // 消息的操作
    public void updateMsg(Msg msg) {
        // A null message does nothing. The conversation row is first pointed at this message's id.
        if (msg != null) {
            updateConvWithMsgId(msg.getConv_id(), msg.getMsg_id());
            // A failed message keeps its stored row and only has its status, time and server id
            // overwritten, located by its local tag.
            if (msg.getStatus() == Msg.Status.FAIL) {
                ContentValues cv = new ContentValues();
                cv.put("status", msg.getStatus().name());
                cv.put("create_at", msg.getCreate_at());
                cv.put("msg_id", msg.getMsg_id());
                db.update("msg", cv, "tag=?", new String[] { String.valueOf(msg.getTag()) });
            } else {
                // Any other status deletes the row with this tag and writes the full message
                // again, so every column is refreshed.
                delMsg(String.valueOf(msg.getTag()));
                addMsg(msg);
            }
        }
    }

    /**
     * Delegates with the tag converted to its decimal text, matching how the tag is bound in the
     * other overload.
     */
    public void delMsg(long msg_tag) {
        delMsg(String.valueOf(msg_tag));
    }

    /**
     * Deletes all message rows whose tag matches; the attached file and sender rows stay.
     */
    public void delMsg(String tag) {
        db.delete("msg", "tag=?", new String[] { tag });
    }

    // 此处为发送消息相关的更新
    public void sendMsg(Msg msg) {
        // Points the conversation at the new message id before storing the message itself. Unlike
        // receiveMsg, it leaves the active time and unread count alone.
        if (msg != null) {
            updateConvWithMsgId(msg.getConv_id(), msg.getMsg_id());
            addMsg(msg);
        }
    }

    // 此处为接收消息相关的更新
    public void receiveMsg(Msg msg, boolean addCount) {
        // The conversation row takes the message id and time, and its unread count grows by one
        // only when addCount is true.
        if (msg != null) {
            updateConvWithMsgIdAndCount(msg.getConv_id(), msg, addCount);
            addMsg(msg);
            L.i("dbutil", "receiveMsg finish");
        }
    }

    /**
     * Receives without raising the unread count.
     */
    public void receiveMsg(Msg msg) {
        receiveMsg(msg, false);
    }

    /**
     * Each message is written on its own with the replace default.
     */
    public void addMsgs(List<Msg> msgs) {
        for (Msg msg : msgs) {
            addMsg(msg);
        }
    }

    // 批量添加消息，指定冲突处理方式
    public void addMsgs(List<Msg> msgs, int conflictMethod) {
        for (Msg msg : msgs) {
            addMsg(msg, conflictMethod);
        }
    }

    /**
     * By default an existing conflicting message row is overwritten.
     */
    public void addMsg(Msg msg) {
        addMsg(msg, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 单个消息的添加
     *
     * @param msg
     * @param conflictMethod
     * 替换或者忽略
     */
    public void addMsg(Msg msg, int conflictMethod) {
        // The file and the sender are stored first in their own tables, always replacing older
        // rows. The message row then holds only their ids, or null when absent.
        if (msg != null) {
            String file_id = null;
            if (msg.getFile() != null) {
                addFile(msg.getFile());
                file_id = msg.getFile().getFile_id();
            }
            String fromUserId = null;
            if (msg.getFrom_user() != null) {
                addUser(msg.getFrom_user());
                fromUserId = msg.getFrom_user().getUser_id();
            }
            ContentValues cv = new ContentValues();
            cv.put("msg_id", msg.getMsg_id());
            cv.put("conv_id", msg.getConv_id());
            cv.put("msg", msg.getMsg());
            cv.put("msg_type", msg.getMsg_type());
            cv.put("from_user_id", fromUserId);
            cv.put("create_at", msg.getCreate_at());
            cv.put("file_id", file_id);
            cv.put("auto_id", msg.getAuto_id());
            cv.put("link_thumbnail", msg.getLink_thumbnail());
            cv.put("link_url", msg.getLink_url());
            cv.put("link_title", msg.getLink_title());
            cv.put("tag", msg.getTag());
            // Booleans are stored through ContentValues and read back with getInt != 0 in getMsgs.
            cv.put("isListened", msg.isListened());
            cv.put("isChat", msg.isChat());
            // A message with no status is stored as SUCCESS.
            String status = Msg.Status.SUCCESS.name();
            if (msg.getStatus() != null) {
                status = msg.getStatus().name();
            }
            cv.put("status", status);
            // conflictMethod decides whether a conflicting stored row is replaced or kept.
            db.insertWithOnConflict("msg", null, cv, conflictMethod);
        }
    }

    /**
     * Returns all messages of every conversation, oldest first.
     */
    public List<Msg> getMsg() {
        return getMsgs(null, null);
    }

    public List<Msg> getMsgByMsgId(String msgId) {
        String sql = "msg_id=?";
        String[] arg = null;
        // A null id is searched as "", which matches only rows whose msg_id is that empty text.
        if (msgId == null) {
            arg = new String[] { "" };
        } else {
            arg = new String[] { msgId };
        }
        return getMsgs(sql, arg);
    }

    public List<Msg> getMsgByConvId(String convId) {
        // Only rows flagged isChat are returned; the flag is bound as "1", the value stored for
        // true.
        String sql = "conv_id=? and isChat=?";
        String[] arg = null;
        if (convId == null) {
            arg = new String[] { "", "1" };
        } else {
            arg = new String[] { convId, "1" };
        }
        return getMsgs(sql, arg);
    }

    public List<Msg> getMsgByKeyword(String convId, String word) {
        String sql = "conv_id=? and msg like ?";
        // The word is wrapped in % so rows whose text contains it anywhere match, for example "hi"
        // matches "oh hi there".
        String[] arg = new String[] { convId, "%" + word + "%" };
        return getMsgs(sql, arg);
    }

    /**
     * 获取消息会话中的最新一条消息
     *
     * @param conv_id
     * @return
     */
    public Msg getLatestMsg(String conv_id) {
        // Messages come back in ascending create_at order, so the last element is the newest chat
        // message. Null is returned when the conversation has none.
        List<Msg> msgs = getMsgByConvId(conv_id);
        if (msgs.size() > 0) {
            return msgs.get(msgs.size() - 1);
        } else {
            return null;
        }
    }

    private List<Msg> getMsgs(String where, String[] arg) {
        List<Msg> msgs = new ArrayList<>();
        // Rows are ordered by create_at ascending, compared as stored.
        Cursor cursor = db.query("msg", null, where, arg, null, null, "create_at asc");
        while (cursor.moveToNext()) {
            Msg msg = new Msg();
            String file_id = cursor.getString(cursor.getColumnIndex("file_id"));
            // The file and sender are rebuilt from their own tables by the ids stored in this row;
            // the first match is used, or null if none is found.
            List<LFile> files = getFile(file_id);
            msg.setFile((files != null && files.size() > 0) ? files.get(0) : null);
            String fromUserId = cursor.getString(cursor.getColumnIndex("from_user_id"));
            List<UserDetail> users = getUser(fromUserId);
            msg.setFrom_user((users != null && users.size() > 0) ? users.get(0) : null);
            msg.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
            msg.setConv_id(cursor.getString(cursor.getColumnIndex("conv_id")));
            msg.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
            msg.setMsg_type(cursor.getInt(cursor.getColumnIndex("msg_type")));
            msg.setCreate_at(cursor.getString(cursor.getColumnIndex("create_at")));
            msg.setAuto_id(cursor.getInt(cursor.getColumnIndex("auto_id")));
            msg.setLink_thumbnail(cursor.getString(cursor.getColumnIndex("link_thumbnail")));
            msg.setLink_url(cursor.getString(cursor.getColumnIndex("link_url")));
            msg.setLink_title(cursor.getString(cursor.getColumnIndex("link_title")));
            msg.setTag(cursor.getLong(cursor.getColumnIndex("tag")));
            msg.setListened(cursor.getInt(cursor.getColumnIndex("isListened")) != 0);
            msg.setChat(cursor.getInt(cursor.getColumnIndex("isChat")) != 0);
            // The status text is turned back into the enum by name, the reverse of the name()
            // stored by addMsg and updateMsg.
            msg.setStatus(Msg.Status.valueOf(cursor.getString(cursor.getColumnIndex("status"))));
            msgs.add(msg);
        }
        cursor.close();
        return msgs;
    }

    // 消息中附带的文件操作
    public void addFile(LFile f) {
        // A null file is skipped. Rows conflicting with an earlier copy are replaced, so the
        // latest local path and upload state win.
        if (f != null) {
            ContentValues cv = new ContentValues();
            cv.put("file_id", f.getFile_id());
            cv.put("file_type", f.getFile_type());
            cv.put("original_name", f.getOriginal_name());
            cv.put("file_size", f.getFile_size());
            cv.put("media_length", f.getMedia_length());
            cv.put("file_url", f.getFile_url());
            cv.put("thumb_url", f.getThumb_url());
            cv.put("mime_type", f.getMime_type());
            cv.put("localUrl", f.getLocal_url());
            cv.put("localThumb", f.getLocal_thumb());
            cv.put("upload", f.getUpload());
            db.insertWithOnConflict("messageFile", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Passes no filter, so every stored file is returned.
     */
    public List<LFile> getFile() {
        return getFiles(null);
    }

    /**
     * A non-null id filters by file_id; a null id passes no filter, so all stored files are
     * returned.
     */
    public List<LFile> getFile(String fileId) {
        return getFiles(fileId == null ? null : new String[] { fileId });
    }

    private List<LFile> getFiles(String[] arg) {
        List<LFile> files = new ArrayList<>();
        // The where clause is added only when an id is given, keeping it paired with the bound
        // argument.
        String sql = arg == null ? null : "file_id=?";
        Cursor cursor = db.query("messageFile", null, sql, arg, null, null, null, null);
        while (cursor.moveToNext()) {
            LFile f = new LFile();
            f.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
            f.setFile_type(cursor.getInt(cursor.getColumnIndex("file_type")));
            f.setOriginal_name(cursor.getString(cursor.getColumnIndex("original_name")));
            f.setFile_size(cursor.getInt(cursor.getColumnIndex("file_size")));
            f.setMedia_length(cursor.getInt(cursor.getColumnIndex("media_length")));
            f.setFile_url(cursor.getString(cursor.getColumnIndex("file_url")));
            f.setThumb_url(cursor.getString(cursor.getColumnIndex("thumb_url")));
            f.setMime_type(cursor.getString(cursor.getColumnIndex("mime_type")));
            f.setLocal_url(cursor.getString(cursor.getColumnIndex("localUrl")));
            f.setLocal_thumb(cursor.getString(cursor.getColumnIndex("localThumb")));
            f.setUpload(cursor.getInt(cursor.getColumnIndex("upload")));
            files.add(f);
        }
        cursor.close();
        return files;
    }

    /**
     * A failed message goes through updateMsg, and a message in progress has its file row removed
     * before the whole message, file included, is stored again. Any other status leaves the data
     * unchanged.
     */
    public void updateFile(Msg msg, String file_id) {
        if (msg.getStatus() == Msg.Status.FAIL) {
            updateMsg(msg);
        } else if (msg.getStatus() == Msg.Status.INPROGRESS) {
            delFile(file_id);
            addMsg(msg);
        }
    }

    public void delFile(String file_id) {
        // A null id is bound as "" so the delete still gets an argument.
        db.delete("messageFile", "file_id=?", new String[] { file_id == null ? "" : file_id });
    }

    // 会话列表的操作
    public void addConv(Conversation conv) {
        // The creator and members go to the user table, and the latest message goes to the message
        // table. The conversation row keeps only their ids.
        if (conv != null) {
            String user_id = null;
            if (conv.getCreate_user() != null) {
                addUser(conv.getCreate_user());
                user_id = conv.getCreate_user().getUser_id();
            }
            String member_ids = null;
            List<UserDetail> members = conv.getMembers();
            // Null members and members without an id are left out of the joined list.
            if (members != null && members.size() > 0) {
                addUser(members);
                StringBuilder sb = new StringBuilder();
                for (UserDetail m : members) {
                    if (m != null && m.getUser_id() != null) {
                        sb.append(m.getUser_id() + ",");
                    }
                }
                // The trailing comma is dropped, so ids a and b give "a,b"; when no member has an
                // id, member_ids stays null.
                if (sb.toString().contains(",")) {
                    member_ids = sb.substring(0, sb.lastIndexOf(","));
                }
            }
            String msg_id = null;
            if (conv.getMsg() != null) {
                Msg msg = conv.getMsg();
                // CONFLICT_IGNORE keeps a conflicting message row already stored instead of
                // overwriting it with the copy carried by the conversation.
                addMsg(msg, SQLiteDatabase.CONFLICT_IGNORE);
                msg_id = msg.getMsg_id();
            }

            ContentValues cv = new ContentValues();
            cv.put("conv_id", conv.getConv_id());
            cv.put("conv_name", conv.getConv_name());
            cv.put("conv_desc", conv.getConv_desc());
            cv.put("conv_type", conv.getConv_type());
            cv.put("avatar", conv.getAvatar());
            cv.put("active_at", conv.getActive_at());
            cv.put("unread_count", conv.getUnread_count());
            cv.put("create_user_id", user_id);
            cv.put("member_ids", member_ids);
            cv.put("is_remind", conv.getIs_remind());
            cv.put("is_top", conv.getIs_top());
            cv.put("msg_id", msg_id);
            cv.put("user_id", conv.getUser_id());
            cv.put("sysconv_id", conv.getSysconv_id());
            cv.put("conv_status", conv.getConv_status());
            cv.put("sysconv_user", conv.getSysconv_user());
            // A conversation already stored under the same key is replaced in full, including its
            // unread count and flags.
            db.insertWithOnConflict("conversation", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Null or empty lists do nothing. Each conversation is written on its own and the total time
     * is logged in milliseconds.
     */
    public void addConv(List<Conversation> convs) {
        if (convs != null && convs.size() != 0) {
            long before = System.currentTimeMillis();
            for (Conversation conv : convs) {
                addConv(conv);
            }
            long after = System.currentTimeMillis();
            L.i("lcp dbsaveConv", (after - before) + "ms");
        }
    }

    /**
     * Returns every stored conversation, sorted as in getConvs.
     */
    public List<Conversation> getConv() {
        return getConvs(null);
    }

    /**
     * A null id is searched as ""; the first matching row is returned, or null when none matches.
     */
    public Conversation getConv(String conv_id) {
        List<Conversation> conv = getConvs(new String[] { conv_id == null ? "" : conv_id });
        if (conv != null && conv.size() != 0) {
            return conv.get(0);
        } else {
            return null;
        }
    }

    /**
     * With a null array every conversation is read; otherwise only the row matching the one given
     * id is read.
     */
    private List<Conversation> getConvs(String[] arg) {
        long before = System.currentTimeMillis();
        List<Conversation> convs = new ArrayList<>();
        String sql = arg == null ? null : "conv_id=?";
        Cursor cursor = db.query("conversation", null, sql, arg, null, null, null);
        while (cursor.moveToNext()) {
            Conversation conv = new Conversation();
            String user_id = cursor.getString(cursor.getColumnIndex("create_user_id"));
            List<UserDetail> users = getUser(user_id);
            conv.setCreate_user((users != null && users.size() > 0) ? users.get(0) : null);
            String member_ids = cursor.getString(cursor.getColumnIndex("member_ids"));
            // member_ids holds comma-joined ids, which getUser splits, so the members come back as
            // a list of users.
            List<UserDetail> me = getUser(member_ids);
            conv.setMembers(me);
            String msg_id = cursor.getString(cursor.getColumnIndex("msg_id"));

            // 取出会话附带的最新消息
            List<Msg> msgs = getMsgByMsgId(msg_id);
            conv.setMsg((msgs != null && msgs.size() > 0) ? msgs.get(0) : null);

            // Each row also runs extra queries for its creator, members and latest message, so
            // reading cost grows with the number of conversations.
            conv.setConv_id(cursor.getString(cursor.getColumnIndex("conv_id")));
            conv.setConv_name(cursor.getString(cursor.getColumnIndex("conv_name")));
            conv.setConv_desc(cursor.getString(cursor.getColumnIndex("conv_desc")));
            conv.setConv_type(cursor.getInt(cursor.getColumnIndex("conv_type")));
            conv.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
            conv.setActive_at(cursor.getString(cursor.getColumnIndex("active_at")));
            conv.setUnread_count(cursor.getInt(cursor.getColumnIndex("unread_count")));
            conv.setIs_remind(cursor.getInt(cursor.getColumnIndex("is_remind")));
            conv.setIs_top(cursor.getInt(cursor.getColumnIndex("is_top")));
            conv.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
            conv.setSysconv_id(cursor.getString(cursor.getColumnIndex("sysconv_id")));
            conv.setConv_status(cursor.getString(cursor.getColumnIndex("conv_status")));
            conv.setSysconv_user(cursor.getString(cursor.getColumnIndex("sysconv_user")));
            convs.add(conv);
        }
        cursor.close();
        long after = System.currentTimeMillis();
        L.i("lcp dbgetConv", (after - before) + "ms");
        // The sort runs after the cursor is closed, so the order comes from the values alone, not
        // from the query.
        Collections.sort(convs, new Comparator<Conversation>() {

            @Override
            public int compare(Conversation c1, Conversation c2) {
                // is_top is compared as text in descending order. For is_top 1 against 0,
                // "0".compareTo("1") is negative, so the pinned conversation comes first.
                String c1_is_top = String.valueOf(c1.getIs_top());
                String c2_is_top = String.valueOf(c2.getIs_top());
                // 置顶的会话排在前面，其余按活跃时间倒序
                int is_top = c2_is_top.compareTo(c1_is_top);
                if (is_top == 0) {
                    // Conversations with equal is_top are ordered by active_at text, descending,
                    // so the larger string comes first.
                    return c2.getActive_at().compareTo(c1.getActive_at());
                } else {
                    return is_top;
                }
            }
        });
        return convs;
    }

    /**
     * Sets one named column to a text value on the row with this id. A null id does nothing, and
     * no row is created when none matches.
     */
    public void updateConv(String conv_id, String column, String value) {
        if (conv_id != null) {
            ContentValues cv = new ContentValues();
            cv.put(column, value);
            String[] whereArgs = { conv_id };
            db.updateWithOnConflict("conversation", cv, "conv_id=?", whereArgs, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Same as the text overload, for integer columns such as unread_count.
     */
    public void updateConv(String conv_id, String column, int value) {
        if (conv_id != null) {
            ContentValues cv = new ContentValues();
            cv.put(column, value);
            String[] whereArgs = { conv_id };
            db.updateWithOnConflict("conversation", cv, "conv_id=?", whereArgs, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Writes the given user id into create_user_id, which getConvs uses to look up the creator.
     */
    public void updateConvWithAuthority(String conv_id, String userId) {
        if (conv_id != null) {
            ContentValues cv = new ContentValues();
            cv.put("create_user_id", userId);
            String[] whereArgs = { conv_id };
            db.updateWithOnConflict("conversation", cv, "conv_id=?", whereArgs, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Reads the current unread count first, so the row must exist for it to grow; a missing row
     * leaves count at 0 and the update changes nothing.
     */
    public void updateConvWithMsgIdAndCount(String conv_id, Msg msg, boolean addCount) {
        if (conv_id != null) {
            Conversation c = getConv(conv_id);
            int count = 0;
            if (c != null) {
                count = c.getUnread_count();
            }
            ContentValues cv = new ContentValues();
            // The conversation takes the message's id and time, which also moves it in the
            // active_at ordering of getConvs.
            cv.put("msg_id", msg.getMsg_id());
            cv.put("active_at", msg.getCreate_at());
            // Only when addCount is set is the count written, e.g. 3 becomes 4; otherwise the
            // stored count is left as is.
            if (addCount) {
                count++;
                cv.put("unread_count", count);
            }
            String[] whereArgs = { conv_id };
            db.updateWithOnConflict("conversation", cv, "conv_id=?", whereArgs, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Points the conversation at a message without touching its time or count.
     */
    public void updateConvWithMsgId(String conv_id, String msg_id) {
        updateConv(conv_id, "msg_id", msg_id);
    }

    public void updateConvWithName(String conv_id, String name) {
        updateConv(conv_id, "conv_name", name);
    }

    public void updateConvWithDesc(String conv_id, String desc) {
        updateConv(conv_id, "conv_desc", desc);
    }

    /**
     * isRemind is written as text into is_remind, which getConvs reads back with getInt.
     */
    public void updateConvWithRemind(String conv_id, String isRemind) {
        updateConv(conv_id, "is_remind", isRemind);
    }

    /**
     * isTop is written as text into is_top, which feeds the pinned-first sort in getConvs.
     */
    public void updateConvWithTop(String conv_id, String isTop) {
        updateConv(conv_id, "is_top", isTop);
    }

    /**
     * Resets the unread count of the conversation to 0.
     */
    public void updateConvWithCount(String conv_id) {
        updateConv(conv_id, "unread_count", 0);
    }

    /**
     * Removes only the conversation row; its messages, users and files stay in their tables.
     */
    public void delConv(String conv_id) {
        db.delete("conversation", "conv_id=?", new String[] { conv_id });
    }

    /**
     * Deletes each id in turn, outside a transaction.
     */
    public void delConv(List<String> conversations) {
        for (String conv_id : conversations) {
            delConv(conv_id);
        }
    }

    /**
     * Clears every conversation row; the message, user and file tables are kept.
     */
    public void delAllConv() {
        db.delete("conversation", null, null);
    }

    /**
     * Counts by running a full select and taking the cursor's row count.
     */
    public int getConvCount() {
        String countQuery = "select * from conversation";
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // 系统会话的操作
    public void addSysConv(SysConv sc) {
        // A null entry is skipped; a conflicting row is replaced.
        if (sc != null) {
            ContentValues cv = new ContentValues();
            cv.put("sysconv_id", sc.getSysconv_id());
            cv.put("conv_name", sc.getConv_name());
            cv.put("conv_desc", sc.getConv_desc());
            cv.put("avatar", sc.getAvatar());
            cv.put("conv_type", sc.getConv_type());
            cv.put("is_support", sc.getIs_support());
            cv.put("conv_count", sc.getConv_count());
            db.insertWithOnConflict("sysconv", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * All entries are committed together in one transaction, and existing rows not in the list are
     * kept.
     */
    public void addSysConv(List<SysConv> list) {
        db.beginTransaction();
        for (SysConv sc : list) {
            addSysConv(sc);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns every stored system conversation in the order the query yields, with no sorting.
     */
    public List<SysConv> getSysconv() {
        List<SysConv> convs = new ArrayList<>();
        Cursor cursor = db.query("sysconv", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            SysConv conv = new SysConv();
            conv.setSysconv_id(cursor.getString(cursor.getColumnIndex("sysconv_id")));
            conv.setConv_name(cursor.getString(cursor.getColumnIndex("conv_name")));
            conv.setConv_desc(cursor.getString(cursor.getColumnIndex("conv_desc")));
            conv.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
            conv.setConv_type(cursor.getInt(cursor.getColumnIndex("conv_type")));
            conv.setIs_support(cursor.getInt(cursor.getColumnIndex("is_support")));
            conv.setConv_count(cursor.getInt(cursor.getColumnIndex("conv_count")));
            convs.add(conv);
        }
        cursor.close();
        return convs;
    }

    /**
     * Clears the system conversation table only.
     */
    public void delAllSysConv() {
        db.delete("sysconv", null, null);
    }

}
