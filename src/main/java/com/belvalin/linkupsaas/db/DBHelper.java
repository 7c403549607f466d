/*
 * SQLite schema holder: the constants name the tables and columns for colleague, advertisement,
 * conversation, message, file, system-conversation and user data, and onCreate builds the
 * colleague and advertisement tables. SQLiteOpenHelper calls onCreate when the database file is
 * first created. It calls onUpgrade when the version passed to the constructor is higher than the
 * stored one, and onUpgrade drops and rebuilds the same two tables.
 */
package com.belvalin.linkupsaas.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public static final String AUTO_ID = "auto_id";
    public static final String ACTIVE_AT = "active_at";


    /**
     * 同事表
     */
    public static final String TABLE_COLLEAGUE = "colleague";// 表名
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "name";
    public static final String AVATAR = "avatar";

    /**
     * 广告表，存储广告的信息
     */
    public static final String TABLE_ADVERTISEMENT = "advertisement";
    /**
     * In the advertisement table this id is an integer primary key, so each row's id must be
     * unique, and SQLite uses it as the rowid.
     */
    public static final String ADV_ID = "id";
    public static final String ADV_VERSION = "version";

    /**
     * 会话表
     */
    public static final String TABLE_CONVERSATION = "conversation";

    public static final String CONV_DESC = "conv_desc";
    public static final String CONV_COUNT = "conv_count";
    public static final String CONV_NAME = "conv_name";
    public static final String TAG = "tag";
    public static final String MEMBER_IDS = "member_ids";
    public static final String CONV_ID = "conv_id";
    public static final String MSG_ID = "msg_id";
    public static final String UNREAD_COUNT = "unread_count";
    /**
     * MSG holds the same string as TABLE_MSG, so "msg" names both a column and a table.
     */
    public static final String MSG = "msg";
    public static final String MSG_TYPE = "msg_type";
    public static final String CONV_TYPE = "conv_type";
    public static final String CONV_STATUS = "conv_status";
    public static final String IS_TOP = "is_top";
    public static final String IS_REMIND = "is_remind";

    /**
     * 消息Msg表
     */
    public static final String TABLE_MSG = "msg";

    /**
     * 消息File表
     */
    public static final String TABLE_FILE = "messageFile";

    public static final String CREATE_AT = "create_at";
    public static final String STATUS = "status";
    public static final String FILE_ID = "file_id";
    public static final String LINK_TITLE = "link_title";
    public static final String LINK_URL = "link_url";
    public static final String LINK_THUMBNAIL = "link_thumbnail";
    public static final String FROM_USER_ID = "from_user_id";
    public static final String MIME_TYPE = "mime_type";
    public static final String FILE_SIZE = "file_size";
    public static final String FILE_TYPE = "file_type";
    public static final String CREATE_USER_ID = "create_user_id";
    public static final String FILE_URL = "file_url";
    public static final String MEDIA_LENGTH = "media_length";
    public static final String THUMB_URL = "thumb_url";
    public static final String ORIGINAL_NAME = "original_name";

    /**
     * 系统会话表
     */
    public static final String TABLE_SYSCONV = "sysconv";

    public static final String SYSCONV_ID = "sysconv_id";
    public static final String SYSCONV_USER = "sysconv_user";
    public static final String IS_SUPPORT = "is_support";


    public static final String LOCAL_URL = "localUrl";
    public static final String LOCAL_THUMB = "localThumb";
    public static final String IS_CHAT = "isChat";
    public static final String IS_LISTENED = "isListened";
    public static final String UPLOAD = "upload";
    /**
     * 用户表
     */
    public static final String TABLE_USER = "user";


    /**
     * name is the database file name passed through to SQLiteOpenHelper; version decides whether
     * onCreate or onUpgrade runs when the database is opened.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        // user_id is a text primary key, so inserting a colleague whose user_id already exists is
        // rejected unless the insert chooses a conflict strategy.
        String CREATE_COLLEAGUE_TABLE = "create table " + TABLE_COLLEAGUE + "("
                + USER_ID + " text primary key,"
                + USER_NAME + " text,"
                + AVATAR + " text)";
        String CREATE_ADVERTISEMENT_TABLE = "create table "
                + TABLE_ADVERTISEMENT + "(" +
                ADV_ID + " integer primary key," +
                ADV_VERSION + " text" + ")";

        db.execSQL(CREATE_COLLEAGUE_TABLE);
        db.execSQL(CREATE_ADVERTISEMENT_TABLE);

        // Marking the transaction successful before endTransaction commits both CREATE statements
        // together; without it, endTransaction would roll them back.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every version change, whatever oldVersion and newVersion are, discards all colleague and
        // advertisement rows; nothing is migrated.
        db.execSQL("drop table if exists " + TABLE_COLLEAGUE);
        db.execSQL("drop table if exists " + TABLE_ADVERTISEMENT);

        // Recreating through onCreate keeps the upgraded schema identical to a fresh install.
        onCreate(db);
    }
}
