/*
 * Runs a callback once a set of runtime permissions is held, asking for them first when needed.
 * checkAndRequest stores the callback and permissions, then requests the missing ones on Android
 * 6.0 and later or runs the callback at once; onRequestPermissionsResult runs it when none is
 * still denied and otherwise offers a dialog that leads to system settings. openAppSettings sets
 * waitingForSettings, and the next onResume re-checks the stored permissions and runs the callback
 * if none is denied.
 */
package com.vallenix.kids.common.activity;

import unnamed.R;



import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.vallenix.android.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArrayUtils;

public abstract class BasePermissionActivity extends BaseActivity {
    private Runnable permissionCallback = null;
    private boolean waitingForSettings = false;

    private String[] permissions;

    @Override
    protected void onResume() {
        super.onResume();
        // Only a return from the settings screen opened by openAppSettings re-checks; other
        // resumes just clear the flag.
        if (waitingForSettings) {
            // 从设置页返回且权限已授予时执行回调
            if (!hasDeniedPermission(this, permissions) && permissionCallback != null) {
                permissionCallback.run();
            }
        }
        waitingForSettings = false;
    }


    /**
     * The callback replaces any earlier one and stays stored after it runs, for a later return
     * from settings.
     */
    protected void checkAndRequest(String[] permissions, Runnable whenHasPermission) {
        this.permissionCallback = whenHasPermission;
        this.permissions = permissions;
        // list中包含没有的权限
        List<String> list = new ArrayList<>();
        if (permissions != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String p: permissions) {
                if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED){
                    list.add(p);
                }
            }
            if (list.size() > 0) {
                // For example, with CAMERA granted and WRITE_EXTERNAL_STORAGE missing, only
                // storage is requested; this code must match the case in
                // onRequestPermissionsResult.
                requestPermissions(list.toArray(new String[list.size()]), 100011);
                return;
            }
        }
        // 权限没有缺失的情况下直接运行权限回调函数
        if (this.permissionCallback != null) {
            // Also reached below Android 6.0 or with a null array, where nothing is requested.
            this.permissionCallback.run();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The system gives empty arrays when a request is interrupted; that case neither runs the
        // callback nor shows the dialog.
        if (ArrayUtils.isEmpty(grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        switch (requestCode) {
            case 100011: {
                // Any requested permission still denied shows the dialog instead of running the
                // callback.
                if (hasDeniedPermission(this, permissions)) {
                    // 权限被拒绝，弹窗提示用户授权
                    showPermissionDeniedDialog();
                } else {
                    if (permissionCallback != null) {
                        permissionCallback.run();
                    }
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    /**
     * 弹出对话框提醒用户到设置中授权
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        final String permissionName = "";
        String desc = TextUtils.isEmpty(permissionName) ? getString(R.string.app_name)
                + "缺少必要权限。\n请点击\"去设置\"-\"权限\"-打开所需权限。" : "";

        dialog.setTitle("提示")
                .setMessage(desc);

        dialog.setNegativeButton("返回",
                new DialogInterface.OnClickListener() {

                    // Returning only closes the dialog; the callback is not run and stays stored.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        dialog.setPositiveButton("去设置",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                });

        dialog.show();
    }

    /**
     * 打开本应用的详情设置界面，不可用时依次退回到应用列表和系统设置
     */
    private void openAppSettings() {
        // Set before leaving, even if no settings screen resolves, so the next onResume re-checks
        // the stored permissions.
        waitingForSettings = true;
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + this.getPackageName()));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
        else {
            // 应用列表设置
            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
            // 上述失败则直接跳转系统设置
            else {
                intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                if (intent.resolveActivity(getPackageManager()) != null)
                    startActivity(intent);
            }
        }
    }


    /**
     * 检测是否有权限未被授予
     */
    public static boolean hasDeniedPermission(Context context, String... permissions) {
        // Null or empty counts as nothing denied.
        if (permissions == null || permissions.length == 0) return false;
        for (String permission : permissions) {
            if (isPermissionDenied(context, permission)) {
                return true;
            }
        }
        return false;
    }

    //检测权限:需要context和权限名称，权限名称可以通过Manifest.permission.*；等获取
    private static boolean isPermissionDenied(Context context, String permission) {
        try {
            return ContextCompat.checkSelfPermission(context.getApplicationContext(), permission) == PackageManager.PERMISSION_DENIED;
        } catch (Exception e) {
            // Any failure of the check counts as denied, so an error leads to the dialog instead
            // of the callback.
            return true;
        }
    }

}
