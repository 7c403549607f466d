/*
 * Holds one file's data, whether it came with a file_url or is a local file built from a path. The
 * upload field tells the two apart. It starts at 1 for instances made with the no-argument
 * constructor and is set to 0 by the three-argument constructor, which also fills local_url and
 * local_thumb. Most members are plain getters and setters, but getExt derives an extension by
 * checking file_ext first, then file_url, then local_url.
 */
package com.belvalin.linkupsaas.model.archive;

import android.text.TextUtils;

import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.user.UserDetail;

public class LFile extends BaseResponse {
    /**
     * The default of 1 applies to every instance built with the no-argument constructor; only the
     * three-argument constructor changes it here.
     */
    private int upload = 1;
    private String file_id;
    private int file_type;
    private String original_name;
    private int file_size;
    private int media_length;
    /**
     * 文件mime类型
     */
    private String mime_type;
    /**
     * 文件访问地址
     */
    private String file_url;
    /**
     * 文件缩略图地址
     */
    private String thumb_url;
    private String description;
    private String file_path;
    private String file_ext;
    private String create_at_s;
    private String create_at;
    private String file_thumb;
    private String file_owa;
    private int allow_down;
    private UserDetail create_user;
    /**
     * Set by the three-argument constructor, and used by getExt when file_url yields no extension.
     */
    private String local_url;
    private String local_thumb;


    /**
     * Leaves every field at its default, with upload at 1 and file_id null.
     */
    public LFile() {

    }

    /**
     * Creates a local file that is not uploaded yet, with a time-based id.
     */
    public LFile(String original_name, String local_url, String local_thumb) {
        // file_id becomes the decimal string of the current milliseconds, so it holds only digits
        // and its value depends on when the object is built.
        this.file_id = String.valueOf(System.currentTimeMillis());
        this.original_name = original_name;
        this.local_url = local_url;
        this.local_thumb = local_thumb;
        // Sets upload to 0, overriding the field's default of 1.
        this.upload = 0;
    }



    public String getLocal_thumb() {
        return local_thumb;
    }

    public void setLocal_thumb(String local_thumb) {
        this.local_thumb = local_thumb;
    }

    public String getLocal_url() {
        return local_url;
    }

    public void setLocal_url(String local_url) {
        this.local_url = local_url;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_thumb() {
        return file_thumb;
    }

    public void setFile_thumb(String file_thumb) {
        this.file_thumb = file_thumb;
    }

    public UserDetail getCreate_user() {
        return create_user;
    }

    public void setCreate_user(UserDetail create_user) {
        this.create_user = create_user;
    }

    public String getFile_ext() {
        return file_ext;
    }

    public void setFile_ext(String file_ext) {
        this.file_ext = file_ext;
    }

    public String getCreate_at_s() {
        return create_at_s;
    }

    public void setCreate_at_s(String create_at_s) {
        this.create_at_s = create_at_s;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFile_owa() {
        return file_owa;
    }

    public void setFile_owa(String file_owa) {
        this.file_owa = file_owa;
    }

    public int getAllow_down() {
        return allow_down;
    }

    public void setAllow_down(int allow_down) {
        this.allow_down = allow_down;
    }


    public int getUpload() {
        return upload;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    public String getMime_type() {
        return mime_type;
    }

    public void setMime_type(String mime_type) {
        this.mime_type = mime_type;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public int getFile_type() {
        return file_type;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public String getOriginal_name() {
        return original_name;
    }

    public void setOriginal_name(String original_name) {
        this.original_name = original_name;
    }

    public int getFile_size() {
        return file_size;
    }

    public void setFile_size(int file_size) {
        this.file_size = file_size;
    }

    public int getMedia_length() {
        return media_length;
    }

    public void setMedia_length(int media_length) {
        this.media_length = media_length;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    /**
     * Returns file_ext if set, otherwise the extension of the last path segment of file_url
     * or local_url, otherwise an empty string.
     */
    public String getExt() {
        // A non-empty file_ext wins outright. TextUtils.isEmpty treats both null and "" as empty,
        // so either one falls through to the URL checks.
        if (!TextUtils.isEmpty(file_ext)) {
            return file_ext;
        }
        /**
         * 优先根据URL获取
         */
        if (file_url != null) {
            int pos = file_url.lastIndexOf("/");
            // Requires a slash that is not the last character. A URL like "a/b/", or one with no
            // slash, skips this branch and falls through to local_url instead of returning.
            if (pos != -1 && pos < file_url.length() - 1) {
                // Returns only the extension of the last segment. "a/b/report.pdf" gives "pdf".
                String name = file_url.substring(pos + 1);
                // With no dot in the segment, lastIndexOf gives -1 and the whole name is returned:
                // "a/readme" gives "readme", while "a/.env" gives "env".
                return name.substring(name.lastIndexOf(".") + 1);
            }
        }
        // Reached when file_url is null or failed the slash check above. The same rules apply to
        // local_url, so "/sdcard/pic.jpg" gives "jpg".
        if (local_url != null) {
            int pos = local_url.lastIndexOf("/");
            if (pos != -1 && pos < local_url.length() - 1) {
                String name = local_url.substring(pos + 1);
                return name.substring(name.lastIndexOf(".") + 1);
            }
        }

        // Returned when neither URL yields a segment, for example when both are null or both end
        // in a slash.
        return "";

    }
}
