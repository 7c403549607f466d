/*
 * Maps file extensions to a fixed set of file categories and each category to a pair of Android
 * resource ids (background colour and icon), and decides from an extension or a path whether a
 * file may be uploaded or previewed. getMimeTypeByExt and getRes are meant to be chained: the
 * extension picks a Type, and the Type picks the resources. The three yes/no checks each keep
 * their own whitelist, and these lists differ from one another and from the switch in
 * getMimeTypeByExt.
 */
package com.belvalin.linkupsaas.utils;

import android.text.TextUtils;

import com.belvalin.linkupsaas.R;

import java.util.Arrays;
import java.util.List;

public class MimeUtil {
	/**
	 * OTHER is the fallback both for an unknown extension and for an empty one.
	 */
	public enum Type {
		PDF, DOC, ZIP, TXT, PPT, XLS, IMG, VIDEO, URL, OTHER, VOICE
	}
	
	/**
	 * ext is a bare extension with no dot, matched without regard to case: "DOCX" is lowercased to
	 * "docx" and gives DOC. A null or empty ext skips the switch and returns OTHER.
	 */
	public static Type getMimeTypeByExt(String ext){
		Type type = Type.OTHER;
		if(!TextUtils.isEmpty(ext)){
			switch (ext.toLowerCase()) {
				case "pdf":
					type = Type.PDF;
					break;
				case "doc":
				case "docx":
					type = Type.DOC;
					break;
				case "zip":
				case "rar":
				case "7z":
					type = Type.ZIP;
					break;
				case "txt":
					type = Type.TXT;
					break;
				case "ppt":
				case "pptx":
				case "pps":
				case "ppsx":
					type = Type.PPT;
					break;
				case "xls":
				case "xlsx":
					type = Type.XLS;
					break;
				case "png":
				case "jpg":
				case "jpeg":
				case "gif":
					type = Type.IMG;
					break;
				// amr maps to VOICE here, but canUpload does not accept it.
				case "mp3":
				case "amr":
					type = Type.VOICE;
					break;
				case "mp4":
					type = Type.VIDEO;
					break;
				case "url":
					type = Type.URL;
					break;
				default :
					type = Type.OTHER;
					break;
			}
		}
		return type;
	}
	/**
	 * Returns a two-element array: index 0 is a colour resource and index 1 a drawable resource.
	 * OTHER falls to the default branch together with any other unlisted value. type must be
	 * non-null, since a switch on a null enum throws NullPointerException.
	 */
	public static  int [] getRes(Type type){
	    int bg_color;
        int res;
		switch (type){
			case PDF :
                bg_color = R.color.bg_type_pdf;
                res = R.drawable.tailk_icon_pdf;
				break;
			case DOC :
                bg_color = R.color.bg_type_doc;
                res = R.drawable.tailk_icon_word;
				break;
			case ZIP :
                bg_color = R.color.bg_type_zip;
                res = R.drawable.tailk_icon_zip;
				break;
			case TXT :
                bg_color = R.color.bg_type_txt;
                res = R.drawable.tailk_icon_txt;
				break;
			case PPT :
                bg_color = R.color.bg_type_ppt;
                res = R.drawable.tailk_icon_ppt;
				break;
			case XLS :
                bg_color = R.color.bg_type_xls;
                res = R.drawable.tailk_icon_xls;
				break;
			case IMG :
                bg_color = R.color.bg_type_pic;
                res = R.drawable.tailk_icon_pic;
				break;
			case VOICE :
                bg_color = R.color.bg_type_voice;
                res = R.drawable.tailk_icon_voice;
				break;
			case VIDEO :
                bg_color = R.color.bg_type_video;
                res = R.drawable.tailk_icon_video;
				break;
			case URL :
                bg_color = R.color.bg_type_link;
                res = R.drawable.dt_icon_link;
				break;
			default :
                bg_color = R.color.bg_type_other;
                res = R.drawable.tailk_icon_others;
				break;
		}

		return new int []{bg_color, res};
	}
	
	/**
	 * Takes the text after the last dot of the whole path. For example, " /sdcard/A.PDF" is
	 * trimmed and lowercased to "/sdcard/a.pdf" and yields "pdf", which is accepted.
	 */
	public static boolean canUpload(String path){
        if(!android.text.TextUtils.isEmpty(path)){
            path = path.trim().toLowerCase();
            // This list has no "amr" or "url", so those types never pass, even though
            // getMimeTypeByExt knows them.
            List strs = Arrays.asList(new String[] {"png", "jpg", "jpeg", "gif",
                    "doc", "docx", "ppt", "pptx", "pps", "ppsx", "xls", "xlsx",
                    "pdf", "zip", "rar", "7z", "mp4", "mp3", "txt"});
            int dot = path.lastIndexOf(".");
            String fileType;
            // Rejects a path with no dot, and one ending in a dot such as "file.", because that
            // would leave an empty extension. A dot in a folder name, as in "dir.v2/readme",
            // yields "v2/readme", which matches nothing and so gives false.
            if (dot != -1 && dot < path.length() - 1) {
                try {
                    fileType = path.substring(dot + 1, path.length());
                    if (strs.contains(fileType)) {
                        return true;
                    }
                } catch (Exception e) {

                }
            }
        }
        return false;
	}
	
	/**
	 * Unlike canPreviewByPath, this takes the bare extension with no dot, and it leaves out "mp3".
	 */
	public static boolean canPreview(String extName){
        if(!android.text.TextUtils.isEmpty(extName)){
            extName = extName.trim().toLowerCase();
            List strs = Arrays.asList(new String[] {
                    "doc", "docx", "ppt", "pptx", "pps", "ppsx", "xls", "xlsx", "txt"});
            return strs.contains(extName);
        }

        return false;
	}

	/**
	 * Uses the same last-dot extraction as canUpload, but against a preview list that also admits
	 * "mp3".
	 */
	public static boolean canPreviewByPath(String path){
        if(!android.text.TextUtils.isEmpty(path)){
            path = path.trim().toLowerCase();
            List strs = Arrays.asList(new String[] {
                    "doc", "docx", "ppt", "pptx", "pps", "ppsx", "xls", "xlsx", "mp3", "txt"});
            int dot = path.lastIndexOf(".");
            String fileType;
            if (dot != -1 && dot < path.length() - 1) {
                try {
                    fileType = path.substring(dot + 1, path.length());
                    if (strs.contains(fileType)) {
                        return true;
                    }
                } catch (Exception e) {

                }
            }
        }
        return false;
	}
}
