package com.belvalin.linkupsaas.model.conv;

/**
 * 会话初始化响应的消息体，不带字段
 */
public class Body {
}
