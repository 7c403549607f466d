package com.belvalin.linkupsaas.model.post;

import java.io.Serializable;

/**
 * 帖子的标签，不带字段
 */
public class Tag implements Serializable {
}
