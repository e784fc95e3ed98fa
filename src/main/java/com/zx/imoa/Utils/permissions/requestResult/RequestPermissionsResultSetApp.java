/*
 * Interprets the grant results of a runtime permission request and, if any permission was refused,
 * asks the shared request helper to request the permissions again. It returns true only when every
 * entry in grantResults is granted. An empty array or any refusal gives false. The instance is a
 * lazily created singleton.
 */
package com.zx.imoa.Utils.permissions.requestResult;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.zx.imoa.Utils.permissions.request.IRequestPermissions;
import com.zx.imoa.Utils.permissions.request.RequestPermissions;

/**
 * 处理请求权限结果
 * 当用户点击拒绝的时候再次请求权限
 */

public class RequestPermissionsResultSetApp implements IRequestPermissionsResult {

    private static RequestPermissionsResultSetApp requestPermissionsResultSetApp;
    /**
     * Fetched once when the class is loaded and shared by every call to
     * doRequestPermissionsResult.
     */
    private static IRequestPermissions requestPermissions = RequestPermissions.getInstance();

    public static RequestPermissionsResultSetApp getInstance(){
        if(requestPermissionsResultSetApp == null){
            requestPermissionsResultSetApp = new RequestPermissionsResultSetApp();
        }
        return requestPermissionsResultSetApp;
    }

    @Override
    public boolean doRequestPermissionsResult(Activity activity, @NonNull String[] permissions, @NonNull int[] grantResults,int requestPermissionTag) {
        // 如果请求被取消，结果数组为空。

        // An empty grantResults, which is what a cancelled request delivers, is reported as not
        // granted.
        if (grantResults.length == 0) {
            return false;
        }

        boolean isALLGranted = true; //权限是否全部获取成功
        // Stops at the first entry that is not granted, so isALLGranted ends true only if every
        // entry was PERMISSION_GRANTED.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isALLGranted = false;
                break;
            }else {
              isALLGranted = true;
            }
        }

        if(isALLGranted){
            //权限已全部授权
            return true;
        }else{
            // Indexes grantResults with the same i as permissions, so both arrays are taken to be
            // the same length. Only the first refused permission decides the branch, because of
            // the break below.
            for (int i=0; i < permissions.length; i++){
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                    continue;
                }else {
                    // Either branch re-requests the whole permissions array, not only the refused
                    // entry. The branches differ only in the last argument: false here, true in
                    // the else branch.
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(activity,permissions[i])){
                        //用户点击了"不再提醒"
                        // 权限已被用户拒绝，需要用户手动设置。
                        //重新请求权限
                        requestPermissions.requestPermissions(activity,permissions,requestPermissionTag,false);
                    }else{
                        // 用户拒绝了权限
                        //重新请求权限
                        requestPermissions.requestPermissions(activity,permissions,requestPermissionTag,true);
                    }
                    break;
                }
            }
            // Returns false right after starting the new request.
            return false;
        }


    }


}
