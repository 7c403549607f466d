/*
 * Builds and creates the app's storage folder tree under one root. That root is the external
 * storage directory when it exists, or else the app's internal files directory. The static
 * pathPrefix, "/Android/data/<package>/", must be set by initDirs, initAdPath or initTempPath
 * before any generate* method runs, since every relative path starts with it. Per-user folders sit
 * under <appname>/<username>/, the received-files folder sits under <appname>/files/<username>/,
 * and the ad and temp folders are shared by all users. The singleton holds the resulting File
 * objects, which the getters return; they stay null until the matching init method has run.
 */
package com.belvalin.linkupsaas.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathUtil {
	public static final String appName = "linkupsaas";
	public static final String imagePathName = "/image/";
	public static final String voicePathName = "/voice/";
	public static final String videoPathName = "/video/";
  public static final String netdiskDownloadPathName = "/netdisk/";

  public static final String filePathName = "/file/";
  public static final String historyPathName = "/chat/";
  public static final String receivePathName = "/files/";
  public static final String adPathName = "/ad/";
  public static final String tempPathName = "/temp/";
  public static String pathPrefix;
  /**
   * Caches only the internal fallback directory; see getStorageDir.
   */
  private static File storageDir = null;
  public static final String meetingPathName = "/meeting/";
  public static final String allFileName = "/all_file/";
  /**
   * A lazily created singleton; pathPrefix, storageDir and success are static, while the path
   * fields are fields of this single instance.
   */
  private static PathUtil instance = null;
  /**
   * Set by initDirs(appname, username, context) only. It stays unchanged when username is null.
   */
  public static boolean success = false;

  private PathUtil(){
  }

  public static PathUtil getInstance(){
    if(instance == null){
      instance = new PathUtil();
    }
    return instance;
  }

  /**
   * When the external directory exists it is returned without being stored, so storageDir stays
   * null and the existence check runs again on every call. Only the internal files directory gets
   * cached.
   */
  private static File getStorageDir(Context context){
    if(storageDir == null){
      // 优先 使用 sdcard卡
      File externalDir = Environment.getExternalStorageDirectory();
      if(externalDir.exists()){
        return externalDir;
      }

      // 不存在 则使用 内部目录
      storageDir = context.getFilesDir();
    }

    return storageDir;
  }

  /**
   * The layout here differs from the other per-user folders: username comes after "files". For
   * package "com.x", appname "linkupsaas" and user "bob", the path is
   * "/Android/data/com.x/linkupsaas//files/bob/". java.io.File collapses the doubled slash, so it
   * resolves to ".../linkupsaas/files/bob".
   */
  private static File generateReceivedPath(String appname,String username, Context context){
    String relPath = null;
    if(appname == null){
      relPath = pathPrefix + "/files/"+username+"/";
    }else{
      relPath = pathPrefix + appname +"//files/"+username+"/";
    }

    return new File(getStorageDir(context),  relPath);
  }

  /**
   * With appname "linkupsaas" and user "bob" this gives "<prefix>linkupsaas/bob/image/". With a
   * null appname it gives "<prefix>bob/image/".
   */
  private static File generateImagePath(String appname,String username, Context context){
    String relPath = null;
    if(appname == null){
      relPath = pathPrefix + username + "/image/";
    }else{
      relPath = pathPrefix + appname + "/"+username+"/image/";
    }
    return new File(getStorageDir(context), relPath);
  }

  private static File generateAllFilePath(String appname, String username, Context context) {
    String path = null;
    if(appname == null){
      path = pathPrefix + username + "/all_file/";
    }else{
      path = pathPrefix + appname + "/"+username+"/all_file/";
    }

    return new File(getStorageDir(context), path);
  }

  private static File generateVoicePath(String appname,String username, Context context){
    String filePath = null;
    if(appname == null){
    	filePath = pathPrefix + username + "/voice/";
    }else{
    	filePath = pathPrefix + appname + "/"+username+"/voice/";
    }
    return new File(getStorageDir(context), filePath);
  }

  private static File generateFilePath(String appname,String username, Context context){
    String filePath = null;
    if(appname == null){
      filePath = pathPrefix + username + "/file/";
    }else{
      filePath = pathPrefix + appname + "/"+username+"/file/";
    }
    return new File(getStorageDir(context), filePath);
  }

  /**
   * The ad folder does not depend on the user and always uses the appName constant, not a
   * caller-supplied name.
   */
  private static File generateAdPath(Context context){
    String filePath = pathPrefix + appName +"//ad/";
    return new File(getStorageDir(context), filePath);
  }

  private static File generateTempPath(Context context){
    String filePath = pathPrefix + appName +"//temp/";
    return new File(getStorageDir(context), filePath);
  }

  private static File generateVideoPath(String appname,String username, Context context){
    String filePath = null;
    if(appname == null){
      filePath = pathPrefix + username + "/video/";
    }else{
      filePath = pathPrefix + appname + "/"+username+"/video/";
    }
    return new File(getStorageDir(context), filePath);
  }

  private static File generateHistoryPath(String appname,String username, Context context) {
    String filePath = null;
    if (appname == null) {
      filePath = pathPrefix + username + "/chat/";
    } else {
      filePath = pathPrefix + appname + "/" + username + "/chat/";
    }
    return new File(getStorageDir(context), filePath);
  }

  /**
   * Gives a database file inside the history folder, nested in a further folder named after the
   * user: ".../bob/chat/bob/Msg.db".
   */
  private static File generateMessagePath(String appname, String username, Context context){
    return new File(generateHistoryPath(appname, username, context), username + File.separator +"Msg.db");
  }

  /**
   * Adds ".tmp" to the absolute path, so "/a/b.txt" becomes "/a/b.txt.tmp". It has no link to the
   * tempPath folder.
   */
  public static File getTempPath(File file){
    return new File(file.getAbsoluteFile() + ".tmp");
  }

  /**
   * The ad and temp folders are set up first, then the per-user tree under the default appName.
   * Each of these three steps resets pathPrefix to the same value.
   */
  public void initDirs(String username, Context context){
    initAdPath(context);
    initTempPath(context);
    initDirs(appName, username, context);
  }

  /**
   * A null username makes this method do nothing: no paths are built and success is not touched.
   * Folders that already exist do not affect suc.
   */
  public void initDirs(String appname, String username, Context context){
    if(username != null){
    	String sessionId = context.getPackageName();
        pathPrefix = "/Android/data/" + sessionId + "/";
        allFilePath = generateAllFilePath(appname, username, context);
        boolean suc = true;
        if (!allFilePath.exists()) {
            suc = allFilePath.mkdirs();
          }
        voicePath = generateVoicePath(appname, username , context);
        if (!voicePath.exists()) {
            // Because of the && short-circuit, once one mkdirs fails, the later missing folders
            // are not created at all in this call, and success ends up false.
            suc = suc && voicePath.mkdirs();
          }
        imagePath = generateImagePath(appname, username, context);
        if (!imagePath.exists()) {
            suc = suc && imagePath.mkdirs();
          }
        historyPath = generateHistoryPath(appname, username, context);
        if(!historyPath.exists()){
            suc = suc && historyPath.mkdirs();
          }

        videoPath = generateVideoPath(appname, username, context);

        if (!videoPath.exists()) {
            suc = suc && videoPath.mkdirs();
          }
        filePath = generateFilePath(appname, username, context);
        if(!filePath.exists()){
            suc = suc && filePath.mkdirs();
          }
        receivedPath = generateReceivedPath(appname, username, context);
        if(!receivedPath.exists()){
            suc = suc && receivedPath.mkdirs();
          }

        success = suc;
    }
  }

  /**
   * The result of mkdirs is ignored here and in initTempPath, so these two folders never affect
   * success.
   */
  public void initAdPath(Context context){
	  String sessionId = context.getPackageName();
	  pathPrefix = "/Android/data/" + sessionId + File.separator;
    adPath = generateAdPath(context);

    if(!adPath.exists()){
      adPath.mkdirs();
    }
  }

  public void initTempPath(Context context){
	  String sessionId = context.getPackageName();
	  pathPrefix = "/Android/data/" + sessionId + File.separator;
    tempPath = generateTempPath(context);

    if(!tempPath.exists()){
      tempPath.mkdirs();
    }
  }

  public File getImagePath(){
    return imagePath;
  }

  /**
   * The file name is the current time in milliseconds plus ".jpg". It needs initDirs to have run,
   * otherwise imagePath is null.
   */
  public String getTakePhotoFilePath(){
    return getImagePath() + File.separator + System.currentTimeMillis() + ".jpg";
  }

  public File getAllFilePath(){
  	return allFilePath;
  }

  public File getVoicePath(){
    return voicePath;
  }

  public File getFilePath(){
    return  filePath;
  }

  public File getAdPath(){
    return adPath;
  }

  public File getTempPath(){
    return tempPath;
  }

  /**
   * 返回接收目录, 指定聊天用户时返回其子目录
   * @param chatUsername
   * @return
   */
  public File getReceivedPath(String chatUsername){

    File f;

    if(chatUsername == null){
      f = receivedPath;
    }else{
      // 接收目录下的 子目录
      f = new File(receivedPath, chatUsername);
      // 目录 不存在 则创建
      if(!f.exists()){
        f.mkdirs();
      }
    }

    return f;
  }

  public File getVideoPath() {
    return videoPath;
  }

  private File allFilePath = null;
  private File voicePath = null;
  private File imagePath = null;
  private File historyPath = null;
  private File videoPath = null;
  private File filePath;
  private File receivedPath;
  private File adPath;
  private File tempPath;

  public File getHistoryPath(){
    return historyPath;
  }
}
