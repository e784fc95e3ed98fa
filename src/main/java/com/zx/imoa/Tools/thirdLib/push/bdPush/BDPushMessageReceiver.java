/*
 * Receives callbacks from the Baidu push SDK and routes them. Bind results go to BDPushUtil, which
 * stores the channel id and reports it to the server, and tag results go to BDTagOperatorHelper;
 * pass-through messages are only logged. For notification arrival and clicks, customContentMap
 * parses the JSON custom content and hands its fields to a callback. Arrival records the message
 * id as received, while a click records it as read and opens the target screen only when the
 * message is addressed to the signed-in user.
 */
package com.zx.imoa.Tools.thirdLib.push.bdPush;

import android.content.Context;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.zx.imoa.Tools.MyContentProvider;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Tools.thirdLib.push.bdPush.callBack.PushCallBackImpl;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度云推送
 */
public class BDPushMessageReceiver extends PushMessageReceiver {

    public static final String TAG = BDPushMessageReceiver.class.getSimpleName();
    /**
     * Read once when this receiver instance is created, so clicks are compared against the user
     * name stored at that moment.
     */
    private String userCode = MySharedPreferences.getInstance().getUname();

    /**
     * 调用PushManager.startWork后，sdk将对push server发起绑定请求
     *
     * @param context   上下文
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id
     * @param userId    应用user id
     * @param channelId web端绑定后能够发送push消息的id
     * @param requestId 消息id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;

        // Only the success case is logged here; BDPushUtil is called for every error code and
        // handles a failed bind itself.
        if (errorCode == 0) {
            Log.d(TAG, "onBind Success:" + responseString);
        }

        BDPushUtil.getInstance().onBindPushRelationship(errorCode, channelId);
    }

    /**
     * 解除绑定
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param requestId 消息id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;

        Log.d(TAG, responseString);

        if (errorCode == 0) {
            Log.d(TAG, "unbind success！");
        }
    }

    /**
     * setTags方法回调
     *
     * @param context     上下文
     * @param errorCode   错误码
     * @param successTags 成功标签
     * @param failTags    失败标签
     * @param requestId   消息id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " successTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);


        // Forwarded after logging, with all the original arguments passed unchanged.
        BDTagOperatorHelper.getInstance().onSetTags(context, errorCode, successTags,
                failTags, requestId);
    }

    /**
     * delTags方法回调
     *
     * @param context     上下文
     * @param errorCode   错误码
     * @param successTags 成功标签
     * @param failTags    失败标签
     * @param requestId   消息id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " successTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        BDTagOperatorHelper.getInstance().onDelTags(context, errorCode, successTags,
                failTags, requestId);
    }

    /**
     * listTags方法回调
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param tags      返回的标签集合
     * @param requestId 消息id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);


        BDTagOperatorHelper.getInstance().onListTags(context, errorCode, tags,
                requestId);
    }

    /**
     * 透传消息
     *
     * @param context             上下文
     * @param message             message
     * @param customContentString customContentString
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        // Pass-through messages are only logged; nothing is stored or shown.
        String messageString = "透传消息 onMessage=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);

    }

    /**
     * 通知点击时回调
     *
     * @param context       上下文
     * @param title         title
     * @param description   description
     * @param customContent customContent
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContent) {
        String notifyString = "通知点击 onNotificationClicked title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContent;
        Log.d(TAG, notifyString);

        // The callback runs only when the custom content is present and parses; for a malformed
        // payload nothing is marked read and no screen opens.
        customContentMap(customContent, new PushCallBackImpl() {

            @Override
            public void onMessage(String title, String description, int msgCode, String msgAcceptCode, String msgId, String msgSysName, int badge, Map<String, Object> otherContentMap) {
                // An empty stored user name skips the message, and a message whose accept code
                // differs from that name is ignored, so one user's messages are not marked read
                // under another account.
                if (!userCode.isEmpty()) {
                    // 是否是自己的消息
                    if (msgAcceptCode.equals(userCode)) {
                        MyContentProvider.setCpReadPushMsg(msgId);
                        OpenClickActivity.getInstance().onNotification(context, msgCode, msgSysName, otherContentMap);
                    }
                }
            }
        });
    }

    /**
     * 通知到达时回调
     *
     * @param context       上下文
     * @param title         title
     * @param description   description
     * @param customContent customContent
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContent) {
        String notifyString = "通知到达 onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContent;
        Log.d(TAG, notifyString);

        // Marks the message id as received regardless of recipient, so that
        // sendReceiverPushMsgResult can report it later.
        customContentMap(customContent, new PushCallBackImpl() {
            @Override
            public void onMessage(String title, String description, int msgCode, String msgAcceptCode, String msgId, String msgSysName, int badge, Map<String, Object> otherContent) {
                MyContentProvider.setCpReceiverPushMsg(msgId);
            }
        });
    }


    /**
     * Parses custom content shaped as an outer JSON object, whose msg_code is an integer and whose
     * msg_data is a string holding the message map. Empty input does nothing. A JSONException from
     * either outer lookup is printed, and the callback is then skipped.
     */
    private void customContentMap(String strCustomContent, PushCallBackImpl pushCallBackImpl) {
        if (!CommonUtils.isEmpty(strCustomContent)) {
            try {
                JSONObject customJson = new JSONObject(strCustomContent);

                // 得到消息体字符串
                String strCompatibilityMessageInfo = customJson.getString("msg_data");

                // 转换为对象
                Map<String, Object> compatibilityMessageInfo = CommonUtils.handleMsg(strCompatibilityMessageInfo, Map.class);

                // 得到对象
                String title = CommonUtils.getO(compatibilityMessageInfo, "title");
                String description = CommonUtils.getO(compatibilityMessageInfo, "description");
                // msg_code is read from the outer object, unlike the other fields, which come from
                // the inner msg_data map.
                int msgCode = customJson.getInt("msg_code");
                String msgAcceptCode = CommonUtils.getO(compatibilityMessageInfo, "msg_accept_code");
                // 消息ID
                String msgId = CommonUtils.getO(compatibilityMessageInfo, "msg_id");
                // 系统类型
                String msgSysName = CommonUtils.getO(compatibilityMessageInfo, "msg_sys_name");
                // 徽标数量
                int badge = 0;
                // A missing or non-numeric badge leaves the count at 0 instead of dropping the
                // whole message.
                try {
                    badge = Integer.parseInt(CommonUtils.getO(compatibilityMessageInfo, "badge"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // 其他的信息
                Map<String, Object> otherContentMap = new HashMap<String, Object>();
                // other_content is used only when present and non-null, and is cast to a map;
                // otherwise an empty map is passed, so the callback always receives a map.
                if (compatibilityMessageInfo.containsKey("other_content")
                        && compatibilityMessageInfo.get("other_content") != null) {
                    otherContentMap = (Map<String, Object>) compatibilityMessageInfo.get("other_content");
                }

                // 回调数据
                pushCallBackImpl.onMessage(title, description, msgCode, msgAcceptCode, msgId, msgSysName, badge, otherContentMap);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
