/*
 * Shows a centered BasicDialog in three variants: open this app's system settings page, explain a
 * permission and then request it, or open notification settings. Each method builds a fresh tipMap
 * with a btn3 label, and also a btn2 label only when isCancel is true, plus title and tip text. It
 * passes the map to showCenterDialog. Each callback acts only on position 3. The static
 * basicDialog and tipMap fields are overwritten by every call, so they refer to the most recently
 * shown dialog.
 */
package com.zx.imoa.Utils.permissions.requestResult;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.zx.imoa.Tools.thirdLib.push.PushTools;
import com.zx.imoa.Utils.common.dialog.BasicDialog;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.permissions.PermissionsUtils;

import java.util.HashMap;

/**
 *设置权限
 */

public class SetPermissions {

    /**
     * Shared by all three methods and replaced on each call. It is never read after the dialog is
     * shown.
     */
    private static BasicDialog basicDialog; //消息对话框
    private static HashMap<String,Object> tipMap; //消息文本设置


    /**
     * 打开app的系统设置界面
     * @param activity 当前activity
     * @param tipStr 提示文本
     * @param isCancel 是否可以取消
     */
    public static void openAppSettingDetails(final Activity activity,String tipStr,boolean isCancel){
        basicDialog = new BasicDialog(activity);
        tipMap = new HashMap<>();
        // The isCancel parameter only decides whether a btn2 entry is added. The map's own
        // isCancel entry is set separately to false.
        if(isCancel){
            tipMap.put("btn2", PermissionsUtils.PermissionDialogNegativeButton);
            tipMap.put("btn3",PermissionsUtils.PermissionDialogPositiveButton);
        }else{
            tipMap.put("btn3",PermissionsUtils.PermissionDialogPositiveButton);
        }
        tipMap.put("tipStr", tipStr);
        tipMap.put("titleStr", PermissionsUtils.PermissionTip1);
        tipMap.put("isCancel", false);
        basicDialog.showCenterDialog(tipMap, new DialogCallback() {
            @Override
            public void onPosition(int currentPostion) {
                // Only position 3 starts an action. Any other position, such as a press on btn2,
                // is ignored by this callback.
                switch (currentPostion){
                    case 3:
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The package: URI with this app's package name opens the details page of
                        // this app rather than a generic settings list.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // NO_HISTORY removes the settings screen from the back stack once the user
                        // leaves it. EXCLUDE_FROM_RECENTS keeps it out of the recent-tasks list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        activity.startActivity(intent);
                        break;

                }
            }
        });
    }

    /**
     * 设置显示权限用途
     * @param activity 当前activity
     * @param permissions 请求的权限
     * @param tipStr 提示文本
     * @param isCancel 是否可以取消
     */
    public static void openAppPurposeDetails(final Activity activity, final String[] permissions, String tipStr, final int requestPermissionTag, boolean isCancel){
        basicDialog = new BasicDialog(activity);
        tipMap = new HashMap<>();
        if(isCancel){
            tipMap.put("btn2", PermissionsUtils.PermissionDialogNegativeButton);
            // Uses the neutral-button label for btn3 instead of the positive one used by the other
            // two variants.
            tipMap.put("btn3",PermissionsUtils.PermissionDialogNeutralButton);
        }else{
            tipMap.put("btn3",PermissionsUtils.PermissionDialogNeutralButton);
        }
        tipMap.put("tipStr", tipStr);
        tipMap.put("titleStr", PermissionsUtils.PermissionTip1);
        tipMap.put("isCancel", false);
        basicDialog.showCenterDialog(tipMap, new DialogCallback() {
            @Override
            public void onPosition(int currentPostion) {
                switch (currentPostion){
                    case 3:
                        // Asks the system directly, so the outcome reaches the activity's
                        // onRequestPermissionsResult with requestPermissionTag as the request
                        // code.
                        ActivityCompat.requestPermissions(activity,permissions,requestPermissionTag);
                        break;
                }
            }
        });
    }

    /**
     * 打开app的系统设置界面(notification)
     * @param activity 当前activity
     * @param title 标题文本
     * @param tip 提示文本
     * @param isCancel 是否可以取消
     */
    public static void openAppNotification(final Activity activity,String title,String tip,boolean isCancel){
        basicDialog = new BasicDialog(activity);
        tipMap = new HashMap<>();
        if(isCancel){
            tipMap.put("btn2", PermissionsUtils.PermissionDialogNegativeButton);
            tipMap.put("btn3",PermissionsUtils.PermissionDialogPositiveButton);
        }else{
            tipMap.put("btn3",PermissionsUtils.PermissionDialogPositiveButton);
        }
        // Unlike the other two variants, the title comes from the caller instead of
        // PermissionTip1.
        tipMap.put("titleStr", title);
        tipMap.put("tipStr", tip);
        tipMap.put("isCancel", false);
        basicDialog.showCenterDialog(tipMap, new DialogCallback() {
            @Override
            public void onPosition(int currentPostion) {
                switch (currentPostion){
                    case 3:
                        //来自push模块
                        PushTools.getInstance().goToSetNotification(activity);
                        break;
                }
            }
        });
    }

}
