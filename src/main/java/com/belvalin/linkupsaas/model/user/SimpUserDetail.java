package com.belvalin.linkupsaas.model.user;

/**
 * 用户列表中的简要用户信息
 */
public class SimpUserDetail extends UserDetail {
}
