/*
 * Singleton entry point for runtime permission requests. Below Android M, both request methods
 * report success at once. Otherwise they find the denied permissions through CheckPermission. The
 * plain overload hands the whole array to the system dialog. The rationale overload builds a
 * feature-specific message from the request code and PermissionsUtils labels, and then opens a
 * purpose dialog or the app settings page through SetPermissions.
 */
package com.zx.imoa.Utils.permissions.request;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.zx.imoa.Utils.base.DeviceInfoHelper;
import com.zx.imoa.Utils.permissions.PermissionsUtils;
import com.zx.imoa.Utils.permissions.requestResult.SetPermissions;

import java.util.List;

/**
 *文件名:   RequestPermissions
 *描述  :   请求权限
 */
public class RequestPermissions implements IRequestPermissions{

    /**
     * The request methods call checkPermissionsDenied through this static field rather than
     * through this, so getInstance must have run before any request.
     */
    private static RequestPermissions requestPermissions;
    /**
     * 创建此类
     * @return 此类
     */
    public static RequestPermissions getInstance(){
        if(requestPermissions==null){
            requestPermissions=new RequestPermissions();
        }
        return requestPermissions;
    }

    /**
     *
     * @param activity 上下文
     * @param permissions 请求权限集合
     * @param requestCode 请求码
     * @return 请求结果
     */
    @Override
    public  boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {

        // Before API 23 permissions are granted at install time, so no check or prompt is needed.
        if(DeviceInfoHelper.getDeviceSDK()<Build.VERSION_CODES.M){
            return true;
        }
        List<String > denyPermission=requestPermissions.checkPermissionsDenied(activity,permissions);

        if(denyPermission.size()==0){
            return true;
        }else{
            // The full array is requested, not only the denied part. The outcome arrives later in
            // the Activity's permission result callback with this requestCode, so false means wait
            // for that callback.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return false;
        }
    }

    /**
     * @param activity 请求权限的上下文的Activity
     * @param permissions 请求权限集合
     * @param requestCode 请求码
     * @param shouldShowRequestPermissionRationale 是否要解释
     * @return 返回是否得到响应
     */
    @Override
    public boolean requestPermissions(Activity activity, String[] permissions, int requestCode, boolean shouldShowRequestPermissionRationale){
        if(DeviceInfoHelper.getDeviceSDK()<Build.VERSION_CODES.M){
            return true;
        }
        // The rationale flag selects both the wording and which SetPermissions screen is shown.
        return requestNeedPermission(activity,permissions,requestCode,shouldShowRequestPermissionRationale);
    }

    /**
     * 在安卓M以及以上可以判断是否授权，此方法会判断是否授权
     * @param activity 请求权限的上下文的Activity
     * @param permissions 请求权限集合
     * @param requestCode 请求码
     * @param shouldShowRequestPermissionRationale 是否要解释
     * @return 返回是否得到响应
     */
    @TargetApi(Build.VERSION_CODES.M)
    private  boolean requestNeedPermission(Activity activity, String[] permissions, int requestCode, boolean shouldShowRequestPermissionRationale){
        List<String > denyPermission=requestPermissions.checkPermissionsDenied(activity,permissions);

        if(denyPermission.size()==0){
            return true;
        }else{
            String message="";
            // Example: codeStorage with both storage permissions denied gives permissionStr
            // "文件存储权限", inserted into the matching message below.
            String permissionStr=PermissionsUtils.getInstance().getPermissionNames(denyPermission);
            // Each branch has two texts: a purpose explanation when a rationale is wanted, and a
            // failure text that usually points to the settings screen.
            if(requestCode==PermissionsUtils.codeStorage||requestCode==PermissionsUtils.codeStorageManageer){//读写扩展的权限
                if(shouldShowRequestPermissionRationale){//是否解释
                    message="申请"+permissionStr+"，用于缓存临时文件、缓存图片、版本更新、访问相册。";
                }else{
                    message="获取权限失败，申请"+permissionStr+"，为了缓存临时文件、缓存图片、版本更新、访问相册等。";
                }
            }else if(requestCode==PermissionsUtils.codeStorageVersion){//读写扩展的权限
                if(shouldShowRequestPermissionRationale){//是否解释
                    message="申请"+permissionStr+"，用于获取最新安装包完成下载及安装操作，请到“设置-应用信息-权限”中开启权限。";
                }else{
                    message="获取权限失败，申请"+permissionStr+"，为了获取最新安装包，以提供更好服务。请到'设置-应用信息-权限'中开启权限。";
                }
            }else if(requestCode==PermissionsUtils.codeStorageCamera){//访问相册
                if(shouldShowRequestPermissionRationale){//是否解释
                    message="申请"+permissionStr+"，用于实现访问相册。";
                }else{
                    message="获取权限失败，申请"+permissionStr+"，为实现访问相册。请到'设置-应用信息-权限'中开启权限。";
                }
            }else if(requestCode==PermissionsUtils.codeStorageCache){//清理缓存
                if(shouldShowRequestPermissionRationale){//是否解释
                    message="申请"+permissionStr+",用于清理图片、数据等缓存。";
                }else{
                    message="获取权限失败，申请"+permissionStr+",用于清理图片、数据等缓存。";
                }
            }else if(requestCode==PermissionsUtils.codeCamera){//拍照
                if(shouldShowRequestPermissionRationale){//是否解释
                    message="申请"+permissionStr+"，用于实现拍照功能。";
                }else{
                    message="获取权限失败，申请"+permissionStr+"，为实现拍照功能。请到'设置-应用信息-权限'中开启权限。";
                }
            }else if(requestCode==PermissionsUtils.codeCameraSao){//调用相机扫一扫
                if(shouldShowRequestPermissionRationale){//是否解释
                    message="申请"+permissionStr+"，用于实现扫一扫功能。";
                }else{
                    message="获取权限失败，申请"+permissionStr+"，为实现扫一扫功能，请到‘设置-应用信息-权限’中开启授权。";
                }
            }else if(requestCode==PermissionsUtils.codeCall){//拨打电话
                if(shouldShowRequestPermissionRationale){//是否解释
                    message="申请"+permissionStr+"，用于实现拨打电话，需要申请以上权限。";
                }else{
                    message="获取权限失败，申请"+permissionStr+"，为实现拨打电话，需要申请以上权限。";
                }
            }else if(requestCode == PermissionsUtils.codeSMS){//发送短信
                if(shouldShowRequestPermissionRationale){//是否解释
                    message="申请"+permissionStr+"，用于实现发送短信，需要申请以上权限。";
                }else{
                    message="获取权限失败，申请"+permissionStr+"，为实现发送短信，需要申请以上权限。";
                }
            }else if(requestCode == PermissionsUtils.codeLocation){//定位
                if(shouldShowRequestPermissionRationale){//是否解释
                    message="申请"+permissionStr+"，用于获取定位信息以满足业务需要，需要申请以上权限。";
                }else{
                    message="获取权限失败，申请"+permissionStr+"，用于获取定位信息以满足业务需要,需要申请以上权限。";
                }
            }else if(requestCode == PermissionsUtils.codeAudio){//录音
                if(shouldShowRequestPermissionRationale){//是否解释
                    message="申请"+permissionStr+"，用于实现语音及录音功能,需要申请以上权限。";
                }else{
                    message="获取权限失败，申请"+permissionStr+"，为实现语音及录音功能，需要申请以上权限。";
                }
            }else if(requestCode == PermissionsUtils.codeBluetooth){//蓝牙
                if(shouldShowRequestPermissionRationale){//是否解释
                    message="申请"+permissionStr+"，用于蓝牙连接打印机功能，需要申请以上权限。";
                }else{
                    message="获取权限失败，申请"+permissionStr+"，用于蓝牙连接打印机功能，需要申请以上权限。";
                }
            }else if(requestCode == PermissionsUtils.codeFingerPrint){//指纹识别
                if(shouldShowRequestPermissionRationale){//是否解释
                    message="申请"+permissionStr+"，用于指纹识别功能，需要申请以上权限。";
                }else{
                    message="获取权限失败，申请"+permissionStr+"，用于指纹识别功能，需要申请以上权限。";
                }
            }
            // A request code that matches none of the branches above, such as codeContacts or
            // codeBodySensors, reaches here with message still "". Only the purpose path receives
            // the permission array and request code; the settings path receives just the message.
            if(shouldShowRequestPermissionRationale){//是否解释
                SetPermissions.openAppPurposeDetails(activity,permissions,message,requestCode,true);
            }else{
                SetPermissions.openAppSettingDetails(activity,message , true);
            }

            // False tells the caller the permissions are not yet granted and the flow continues in
            // the dialog or settings screen.
            return false;

        }
    }

    /**
     * 检查权限
     * @param context 上下文Context
     * @param permissions  需要检查的权限
     * @return 所有权限授权返回true，否则返回false
     */
    @Override
    public boolean checkPermissionAllGranted(Context context, String[] permissions) {
        // Delegates to CheckPermission; an empty array counts as all granted.
        return CheckPermission.checkPermissionAllGranted(context,permissions);
    }

    /**
     * 多个权限请求中，返回未授权的权限
     * @param context 上下文Context
     * @param permissions 需要检出的权限
     * @return 没有授权的权限
     */
    @Override
    public List<String> checkPermissionsDenied(Context context, String[] permissions) {
        // Delegates to CheckPermission, which returns a new list each call.
        return CheckPermission.checkPermissionsDenied(context,permissions);

    }
}
