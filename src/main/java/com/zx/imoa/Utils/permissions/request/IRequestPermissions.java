/*
 * Contract for asking an Activity's user for permissions and for checking grant state. In the
 * shown implementation, both request methods return true when nothing needs asking and false after
 * a request has been started.
 */
package com.zx.imoa.Utils.permissions.request;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 *文件名:   IRequestPermissions
 *描述  :   请求权限
 */
public interface IRequestPermissions {

    boolean requestPermissions(Activity activity, String[] permissions, int requestCode);

    boolean requestPermissions(Activity activity, String[] permissions, int requestCode , boolean showRequestPermissionRationale);

    boolean checkPermissionAllGranted(Context context, String[] permissions);

    List<String> checkPermissionsDenied(Context context, String[] permissions);

}
