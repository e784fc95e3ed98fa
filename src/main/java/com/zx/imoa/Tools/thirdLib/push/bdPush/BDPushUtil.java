/*
 * Manages Baidu push registration for the signed-in user through one shared instance. startPush
 * compares the channel id in the stored employee information with the one saved for the current
 * user name. It then either starts the SDK, whose bind result comes back through the receiver's
 * onBind into onBindPushRelationship, or posts the saved id to the server directly.
 * onBindPushRelationship saves a successful channel id under the user name and posts it. The
 * remaining methods stop or resume the SDK, set its default notification style, and upload the
 * received and read message ids the receiver collected.
 */
package com.zx.imoa.Tools.thirdLib.push.bdPush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.baidu.android.pushservice.BasicPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.BasicConfig;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.HttpConnect.Config.HttpUtils;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MyContentProvider;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DeviceInfoHelper;
import com.zx.imoa.Utils.base.MyApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 百度云推送设置
 */
public class BDPushUtil {

    private static final String TAG = BDPushUtil.class.getSimpleName();
    /**
     * The application context and preferences are captured when the instance is created and are
     * used by every later request.
     */
    private Context bdContext = MyApp.getContext();
    private MySharedPreferences mySPref = MySharedPreferences.getInstance();
    private HttpUtils httpUtils = new HttpUtils(this.bdContext);

    public static int numMsg = 0;
    private static BDPushUtil bdPushUtil;

    public static BDPushUtil getInstance() {

        if (bdPushUtil == null) {
            synchronized (BDPushUtil.class) {
                if (bdPushUtil == null) {
                    bdPushUtil = new BDPushUtil();
                }
            }
        }

        return bdPushUtil;
    }

    /**
     * 初始化推送
     *
     * @param log true:开启调试模式，false:关闭
     */
    private void initPush(boolean log) {
        /** 开启华为推送 */
        PushManager.enableHuaweiProxy(this.bdContext, true);
        /** 开启调试模式 */
        PushSettings.enableDebugMode(log);
        // The api_key comes from the manifest meta-data; binding runs asynchronously, and its
        // result arrives in the receiver's onBind.
        PushManager.startWork(bdContext, 0, getMetaValue(bdContext, "api_key"));
    }

    /**
     * 注册百度SDK推送
     */
    public void startPush() {

        // Does nothing when push is turned off in BasicConfig.
        if (BasicConfig.SSO_PUSH_OPEN) {

            // 判断当前系统是否是8.0或更高
            if (DeviceInfoHelper.getDeviceSDK() >= Build.VERSION_CODES.O) {
                // 8.0+
                initChannel(MyApp.getContext());
            }

            // 获取全局用户信息
            String employeeChannelId = CommonUtils.getO(this.mySPref.getEmployeeInformation(), "channelId");
            // 获取关系
            String relationChannelId = CommonUtils.getO(this.mySPref.getPushAccountRelationship(), this.mySPref.getUname());

            // 是否需要跟服务器进行绑定
            // relationChannelId和employeeChannelId都空，或者只有relationChannelId空，或者两个都不为空,但是两个值却不相等，则去绑定服务器
            if ((CommonUtils.isEmpty(relationChannelId) && CommonUtils.isEmpty(employeeChannelId))
                    || (CommonUtils.isEmpty(relationChannelId) && !CommonUtils.isEmpty(employeeChannelId))
                    || (!CommonUtils.isEmpty(relationChannelId) && !CommonUtils.isEmpty(employeeChannelId)
                    && !relationChannelId.equals(employeeChannelId))) {

                // Examples: an empty relation starts the SDK whatever the employee id is; relation
                // A with employee B also starts it; relation A with employee A does nothing.
                this.initPush(BasicConfig.SSO_PUSH_DEBUG_MODE);

                // 如果关系中有ChannelId，而当前全局信息中没有，则直接进行绑定，不需要重新startPush()
            } else if (!CommonUtils.isEmpty(relationChannelId) && CommonUtils.isEmpty(employeeChannelId)) {

                // Relation A with an empty employee id skips the SDK and posts A to the server
                // straight away.
                this.sendBindChannelId(relationChannelId);
            }
        }
    }

    /**
     * 获取百度云推ApiKey
     *
     * @param context Context
     * @param metaKey String
     * @return String
     */
    public String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        // Returns null when either argument is null, when the package lookup fails, or when there
        // is no meta-data or no such key.
        if (context == null || metaKey == null) {
            return null;
        }

        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (null != ai) {
                metaData = ai.metaData;
            }

            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return apiKey;
    }

    /**
     * 检测后台推送功能是否开启
     *
     * @return boolean
     */
    public boolean isPushEnabled() {
        // Returns false without asking the SDK when push is turned off in BasicConfig.
        if (BasicConfig.SSO_PUSH_OPEN) {
            return PushManager.isPushEnabled(MyApp.getContext());
        }
        return false;
    }

    public void setTags(Context context, List<String> tags) {
        PushManager.setTags(context, tags);
    }

    public void delTags(Context context, List<String> tags) {
        PushManager.delTags(context, tags);
    }

    /**
     * 程序解除绑定
     */
    public void unBindForApp() {
        // 清空用户推送响应数据
        this.mySPref.clear("push_account_relationship");
        // With the saved relation cleared, the next startPush sees an empty relation and starts
        // the SDK to bind again.
        PushManager.stopWork(MyApp.getContext());
    }

    /**
     * 程序恢复绑定
     */
    public void resumeBindForApp() {
        if (BasicConfig.SSO_PUSH_OPEN) {
            PushManager.resumeWork(MyApp.getContext());
        }
    }

    /**
     * 设置默认通知样式
     */
    public void initChannel(Context context) {
        // Called from startPush only on 8.0 and above.
        setBDDefaultNotification(context);
    }

    /**
     * 设置自定义百度推送提示声音
     *
     * @param context
     */
    private void setBDDefaultNotification(Context context) {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder();
        // 点击后自动取消
        builder.setNotificationFlags(16);
        // 震动提醒
        builder.setNotificationDefaults(2);
        // 使用系统内置音频中ID为6的铃声
        Uri pushSound = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6");
        builder.setNotificationSound(pushSound.toString());
        // 状态栏中显示的通知图标(上方小图标)
        builder.setStatusbarIcon(R.mipmap.ic_imoa);
        // 创建手机App通知栏的Channel
        builder.setChannelId(MyApp.getContext().getApplicationInfo().processName + "_channel_1"); // 设置通知渠道的id
        builder.setChannelName("推送通知");

        // Registers this builder as the SDK default, so notifications the SDK shows itself use
        // these flags, sound, icon and channel.
        PushManager.setDefaultNotificationBuilder(context, builder);
    }

    private void setBDNotification(Context context, int iconImage) {

    }

    /**
     * 进行用户绑定
     *
     * @param errorCode 错误码
     */
    public void onBindPushRelationship(int errorCode, String channelId) {

        // 获取全局用户信息
        String employeeChannelId = CommonUtils.getO(this.mySPref.getEmployeeInformation(), "channelId");
        // 获取关系
        String relationChannelId = CommonUtils.getO(this.mySPref.getPushAccountRelationship(), this.mySPref.getUname());

        // 判断百度提供的绑定的渠道id是否和关系中的渠道id,或者是用户信息中的渠道id一致
        if (channelId != null && (!channelId.equals(relationChannelId) || !channelId.equals(employeeChannelId))) {

            // This block runs when a channel id arrived and differs from either the saved relation
            // or the employee information; for example, id C with relation C and employee C does
            // nothing, while id C with relation C and an empty employee id posts C again. Only a
            // successful bind replaces the whole saved relation with a single entry that maps the
            // current user name to the new id.
            if (errorCode == 0) {
                // 清除响应数据
                this.mySPref.clear("push_account_relationship");
                // 获取当前用户帐号
                String uname = this.mySPref.getUname();
                Map<String, Object> relation = new HashMap<>();
                relation.put(uname, channelId);

                // 构建关系（以当前用户帐号为关键字），存储得到的百度返回的channelID
                this.mySPref.setSavePushAccountRelationship(relation);
            }

            // A failed bind posts an empty channel id to the server instead of the id the SDK
            // returned.
            if (errorCode != 0) {
                channelId = "";
            }

            this.sendBindChannelId(channelId);
        }
    }

    /**
     * 提交Bind/UnBind请求
     */
    public void sendBindChannelId(String channelId) {

        // Posts the channel id, empty or not, with isShowDialog set to 1. Success only logs the
        // saved relation, and no failure handling is defined here.
        Map map = new HashMap();
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_BindChannelId);
        map.put("isShowDialog", "1");
        map.put("channelId", channelId);

        this.httpUtils.asyncPostMsg(MyApp.getContext(), map, new HttpMsgCallbackImpl() {

            @Override
            public void onSuccess(Message msg) {
                Log.d(TAG, "构建关系成功！relation=" + mySPref.getPushAccountRelationship().toString());
            }
        });
    }

    /**
     * 成功接收到推送响应推送消息
     */
    public void sendReceiverPushMsgResult() {
        Map map = new HashMap();

        // The stored ids form one comma-separated string, which is sent whole and trimmed as
        // message_center_id; a blank value returns without any request.
        String cp = MyContentProvider.getCpReceiverPushMsg();
        String[] split = cp.split(",");

        if (split.length <= 0 || CommonUtils.isEmpty(cp.trim())) {
            return;
        }

        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_ArrivedMessage);
        map.put("message_center_id", cp.trim());
        map.put("isShowDialog", "1");

        this.httpUtils.asyncPostMsg(this.bdContext, map, new HttpMsgCallbackImpl() {

            // The cache is cleared only after the request succeeds, so ids from a failed upload
            // remain for the next attempt.
            @Override
            public void onSuccess(Message msg) {
                // 清空缓存数据
                MyContentProvider.removeToKey("receiver_push_msg");
            }
        });
    }

    /**
     * 成功阅读推送消息
     */
    public void sendReadReceiptMsgResult() {
        Map map = new HashMap();
        // Same flow as sendReceiverPushMsgResult, but using the ids stored by notification clicks
        // and the read-message interface.
        String cp = MyContentProvider.getCpReadPushMsg();

        String[] split = cp.split(",");

        if (split.length <= 0 || CommonUtils.isEmpty(cp.trim())) {
            return;
        }

        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_ReadMessage);
        map.put("message_center_id", cp.trim());
        map.put("isShowDialog", "1");

        this.httpUtils.asyncPostMsg(this.bdContext, map, new HttpMsgCallbackImpl() {

            @Override
            public void onSuccess(Message msg) {
                // 清空缓存数据
                MyContentProvider.removeToKey("read_push_msg");
            }
        });
    }
}
