/*
 * Shared base for the app's screens. On creation it links each activity to the App object, its
 * action layer and one progress dialog, and restores the static current-user record from saved
 * state. A subclass starts a media or file feature by calling a checkX method with a PERMISSION_
 * code. PermissionUtil reports each grant to onPermissionGranted, which prepares the user's
 * storage folders through initPath and then calls an overridable hook such as takePhoto or
 * selectFile. The hooks launch pickers or the camera with REQUEST_CODE_ values that subclasses
 * handle in their result callbacks. Smaller helpers cover null-safe text, "1"/"0" flags, window
 * dimming, an update check and the share-target chooser.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.umeng.analytics.MobclickAgent;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.core.AppAction;
import com.belvalin.linkupsaas.model.common.AppVersion;
import com.belvalin.linkupsaas.model.user.CompUserDetail;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.utils.CommonUtil;
import com.belvalin.linkupsaas.utils.FileUtil;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.MimeUtil;
import com.belvalin.linkupsaas.utils.PathUtil;
import com.belvalin.linkupsaas.utils.PermissionUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.dialog.BottomSheetTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements PermissionUtil.PermissionGrant {

    /**
     * Set to this activity in onCreate, so anonymous callbacks and lambdas can reach the activity
     * as a Context.
     */
    public Context context;

    /**
     * One ProgressDialog per activity. onCreate builds it with a default message, showDialog
     * rebuilds it if it is null, and onStop dismisses it.
     */
    public ProgressDialog dialog;

    public AppAction appAction;

    /**
     * 访问Application，进行数据共享或操作
     */
    public App application;

    /**
     * Time of the title tap that opened the current double-tap window; starts at 0, so the first
     * tap always opens a window.
     */
    private long clickTime;

    protected InputMethodManager inputManager;

    // 当前用户的信息
    public static CompUserDetail userDetail;

    /**
     * Permission request codes. Each is a case label in onPermissionGranted, so two equal values
     * would not compile.
     */
    public static final int PERMISSION_TAKE_PHOTO = 501;
    public static final int PERMISSION_RECORD_AUDIO = 502;
    public static final int PERMISSION_SELECT_IMAGE = 506;
    public static final int PERMISSION_READ_WRITE_STORAGE = 503;
    public static final int PERMISSION_SELECT_VIDEO = 504;
    public static final int PERMISSION_LOCATION = 505;
    public static final int PERMISSION_CAMERA = 500;
    public static final int PERMISSION_SELECT_CUSTOM_IMAGE = 507;
    public static final int PERMISSION_READ_PHONE = 508;
    public static final int PERMISSION_READ_WRITE_STORAGE_PURE = 509;

    /**
     * Activity request codes for startActivityForResult, in a range separate from the permission
     * codes.
     */
    public static final int REQUEST_CODE_LOCATION = 406;//定位
    public static final int REQUEST_CODE_TAKE_PHOTO = 401;//拍摄照片
    public static final int REQUEST_CODE_SELECT_FILE = 402;// 选择文件
    public static final int REQUEST_CODE_SELECT_IMAGE = 403;// 选择图片
    public static final int REQUEST_CODE_SELECT_CUSTOM_IMG = 404;// 选择自定义图片
    public static final int REQUEST_CODE_SELECT_VIDEO = 405;//选择视频

    /**
     * Set by takePhoto to the file the camera writes to, and reset to null when launching the
     * capture throws.
     */
    protected String takePhotoPath = null;

    ///////读写权限

    private final String Permission_Write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final String Permission_Location = Manifest.permission.ACCESS_COARSE_LOCATION;
    private final String Permission_Camera = Manifest.permission.CAMERA;
    private final String Permission_Record_Audio = Manifest.permission.RECORD_AUDIO;

    /**
     * Write-storage access is bundled into every group except readPhonePermissions.
     */
    private final String[] cameraPermissions = {Permission_Camera, Permission_Write};
    private final String[] videoPermissions = {Permission_Camera, Permission_Write, Permission_Record_Audio};
    private final String[] locationPermissions = {Permission_Location, Permission_Write};
    private final String[] filePermissions = {Permission_Write};
    private final String[] recordAudioPermissions = {Permission_Record_Audio, Permission_Write};

    private final String Permission_Read_Phone = Manifest.permission.READ_PHONE_STATE;
    private final String[] readPhonePermissions = {Permission_Read_Phone};

    /**
     * Set to true only by the base recordAudio hook, which runs after the record-audio group is
     * granted; nothing here resets it.
     */
    public boolean hasRecordPermission = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // userDetail is static, so it is lost if the process is recreated; the bundle written in
        // onSaveInstanceState restores it.
        if (savedInstanceState != null) {
            userDetail = (CompUserDetail) savedInstanceState.getSerializable("user");
        }

        application = (App) getApplication();
        appAction = App.getAppAction();
        // Paired with application.finishActivity in onDestroy.
        application.addActivity(this);
        context = this;
        dialog = new ProgressDialog(this);
        // Default text; showDialog replaces it when the dialog is not already showing.
        dialog.setMessage("登录中");
        inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        hideKeyboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent needs onResume and onPause called in pairs to track the session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed on stop so a stopped activity does not keep either dialog shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (shareChooseDialog != null && shareChooseDialog.isShowing()) {
            shareChooseDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        application.finishActivity(this);
    }

    /**
     * Called from layouts with a View, and from onBackPressed with null. Subclasses that override
     * finish may replace the cancelled result set here.
     */
    public void backClick(View view) {
        hideKeyboard();
        setResult(RESULT_CANCELED);
        finish();
    }

    public void rightClick(View view) {

    }

    public void titleClick(View view) {
        // Taps at 0 ms and 700 ms call toTop, because 700 ≤ 1000. Taps at 0 ms and 1500 ms open a
        // new window instead. clickTime is not moved on the second tap, so a third tap at 900 ms
        // also calls toTop.
        if (System.currentTimeMillis() - clickTime > 1000) {
            clickTime = System.currentTimeMillis();
        } else {
            toTop();
        }
    }

    /**
     * Empty hook that subclasses override to react to a double tap on the title.
     */
    protected void toTop() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown = false;
        // The back key is consumed here and routed through onBackPressed to backClick. Returning
        // true stops any further handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            isKeyDown = true;
        } else {
            isKeyDown = super.onKeyDown(keyCode, event);
        }
        return isKeyDown;
    }


    @Override
    public void onBackPressed() {
        backClick(null);
    }

    protected void hideKeyboard() {
        // The null check matters: with no focused view, getCurrentFocus().getWindowToken() would
        // throw.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }


    }


    public void setText(TextView tv, int text) {
        // Converts through String.valueOf, so setText(tv, 5) shows "5" instead of being read as a
        // string resource id by TextView.
        setText(tv, String.valueOf(text));
    }

    public void setText(TextView tv, String text) {
        if (tv != null) {
            // A null view is ignored and null text is shown as an empty string.
            tv.setText(text == null ? "" : text);
        }
    }


    /**
     * @param tv
     * @param text
     * @param text1 默认文字
     */
    public void setText(TextView tv, String text, String text1) {
        // TextUtils.isEmpty treats null and "" alike, so text "" with text1 "none" shows "none".
        if (TextUtils.isEmpty(text)) {
            setText(tv, text1);
        } else {
            setText(tv, text);
        }
    }

    public String getString(String value) {
        // Overloads Activity.getString(int) by parameter type, so getString(R.string.x) still
        // resolves a resource.
        return value == null ? "" : value;
    }

    /**
     * The mention tags, longest first, so that rewriting "@Li" cannot eat into "@Lily".
     */
    protected static List<String> longestFirst(Set<String> tags) {
        // A Set has no order, so it is copied into a list before sorting. The comparator
        // b.length() - a.length() sorts longest first: {"@ab","@abcd","@abc"} becomes
        // ["@abcd","@abc","@ab"]. Tags of equal length keep their set-iteration order, because
        // Collections.sort is stable.
        List<String> sorted = new ArrayList<>(tags);
        Collections.sort(sorted, (a, b) -> b.length() - a.length());
        return sorted;
    }

    public void alpha(boolean yes) {
        // Default dim of 0.6.
        alpha(yes, 0.6f);
    }


    /**
     * 设置半透明和透明
     *
     * @param yes
     */
    public void alpha(boolean yes, float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (yes) {
            lp.alpha = f;
        } else {
            lp.alpha = 1.0f;
        }
        // The flag follows the resulting alpha, so alpha(true, 1.0f) clears the dim flag just as
        // alpha(false) does.
        if (lp.alpha == 1.0f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The edited LayoutParams take effect only when written back.
        getWindow().setAttributes(lp);
    }

    public void showDialog(String msg) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        // A dialog that is already showing keeps its old text: showDialog("B") while "A" is shown
        // leaves "A".
        if (!dialog.isShowing()) {
            dialog.setMessage(msg);
            dialog.show();
        }
    }

    public void showDialogWithoutCancel(String msg) {
        showDialog(msg);
        // The setting stays on the shared dialog, so it also applies to later showDialog(msg)
        // calls.
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showDialog(String msg, boolean outTouch, DialogInterface.OnCancelListener on) {
        showDialog(msg);
        // Replaces any cancel listener set by an earlier call.
        dialog.setCanceledOnTouchOutside(outTouch);
        dialog.setOnCancelListener(on);
    }


    public void showDialog(String msg, boolean outTouch, String... flag) {
        showDialog(msg);
        dialog.setCanceledOnTouchOutside(outTouch);
        // Runs on user cancel. Each flag is passed to appAction.cancelRequest, with null entries
        // sent as "". A toast follows even when no flags were given.
        dialog.setOnCancelListener(d -> {
            d.dismiss();
            if (flag != null && flag.length > 0) {
                for (String f : flag) {
                    appAction.cancelRequest(getString(f));
                }
            }
            UIUtil.showToast(context, "取消操作");
        });
    }


    public void dismissDialog() {
        // Does nothing when the dialog is absent or already hidden.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /**
     * Empty hook for subclasses.
     */
    public void setSelectFalse() {
    }


    public String getString(boolean yes) {
        // Encodes a boolean as "1"/"0". getBoolean reverses it: only exact "1" is true, and null,
        // "" or "true" are false.
        return yes ? "1" : "0";
    }

    public boolean getBoolean(String value) {
        return !TextUtils.isEmpty(value) && value.equals("1");
    }

    /**
     * 获取最新版本信息
     */
    protected void checkUpdate() {
        // The upgrade dialog is shown only when CommonUtil finds the server version newer.
        // Confirming opens data.getUrl() with ACTION_VIEW, and a null URL becomes "".
        appAction.checkUpdate(new ActionCallbackListener<AppVersion>() {
            @Override
            public void onResponse(AppVersion data) {
                if (CommonUtil.checkHasNewVersion(context, data.getVersion())) {
                    UIUtil.showUpgradeDialog(
                            context,
                            (d, i) ->
                            {
                                Uri uri = Uri.parse(getString(data.getUrl()));
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                            }
                    );
                }
            }
        });
    }

    ///////////////////PathUtil/////////////////

    public void initPath() {
        if (!PathUtil.success) {
            // The user's folder is named after the phone number, or the e-mail's name when there is one.
            String phoneNum = BaseActivity.userDetail == null ? null : BaseActivity.userDetail.getMobile_phone();
            if (BaseActivity.userDetail != null && BaseActivity.userDetail.getEmail() != null) {
                int atIndex = BaseActivity.userDetail.getEmail().indexOf("@");
                // indexOf returns -1 when there is no '@', so the phone number stays.
                if (atIndex >= 0) {
                    phoneNum = BaseActivity.userDetail.getEmail().substring(0, atIndex);
                }
            }
            PathUtil.getInstance().initDirs(phoneNum, application);
        }
    }


    ///////////////////////分享//////////////////////

    BottomSheetTable shareChooseDialog;

    /**
     * The type and extras are read only for logging; the dialog opens on every call.
     */
    public void showShareChooseDialog(Intent getIntent) {
        String action = getIntent.getType();
        String subject = getIntent.getStringExtra(Intent.EXTRA_SUBJECT);
        String text = getIntent.getStringExtra(Intent.EXTRA_TEXT);
        Uri uri = getIntent.getParcelableExtra(Intent.EXTRA_STREAM);

        L.i("lcpShare", getString(action) + " , " + uri + "," + getString(subject) + "," + getString(text));

        // Must come before setKnVisible, because shareChooseDialog is assigned inside this call.
        createShareChooseDialog(getIntent);

        // The option controlled by setKnVisible is hidden for plain-text shares that carry no
        // stream.
        if (uri == null && action != null && action.equals("text/plain")) {
            shareChooseDialog.setKnVisible(false);//不是文件分享时隐藏
        }
    }

    private void createShareChooseDialog(final Intent getIntent) {
        // A new dialog replaces the field on each call. Each target copies the incoming intent
        // with its action, type and extras, then redirects it to a share activity.
        shareChooseDialog = new BottomSheetTable(context, new BottomSheetTable.ItemClickListener() {
            @Override
            public void chatClick() {
                startActivity(new Intent(getIntent).setClass(context, ShareChatActivity.class));
            }

            @Override
            public void knClick() {
                startActivity(new Intent(getIntent).setClass(context, ShareKMActivity.class));
            }

            @Override
            public void taskClick() {
                startActivity(new Intent(getIntent).setClass(context, ShareTaskActivity.class));
            }

            @Override
            public void cancelClick() {

            }
        });
        if (!shareChooseDialog.isShowing()) {
            shareChooseDialog.show();
        }
    }


    /////////////////////////////文件上传/////////////////////////////////


    /**
     * 文件使用
     *
     * @param uri
     * @return
     */
    public String getFileByUri(Uri uri) {
        // Returns the local path, or shows a toast and returns null if the path is empty or not
        // local, the file is missing, it is larger than 104,857,600 bytes (100 × 1024 × 1024), or
        // its MIME type cannot be uploaded. A file of exactly 104,857,600 bytes passes.
        String fp = FileUtils.getPath(this, uri);
        if (TextUtils.isEmpty(fp) || !FileUtils.isLocal(fp)) {
            UIUtil.showToast(this, R.string.file_does_not_exist);
            return null;
        } else {
            File file = new File(fp);
            if (!file.exists()) {
                UIUtil.showToast(this, R.string.file_does_not_exist);
                return null;
            }
            if (file.length() > 100 * 1024 * 1024) {
                UIUtil.showToast(this, R.string.file_is_not_greater_than_100_m);
                return null;
            }
            if (!MimeUtil.canUpload(fp)) {
                UIUtil.showToast(this, R.string.file_is_not_supported);
                return null;
            }
            return fp;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the static user so onCreate can restore it after recreation.
        outState.putSerializable("user", userDetail);
        super.onSaveInstanceState(outState);
    }

    ///////////////////////////////////////////////////////////////////////
    ///////////////////以下常用权限/////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////

    public void checkCameraPermission(int permissionCode) {
        // The caller picks the code: PERMISSION_TAKE_PHOTO leads to takePhoto, PERMISSION_CAMERA
        // to openCamera, both with the same camera and storage group.
        PermissionUtil.requestPermissions(this, this, cameraPermissions, permissionCode);
    }

    public void checkLocationPermission() {
        PermissionUtil.requestPermissions(this, this, locationPermissions, PERMISSION_LOCATION);
    }

    public void checkRecordPermission() {
        PermissionUtil.requestPermissions(this, this, recordAudioPermissions, PERMISSION_RECORD_AUDIO);
    }


    public void checkFilePermission() {
        checkFilePermission(PERMISSION_READ_WRITE_STORAGE);
    }

    /**
     * PERMISSION_READ_WRITE_STORAGE leads to selectFile; PERMISSION_READ_WRITE_STORAGE_PURE only
     * runs initPath.
     */
    public void checkFilePermission(int permissionCode) {
        PermissionUtil.requestPermissions(this, this, filePermissions, permissionCode);
    }

    public void checkVideoPermission() {
        PermissionUtil.requestPermissions(this, this, videoPermissions, PERMISSION_SELECT_VIDEO);
    }

    public void checkReadPhonePermission() {
        PermissionUtil.requestPermissions(this, this, readPhonePermissions, PERMISSION_READ_PHONE);
    }

    ////////////////////////////////////////////////////////////////////////
    ///////////////////应用内打开文件/////////////////////////////////
    //////////////////////////////////////////////////////////////

    public void takePhoto() {//拍照
        // takePhotoPath must be set before capture starts, so the result handler can find the
        // file. Any exception shows a toast and clears the path.
        if (!CommonUtil.isSDCardExist()) {
            UIUtil.showToast(context, R.string.sd_card_does_not_exist);
        } else {
            try {
                initPath();
                takePhotoPath = PathUtil.getInstance().getTakePhotoFilePath();
                FileUtil.startActionCapture(this, takePhotoPath, REQUEST_CODE_TAKE_PHOTO);
            } catch (Exception e) {
                UIUtil.showToast(this, "照相失败");
                takePhotoPath = null;
                L.e("takePhoto", e.getMessage(), e);
            }
        }
    }

    /**
     * openCamera, getLocation, readPhone and directToCustomImgActivity are empty hooks that
     * subclasses override.
     */
    public void openCamera() {//应用内录制视频
    }

    public void getLocation() {//获取地理位置
    }

    public void selectVideo() {//选择视频
        // Video picking goes through ImageGridActivity; the result comes back under
        // REQUEST_CODE_SELECT_VIDEO.
        startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_SELECT_VIDEO);
    }

    public void recordAudio() {//录音权限
        hasRecordPermission = true;
    }

    public void readPhone() {//获取设备号
    }

    public void directToCustomImgActivity() {// 直接弹出照片选择列表
    }


    public void selectImg() {// 选择图片
        Intent innerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(innerIntent, BaseActivity.REQUEST_CODE_SELECT_IMAGE);
    }

    public void selectImg(Fragment fragment) {// 选择图片
        Intent innerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        // Started from the fragment, so the result arrives in that fragment's onActivityResult.
        fragment.startActivityForResult(innerIntent, BaseActivity.REQUEST_CODE_SELECT_IMAGE);
    }

    public void selectFile() {// 选取文件
        // A missing chooser target throws ActivityNotFoundException, which becomes a toast.
        final Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(), "Select a file");
        try {
            startActivityForResult(Intent.createChooser(intent, "请选择上传一个文件"), BaseActivity.REQUEST_CODE_SELECT_FILE);
        } catch (ActivityNotFoundException ex) {
            UIUtil.showToast(BaseActivity.this, "请安装文件管理器");
        }
    }

    public void selectFile(Fragment fragment) {// 选取文件
        final Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(), "Select a file");
        try {
            // The result goes to the given fragment rather than to this activity.
            fragment.startActivityForResult(Intent.createChooser(intent, "请选择上传一个文件"), BaseActivity.REQUEST_CODE_SELECT_FILE);
        } catch (ActivityNotFoundException ex) {
            UIUtil.showToast(BaseActivity.this, "请安装文件管理器");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionUtil gets this activity as its PermissionGrant, which is how a grant reaches
        // onPermissionGranted.
        PermissionUtil.requestPermissionsResult(this, this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Each known code first runs initPath so the user's folders exist before the feature
        // starts. PERMISSION_READ_WRITE_STORAGE_PURE runs only initPath; unknown codes do nothing.
        switch (requestCode) {
            case PERMISSION_TAKE_PHOTO://拍照
                initPath();
                takePhoto();
                break;
            case PERMISSION_CAMERA:
                initPath();
                openCamera();
                break;
            case PERMISSION_LOCATION:
                initPath();
                getLocation();
                break;
            case PERMISSION_RECORD_AUDIO://录制音频
                initPath();
                recordAudio();
                break;
            case PERMISSION_READ_WRITE_STORAGE://打开文件
                initPath();
                selectFile();
                break;
            case PERMISSION_SELECT_VIDEO://选择视频
                initPath();
                selectVideo();
                break;
            case PERMISSION_SELECT_IMAGE://选择图片
                initPath();
                selectImg();
                break;
            case PERMISSION_SELECT_CUSTOM_IMAGE://直接显示选择照片列表
                initPath();
                directToCustomImgActivity();
                break;
            case PERMISSION_READ_PHONE://获取设备号
                initPath();
                readPhone();
                break;
            case PERMISSION_READ_WRITE_STORAGE_PURE://读写SD卡
                initPath();
                break;
            default:
                break;
        }
    }


}
