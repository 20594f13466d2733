/*
 * Checks a set of Android runtime permissions, asks the system only for those not yet granted, and
 * reports the granted and denied lists through a listener. getPermissions sorts the input, keeps
 * the missing ones in the needPermissions field and starts the system request. The host activity
 * must then pass its onRequestPermissionsResult call here, which sorts those permissions into the
 * two lists by index and fires the listener. isRequesting blocks overlapping requests, and both
 * lists are reused from one request to the next. Static helpers show a dialog that either opens
 * this app's settings page or finishes the activity.
 */
package com.belrovio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请
 */
public class PermissionUtils {
    /**
     * Request code sent with requestPermissions; the result handler acts only on this code, so
     * only such results end a request.
     */
    private static final int MY_PERMISSIONS_REQUEST_ALL = 99;

    /**
     * 获取权限回调接口
     */
    public interface PermissionListener {
        public void onPermissionResult(boolean isAllGranted, List<String> hasPermission, List<String> nonePermission);
    }

    /**
     * While true, getPermissions returns at once; it is cleared when a request ends.
     */
    private boolean isRequesting = false; // 是否正在请求
    private PermissionListener permissionListener; // 获取权限回调对象
    private Activity activity;
    /**
     * Both lists are handed to the listener as they are, then cleared and refilled by the next
     * getPermissions call.
     */
    private List<String> hasPermissionList = new ArrayList<>(); // 有权限组
    private List<String> nonePermissionList = new ArrayList<>(); // 无权限组
    private String[] needPermissions; // 需要的权限组（注意：这个数组只维护本次请求权限的改变，并不是整个程序的权限组）

    public PermissionUtils(Activity activity, PermissionListener permissionListener) {
        this.activity = activity;
        this.permissionListener = permissionListener;
    }

    /**
     * 获取权限
     * @param permissions 要获取的权限组
     */
    public void getPermissions(String[] permissions) {
        // A call made while a request is open is dropped, with no callback.
        if (isRequesting) {
            return;
        }

        isRequesting = true;
        hasPermissionList.clear();
        nonePermissionList.clear();

        List<String> needPermissions = new ArrayList<>();
        if (permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int permissionState = ContextCompat.checkSelfPermission(activity, permission);

                // 判断有无权限（如果没有先提交授权申请）
                if (PackageManager.PERMISSION_GRANTED != permissionState) {
                    needPermissions.add(permission);
                } else {
                    hasPermissionList.add(permission);
                }
            }

            // Example: asking for A and B with A already granted puts A in hasPermissionList and
            // sends only B to the system; the result handler later adds B to one of the lists.
            if (needPermissions.size() > 0) {
                String[] strings = new String[needPermissions.size()];
                needPermissions.toArray(strings);

                this.needPermissions = strings;
                ActivityCompat.requestPermissions(activity, strings, MY_PERMISSIONS_REQUEST_ALL);
            } else {
                // Everything is already granted, so the listener fires at once with isAllGranted
                // true and an empty denied list.
                int len = permissions.length;
                hasPermissionList.clear();
                for (int i = 0; i < len; i++) {
                    String permission = permissions[i];
                    hasPermissionList.add(permission);
                }

                // 无需申请，本次请求已结束
                isRequesting = false;
                if (null != permissionListener) {
                    permissionListener.onPermissionResult(true, hasPermissionList, nonePermissionList);
                }
            }
        } else {
            // Null or empty input ends the request without calling the listener.
            isRequesting = false;
        }
    }

    /**
     * 回调权限监听（请放在activity回调中）
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ALL: {
                // If request is cancelled, the result arrays are empty.
                for (int i = 0; i < needPermissions.length; i++) {
                    if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        hasPermissionList.add(needPermissions[i]);
                    } else {
                        nonePermissionList.add(needPermissions[i]);
                    }
                }

                // All are granted only when nothing was denied; hasPermissionList already holds
                // the permissions granted before asking.
                boolean isAllGranted = nonePermissionList.size() > 0 ? false : true;
                if (null != permissionListener) {
                    permissionListener.onPermissionResult(isAllGranted, hasPermissionList, nonePermissionList);
                }

                // Cleared only after the listener returns, so a getPermissions call made from
                // inside the listener is dropped.
                isRequesting = false;
                return;
            }
        }
    }

    /**
     * 显示权限设置提示框
     * @param activity 对话框挂载地
     */
    public static AlertDialog showPermissionSetDialog(final Activity activity) {
        // 缺少必要权限，跳转APP详情页面设置权限，弹出一个Dialog提醒用户
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("缺少必要权限，请设置为允许")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = getAppDetailSettingIntent(activity);
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancelling also finishes the activity that shows the dialog.
                        activity.finish();
                    }
                })
                .setCancelable(false)
                .create();
        // Because setCancelable(false) is set, back or an outside touch cannot close the dialog;
        // only the two buttons can.
        dialog.show();
        return dialog;
    }

    /**
     * 获取跳转到应用详情设置页面的Intent
     * @param activity 用于获取包名
     */
    public static Intent getAppDetailSettingIntent(Activity activity) {
        Intent intent = new Intent();
        // Needed because the intent may be started from a context that is not an activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later use the app details action with a package URI; older versions name the
        // settings app's component and pass the package name as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }

        return intent;
    }
}
