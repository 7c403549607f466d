/*
 * Wraps a list of LFile entries in a response type; getFiles returns the very list that setFiles
 * stored, not a copy.
 */
package com.belvalin.linkupsaas.model.file;

import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.archive.LFile;

import java.util.List;

public class UploadFileList extends BaseResponse{
    private List<LFile> files;

    public List<LFile> getFiles() {
        return files;
    }

    public void setFiles(List<LFile> files) {
        this.files = files;
    }
}
