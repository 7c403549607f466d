/*
 * Upload contract: handRequest receives an OutputStream to write request data into.
 */
package com.android.volley;

import java.io.OutputStream;

/**
 * 描述：文件上传接口实现
 */
public interface IUpload {
  public void handRequest(OutputStream out);

}
