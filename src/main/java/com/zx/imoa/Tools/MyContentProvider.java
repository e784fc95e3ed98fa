/*
 * Records push-message IDs in two SPHelper-backed lists, one for received and one for read
 * messages, each kept as a single string in which every ID is followed by a comma. The setters
 * read the current list, append the ID only when it is not already there, and save the result. The
 * getters return the stored string, or "" when none exists. Every method calls SPHelper.init()
 * before touching storage.
 */
package com.zx.imoa.Tools;

import com.zx.imoa.Tools.contentProvider.SPHelper;

public class MyContentProvider {

    private static final String TAG = "MyContentProvider";

    public static final String CP_RECEIVER_PUSH_MSG = "receiver_push_msg";
    public static final String CP_READ_PUSH_MSG = "read_push_msg";

    /**
     * id:以,分割
     */
    public static void setCpReceiverPushMsg(String msgID) {
        String list = "";
        StringBuilder stringBuilder = null;
        SPHelper.init();
        list = SPHelper.getString(CP_RECEIVER_PUSH_MSG, null);
        if (list == null) list = "";
        // The check below prefixes "," so the first entry can match too: with list "12,34," the
        // search text is ",12,34,", so ID "12" finds ",12," and is skipped, while ID "1" finds
        // nothing and is appended.
        stringBuilder = new StringBuilder(list);
        // 如果是新消息
        if (!("," + list).contains("," + msgID + ",")) {
            stringBuilder.append(msgID);
            stringBuilder.append(",");
        }
        SPHelper.save(CP_RECEIVER_PUSH_MSG, stringBuilder.toString());
    }

    public static String getCpReceiverPushMsg() {
        String list = "";
        SPHelper.init();
        list = SPHelper.getString(CP_RECEIVER_PUSH_MSG, null);
        if (list == null) list = "";
        return list;
    }

    /**
     * id:以,分割
     */
    public static void setCpReadPushMsg(String msgID) {
        String list = "";
        StringBuilder stringBuilder = null;
        SPHelper.init();
        list = SPHelper.getString(CP_READ_PUSH_MSG, null);
        if (list == null) list = "";
        // Here the duplicate check uses the trimmed ID, so " 12" counts as already present when
        // "12," is stored.
        stringBuilder = new StringBuilder(list);
        // 如果是新消息
        if (!("," + list).contains("," + msgID.trim() + ",")) {
            stringBuilder.append(msgID);
            stringBuilder.append(",");
        }
        SPHelper.save(CP_READ_PUSH_MSG, stringBuilder.toString());
    }

    public static String getCpReadPushMsg() {
        String list = "";
        SPHelper.init();
        list = SPHelper.getString(CP_READ_PUSH_MSG, null);
        if (list == null) list = "";
        return list;
    }

    /**
     * 移除键值
     *
     * @param key 要移除的键
     */
    public static void removeToKey(String key) {
        SPHelper.init();
        SPHelper.remove(key);
    }

    public static void deleteAll() {
        SPHelper.init();
        SPHelper.clear();
    }
}
