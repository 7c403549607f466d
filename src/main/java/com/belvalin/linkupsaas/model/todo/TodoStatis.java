/*
 * BaseResponse subclass holding four pending counts, one per type, and a list of system
 * conversations, all read-only here.
 */
package com.belvalin.linkupsaas.model.todo;

import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.conv.SysConv;

import java.util.List;

/**
 * 待办统计（按类型的待办数）和系统会话
 */
public class TodoStatis extends BaseResponse {
    /**
     * These are ints, so a count missing from the data reads as 0 rather than null.
     */
    private int type_1; //类型1的待办数
    private int type_2; //类型2的待办数
    private int type_3; //类型3的待办数
    private int type_4; //类型4的待办数
    private List<SysConv> sysconvs; //系统会话数组

    public int getType_1() {
        return type_1;
    }

    public int getType_2() {
        return type_2;
    }

    public int getType_3() {
        return type_3;
    }

    public int getType_4() {
        return type_4;
    }

    public List<SysConv> getSysconvs() {
        return sysconvs;
    }
}
