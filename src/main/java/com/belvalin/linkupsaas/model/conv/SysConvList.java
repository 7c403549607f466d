/*
 * Response model wrapping a list of SysConv entries under sysconvs, read and written through plain
 * accessors with no checks.
 */
package com.belvalin.linkupsaas.model.conv;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

public class SysConvList extends BaseResponse {

    private List<SysConv> sysconvs;

    public List<SysConv> getSysconvs() {
        return sysconvs;
    }

    public void setSysconvs(List<SysConv> sysconvs) {
        this.sysconvs = sysconvs;
    }
}
