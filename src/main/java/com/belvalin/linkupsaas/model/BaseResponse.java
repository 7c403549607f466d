/*
 * Carries the parts common to API replies: a result count plus an error code and description, all
 * read through getters.
 */
package com.belvalin.linkupsaas.model;

import java.io.Serializable;

/**
 * Name:BaseResponse
 * Package:com.belvalin.linkupsaas.model
 * Description:接口返回的公共部分，所有实体类的父类
 */
public class BaseResponse implements Serializable {
    private int count; //数量（如关注接口返回的结果数）
    private String error_code; //错误码，成功时为空
    private String error_desc; //错误描述

    public BaseResponse() {
    }

    /**
     * Builds an error reply; count keeps its default of zero because nothing here sets it.
     */
    public BaseResponse(String error_code, String error_desc) {
        this.error_code = error_code;
        this.error_desc = error_desc;
    }

    public int getCount() {
        return count;
    }

    public String getError_code() {
        return error_code;
    }

    public String getError_desc() {
        return error_desc;
    }
}
