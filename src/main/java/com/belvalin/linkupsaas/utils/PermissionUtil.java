/*
 * Wraps Android runtime permission requests for an Activity, using a PermissionGrant callback that
 * fires only once every asked-for permission is held. requestPermissions sorts the missing
 * permissions into those that need a rationale and those that don't. It then requests them
 * directly, explains them in a dialog first, or calls back at once. requestPermissionsResult is
 * meant to be fed the system's result arrays; when anything was denied, it sends the user to the
 * app's settings page instead of the callback.
 */
package com.belvalin.linkupsaas.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtil {

    private static final String TAG = PermissionUtil.class.getSimpleName();

    private static final String Permission_Write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String Permission_Location = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final String Permission_Camera = Manifest.permission.CAMERA;
    private static final String Permission_Record_Audio = Manifest.permission.RECORD_AUDIO;

    /**
     * Maps each known permission to a user-facing label for dialogs and toasts. Permissions
     * missing from this map show up with no label.
     */
    private static final Map<String,String> permission_names = new HashMap<String,String>(){{
        put(Permission_Write,"读写文件");
        put(Permission_Location,"定位");
        put(Permission_Camera,"照相机");
        put(Permission_Record_Audio,"录音");
    }};

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * Requests the permissions not yet granted, asking the user first where a rationale should be shown
     */
    public static void requestPermissions(final Activity activity, PermissionGrant grant, String[] requestPermissions,
                                          int requestCode) {
        List<String> permissions = getNoGrantedPermission(activity, false,requestPermissions);
        List<String> shouldRationalePermissions = getNoGrantedPermission(activity,true,requestPermissions);

        if(permissions == null || shouldRationalePermissions == null) return;

        if (permissions.size() > 0) {
            permissions.addAll(shouldRationalePermissions);
            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]),
                    requestCode);
        } else if(shouldRationalePermissions.size()>0){
            String names = "";
            for(String permission:shouldRationalePermissions) {
                if(permission_names.containsKey(permission)){
                    names +=permission_names.get(permission)+"、";
                }
            }
            if(names.length()>0) names = names.substring(0,names.length()-1);

            UIUtil.showDialog(activity, "需要打开" + names + "权限",
                    (dialog, which) -> {
                        ActivityCompat.requestPermissions(activity, shouldRationalePermissions.toArray(new String[shouldRationalePermissions.size()]),
                                requestCode);
                    });
        }else {
            grant.onPermissionGranted(requestCode);
        }
    }

    /**
     * An empty grantResults array is ignored with no callback and no dialog. The loop indexes
     * grantResults by the position in permissions, so the two arrays must be the same length.
     */
    public static void requestPermissionsResult(Activity activity,PermissionGrant permissionGrant, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (activity == null) return;
        if (grantResults.length == 0) return;
        Map<String, Integer> perms = new HashMap<>();
        ArrayList<String> notGranted = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            perms.put(permissions[i], grantResults[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permissions[i]);
            }
        }
        if (notGranted.size() == 0) {
            permissionGrant.onPermissionGranted(requestCode);
        } else {
            openSettingActivity(activity);
        }
    }


    /**
     * The dialog's confirm action opens the system details screen for this app, addressed by a
     * "package:<name>" URI.
     */
    private static void openSettingActivity(final Activity activity) {
        UIUtil.showDialog(activity, "进入设置打开权限?", (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        });
    }

    /**
     * isShouldRationale picks which half of the not-granted set is returned. Permissions whose
     * rationale flag matches it are collected, so calling it with true and then with false splits
     * every missing permission between the two lists. A RuntimeException from the check shows a
     * toast and returns null for the whole array.
     */
    private static ArrayList<String> getNoGrantedPermission(Activity activity, boolean isShouldRationale, String[] permissions) {
        ArrayList<String> permission = new ArrayList();
        for (String p : permissions) {
            int checkSelfPermission;
            try {
                checkSelfPermission = ActivityCompat.checkSelfPermission(activity, p);
            }catch (RuntimeException e){
                String name = "";
                if(permission_names.containsKey(p)){
                    name = permission_names.get(p);
                }
                Toast.makeText(activity,"请打开"+name+"权限",Toast.LENGTH_SHORT).show();
                return null;
            }
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                    if (isShouldRationale) {
                        permission.add(p);
                    }
                } else {
                    if (!isShouldRationale)
                        permission.add(p);
                }
            }

        }
        return permission;
    }
}
