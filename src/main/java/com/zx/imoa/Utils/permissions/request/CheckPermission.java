/*
 * Asks ContextCompat for each permission's current grant state. One method answers whether every
 * listed permission is granted, and the other returns the ones that are not.
 */
package com.zx.imoa.Utils.permissions.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 *文件名:   CheckPermission
 *描述  :    检测权限
 */
public class CheckPermission {
    /**
     * 检查权限
     * @param context 上下文Context
     * @param permissions  需要检查的权限
     * @return 所有权限授权返回true，否则返回false
     */
    public static boolean checkPermissionAllGranted(Context context, String[] permissions) {

        // Stops at the first denied permission; an empty array returns true.
        for (String permission:permissions){
            if(ContextCompat.checkSelfPermission(context, permission)!= PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    /**
     * 多个权限请求中，返回未授权的权限
     * @param context 上下文Context
     * @param permissions 需要检出的权限
     * @return 没有授权的权限
     */
    public static List<String> checkPermissionsDenied(Context context, String[] permissions) {
        List<String> denyPermission=new ArrayList<>();

        // Every permission is checked, and the result keeps input order and any duplicates; an
        // empty result means all are granted.
        for(String permission:permissions){
            if(ContextCompat.checkSelfPermission(context, permission)!= PackageManager.PERMISSION_GRANTED){
                denyPermission.add(permission);
            }
        }

        return denyPermission;
    }
}
