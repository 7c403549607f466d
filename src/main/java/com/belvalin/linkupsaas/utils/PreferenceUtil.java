/*
 * Stores login and account values in one private SharedPreferences file whose name comes from the
 * current project id. Each getter and setter first calls getSpf, which opens the file once and
 * keeps it in a static field. Getters fall back to an empty string, and auto-login defaults to
 * true.
 */
package com.belvalin.linkupsaas.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvalin.linkupsaas.model.user.CompUserDetail;

public class PreferenceUtil {

    private static SharedPreferences spf;
    private static final String KEY = "account_";
    private static String PROJECT_KEY;
    private static final String PROJECT_ID = "project_id";
    private static final String USERNAME_KEY = "username";
    private static final String USER_ID_KEY = "user_id";
    private static final String NICKNAME_KEY = "nickname";
    private static final String PASSWORD_KEY = "password";
    private static final String ACCESS_TOKEN_KEY = "access_token";
    private static final String AUTO_LOGIN = "auto_login";
    private static final String COLLEAGUE = "colleagues";

    /**
     * The file is picked only on the first call, from whatever PROJECT_KEY holds then. Later
     * changes to PROJECT_KEY do not reopen it.
     */
    private static void getSpf(Context context) {
        if (spf == null) {
            spf = context.getSharedPreferences(PROJECT_KEY,
                    context.MODE_PRIVATE);
        }
    }

    /**
     * PROJECT_KEY becomes "account_" plus the id, for example "account_42", or just "account_" for
     * a null id. The id is then written into whichever file spf already points to.
     */
    public static void setProjectId(String project_id, Context context) {
        PROJECT_KEY = project_id == null ? KEY : KEY + project_id;
        getSpf(context);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(PROJECT_ID, project_id);
        editor.apply();
    }

    public static String getProjectId(Context context) {
        getSpf(context);
        return spf.getString(PROJECT_ID, "");
    }

    /**
     * Fields that are null are skipped rather than written, so any values stored earlier for the
     * nickname and user id are kept.
     */
    public static void saveUserDetail(CompUserDetail userDetail, Context context) {
        if (userDetail == null) return;
        getSpf(context);
        SharedPreferences.Editor editor = spf.edit();
        if (userDetail.getName() != null)
            editor.putString(NICKNAME_KEY, userDetail.getName());

        if (userDetail.getUser_id() != null)
            editor.putString(USER_ID_KEY, userDetail.getUser_id());

        editor.apply();
    }

    /**
     * Like the other string setters, this writes with apply, which saves in the background.
     * Passing null removes the key, so the getter then returns "".
     */
    public static void setUserId(String user_id, Context context) {
        getSpf(context);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(USER_ID_KEY, user_id);
        editor.apply();
    }

    public static String getUserId(Context context) {
        getSpf(context);
        return spf.getString(USER_ID_KEY, "");
    }

    public static void setUserName(String userName, Context context) {
        getSpf(context);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(USERNAME_KEY, userName);
        editor.apply();
    }

    public static String getUserName(Context context) {
        getSpf(context);
        return spf.getString(USERNAME_KEY, "");
    }

    public static void setNickname(String userName, Context context) {
        getSpf(context);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(NICKNAME_KEY, userName);
        editor.apply();
    }

    public static String getNickname(Context context) {
        getSpf(context);
        return spf.getString(NICKNAME_KEY, "");
    }

    public static void setPassword(String password, Context context) {
        getSpf(context);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(PASSWORD_KEY, password);
        editor.apply();
    }

    public static String getPassword(Context context) {
        getSpf(context);
        return spf.getString(PASSWORD_KEY, "");
    }

    public static void setAccessToken(String accessToken, Context context) {
        getSpf(context);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(ACCESS_TOKEN_KEY, accessToken);
        editor.apply();
    }

    public static String getAccessToken(Context context) {
        getSpf(context);
        return spf.getString(ACCESS_TOKEN_KEY, "");
    }

    public static void setAutoLogin(boolean autoLogin, Context context) {
        getSpf(context);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean(AUTO_LOGIN, autoLogin);
        editor.apply();
    }

    /**
     * Defaults to true when the value has never been saved.
     */
    public static boolean getAutoLogin(Context context) {
        getSpf(context);
        return spf.getBoolean(AUTO_LOGIN, true);
    }

}
