package com.zx.imoa.Utils.permissions.requestResult;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * 权限请求结果操作
 */

public interface IRequestPermissionsResult{
    /**
     *  权限请求结果操作
     * @param activity 当前activity
     * @param permissions 请求的权限
     * @param grantResults 结果
     * @param requestPermissionTag 请求码
     * @return 是否已获取
     */
    boolean doRequestPermissionsResult(Activity activity, @NonNull String[] permissions, @NonNull int[] grantResults, int requestPermissionTag);
}
