/*
 * Runtime-permission helpers shared by the request classes. The class holds request codes that
 * callers pass with each request, and permission groups that callers pass as arrays. It also holds
 * a lazily built map from each Android permission name to a user-facing Chinese label.
 * getPermissionNames turns a list of denied permissions into one readable label string, and
 * RequestPermissions places that string in its explanation messages.
 */
package com.zx.imoa.Utils.permissions;

import android.Manifest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *文件名:   PermissionsUtils
 *描述  :   权限帮助类
 */

public class PermissionsUtils {
    /**
     * Created on the first getInstance call and reused afterwards, so the label map below is built
     * at most once per process.
     */
    private static PermissionsUtils permissionsUtils;

    //权限请求操作码
    public static int codeStorage = 10;//读写扩展的权限
    public static int codeCamera = 20;//调用相机
    public static int codeCall = 30;//拨打电话
    public static int codeLocation = 40;//定位
    public static int codeAudio = 50;//音视频录制
    public static int codeSMS = 60;//发送短信
    public static int codeContacts = 70;//访问通讯录
    public static int codeBluetooth = 80;//蓝牙
    public static int codeBodySensors = 90;//传感器（获取心跳）
    public static int codeFingerPrint = 100;//指纹识别
    public static int codeCameraSao = 2020;//调用相机扫一扫
    public static int codeStorageCache = 1030;//读写扩展的权限（清理缓存）
    public static int codeStorageCamera = 1020;//读写扩展的权限（访问相册）
    public static int codeStorageVersion = 1010;//读写扩展的权限更新版本
    public static int codeStorageManageer = 1040;//读写扩展的权限管理权限

    public static String PermissionTip1 = "权限申请";
    public static String PermissionDialogPositiveButton = "去设置";
    public static String PermissionDialogNegativeButton = "取消";
    public static String PermissionDialogNeutralButton = "确定";
    public static String[] BaseStoragePermissions = {//读写扩展的权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static String[] BaseCallPermissions = {//拨打电话的权限
            Manifest.permission.CALL_PHONE,
    };
    public static String[] BaseLocationPermissions = {//定位的权限
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    public static String[] BaseAudioPermission = {//录音的权限
            Manifest.permission.RECORD_AUDIO,
    };
    public static String[] BaseSMSPermission = {//发送短信权限
            Manifest.permission.SEND_SMS,
    };
    public static String[] BaseContacts = {//通讯录权限
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_CONTACTS,
    };
    public static String[] BaseBodySensorsPermissions = {//传感器（获取心跳）
            Manifest.permission.BODY_SENSORS
    };
    /**
     * Location permissions are part of this group as well as BLUETOOTH, so a denied location
     * permission also counts as a denied Bluetooth request.
     */
    public static String[] BaseBluetoothPermissions = {//蓝牙
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH
    };
    public static String[] BaseCameraPermissions = {//拍照以及扫一扫
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public static String[] BaseCamPermissions = {//拍照以及扫一扫
            Manifest.permission.CAMERA,
    };
    public static String[] BaseFingerPrintPermissions = {//指纹识别
            Manifest.permission.USE_FINGERPRINT
    };

    /**
     * Maps a permission name to its display label; several permissions share one label so they
     * collapse into a single entry in messages.
     */
    private HashMap<String, String> permissions;

    public static PermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }

    /**
     * Builds and fills the map on the first call only; later calls return the same instance.
     */
    public HashMap<String, String> getPermissions() {
        if (permissions == null) {
            permissions = new HashMap<String,String>();
            initPermissions();
         }
        return permissions;
    }


    /**
     * Any permission not put here, such as BLUETOOTH, has no label and is skipped by
     * getPermissionNames.
     */
    private void initPermissions() {

        permissions.put(Manifest.permission.WRITE_CONTACTS,"通讯录/联系人" );
        permissions.put(Manifest.permission.GET_ACCOUNTS, "通讯录/联系人");
        permissions.put(Manifest.permission.READ_CONTACTS,"通讯录/联系人" );

        permissions.put(Manifest.permission.READ_CALL_LOG, "电话");
        permissions.put(Manifest.permission.READ_PHONE_STATE, "电话");
        permissions.put(Manifest.permission.CALL_PHONE, "电话");
        permissions.put(Manifest.permission.WRITE_CALL_LOG, "电话");
        permissions.put(Manifest.permission.USE_SIP, "电话");
        permissions.put(Manifest.permission.PROCESS_OUTGOING_CALLS, "电话");

        // The voicemail permission is keyed by its literal name string instead of a Manifest
        // constant.
        permissions.put("com.android.voicemail.permission.ADD_VOICEMAIL", "电话");

        permissions.put(Manifest.permission.READ_CALENDAR,"日历" );
        permissions.put(Manifest.permission.WRITE_CALENDAR, "日历");

        permissions.put(Manifest.permission.CAMERA, "相机/拍照");

        permissions.put(Manifest.permission.BODY_SENSORS, "传感器");

        permissions.put(Manifest.permission.ACCESS_FINE_LOCATION, "定位");
        permissions.put(Manifest.permission.ACCESS_COARSE_LOCATION, "定位");

        permissions.put(Manifest.permission.READ_EXTERNAL_STORAGE, "文件存储");
        permissions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "文件存储");

        permissions.put(Manifest.permission.RECORD_AUDIO, "音视频/录音");

        permissions.put(Manifest.permission.READ_SMS,"短信" );
        permissions.put(Manifest.permission.RECEIVE_WAP_PUSH,"短信" );
        permissions.put(Manifest.permission.RECEIVE_MMS, "短信");
        permissions.put(Manifest.permission.RECEIVE_SMS, "短信");
        permissions.put(Manifest.permission.SEND_SMS, "短信");

        permissions.put(Manifest.permission.READ_CELL_BROADCASTS, "短信");


        permissions.put(Manifest.permission.USE_FINGERPRINT,"指纹识别" );

    }

    /**
     * 根据未授权的权限，得到解释这些权限含义的内容
     * @param deniedPermissions 拒绝的权限
     */
    public String getPermissionNames(List<String> deniedPermissions){
        // A null or empty list returns "" without the trailing label suffix.
        if(deniedPermissions==null||deniedPermissions.size()==0){
            return "";
        }
        StringBuilder permissionNameGroup=new StringBuilder();
        List<String> names = new ArrayList<>();

        HashMap<String,String> permission=getPermissions();
        // Labels are de-duplicated in first-seen order. Example: [CAMERA, WRITE_EXTERNAL_STORAGE,
        // READ_EXTERNAL_STORAGE] gives 相机/拍照 then 文件存储, because the second storage permission
        // repeats a label.
        for(int i=0;i<deniedPermissions.size();i++){
            // Permissions missing from the map return null and contribute nothing.
            String name = permission.get(deniedPermissions.get(i));
            if (name!= null && !names.contains(name)) {
                names.add(name);
                permissionNameGroup.append(name + ",");
            }

        }
        // 去掉末尾的逗号
        if (permissionNameGroup.length() > 0) {
            permissionNameGroup.deleteCharAt(permissionNameGroup.length() - 1);
        }

        // The suffix is appended even when no denied permission had a label, so a list of only
        // unmapped permissions yields just "权限". The example above yields "相机/拍照,文件存储权限".
        return permissionNameGroup.append("权限").toString();
    }
}
