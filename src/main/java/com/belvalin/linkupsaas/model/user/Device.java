package com.belvalin.linkupsaas.model.user;

import com.belvalin.linkupsaas.model.BaseResponse;

/**
 * 登记推送设备的结果，不带其它字段
 */
public class Device extends BaseResponse {
}
