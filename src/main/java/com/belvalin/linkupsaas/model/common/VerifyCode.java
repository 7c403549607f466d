/*
 * BaseResponse subclass carrying the verified account and a status code that tells whether that
 * account still needs a password.
 */
package com.belvalin.linkupsaas.model.common;

import com.belvalin.linkupsaas.model.BaseResponse;

/**
 * 验证码（发送、校验、重置密码）的结果
 */
public class VerifyCode extends BaseResponse {
    private String account; //账号（邮箱或手机），成功时返回
    /**
     * An int defaults to 0, the new-account value, so an unset status reads as a new account.
     */
    private int status; //校验结果 0新账号需设置密码 1账号已存在

    public String getAccount() {
        return account;
    }

    public int getStatus() {
        return status;
    }
}
