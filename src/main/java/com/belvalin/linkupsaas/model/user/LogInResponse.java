/*
 * Carries the result of a login: flags for password reset and identity verification, the access
 * token with its expiry value, and the projects open to the user. The only constructor takes an
 * error code and description, so each instance starts from those two values and the other fields
 * are filled in through setters afterwards.
 */
package com.belvalin.linkupsaas.model.user;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * Name:LogInResponse
 * Package:com.belvalin.linkupsaas.model.user
 * Description:登录
 */
public class LogInResponse extends BaseResponse {
    private int is_pwd_reset; //是否需要重置密码
    private int is_user_auth; //用户是否通过实名认证
    private String access_token; //登陆密钥
    /**
     * Kept as a String, not a number, so any arithmetic on the expiry needs parsing first.
     */
    private String expires_in; //登陆失效时间
    private List<NetProject> projects; //项目列表数组（登陆的用户）

    /**
     * Hands the error code and description to the BaseResponse constructor; no no-argument
     * constructor is declared, so code creating this type must supply both strings.
     */
    public LogInResponse(String error_code, String error_desc) {
        super(error_code, error_desc);
    }

    public int getIs_pwd_reset() {
        return is_pwd_reset;
    }

    public void setIs_pwd_reset(int is_pwd_reset) {
        this.is_pwd_reset = is_pwd_reset;
    }

    public int getIs_user_auth() {
        return is_user_auth;
    }

    public void setIs_user_auth(int is_user_auth) {
        this.is_user_auth = is_user_auth;
    }

    public List<NetProject> getProjects() {
        return projects;
    }

    public void setProjects(List<NetProject> projects) {
        this.projects = projects;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }
}
