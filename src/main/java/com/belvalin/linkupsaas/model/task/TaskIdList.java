package com.belvalin.linkupsaas.model.task;

import com.belvalin.linkupsaas.model.BaseResponse;

/**
 * 修改任务成员的结果，不带其它字段
 */
public class TaskIdList extends BaseResponse {
}
