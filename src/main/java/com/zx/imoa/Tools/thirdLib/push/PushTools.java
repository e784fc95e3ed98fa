/*
 * Wraps notification handling behind one lazily created shared instance. It checks whether the app
 * may post notifications and opens the matching settings screen. It posts a high-priority
 * notification that wakes a locked, dark screen, and records each posted notification in
 * relationMap so it can later be cancelled by key. sendNotification and deleteCustomNotificationID
 * share relationMap and the cached NotificationManager nm, which whichever of them runs first
 * fills from its own Context. isForeground stands apart and only inspects the top running task.
 */
package com.zx.imoa.Tools.thirdLib.push;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.zx.imoa.R;
import com.zx.imoa.Tools.thirdLib.push.bdPush.bean.NotificationBean;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DeviceInfoHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 推送类
 */

public class PushTools {

    private static final String TAG = PushTools.class.getSimpleName();
    /**
     * Name of the AppOpsManager static field read by reflection to get the post-notification
     * operation code.
     */
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    /**
     * Name of the AppOpsManager method invoked by reflection; it reports a mode instead of
     * throwing when the check is refused.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

    private static PushTools pushTools;
    /**
     * Set on first use by sendNotification or deleteCustomNotificationID and reused after that, so
     * later calls do not look it up again from their own Context.
     */
    public NotificationManager nm;

    /** 通知关系 */
    public Map<String, NotificationBean> relationMap = new HashMap<>();

    /**
     * Creates the instance on the first call inside the class lock and returns the same one
     * afterwards; the outer null check skips locking once the instance exists.
     */
    public static PushTools getInstance() {
        if (pushTools == null) {
            synchronized (PushTools.class) {
                if (pushTools == null) {
                    pushTools = new PushTools();
                }
            }
        }
        return pushTools;
    }

    /** 判断通知栏是否打开 */
    public boolean isNotificationEnabled(Context context) {

        boolean isOpened = false;
        // On API 19 and above the answer comes from the app-ops check below; when any reflective
        // step throws, the exception is printed and the method falls through to return false.
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
                // The field is static, so the argument given to get is ignored and the result is
                // the operation code itself.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                // Notifications count as enabled only when the returned mode equals MODE_ALLOWED;
                // any other mode yields false.
                return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                NotificationManagerCompat mComPat = NotificationManagerCompat.from(context);
                return mComPat.areNotificationsEnabled();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isOpened;
    }

    /** 跳转到设置通知界面 */
    public void goToSetNotification(Context context) {

        // The settings screen opens only when notifications are reported disabled; when they are
        // on this method does nothing.
        if (!isNotificationEnabled(context)) {
            Intent intent = new Intent();

            // Chooses the settings screen by SDK level. 8.0+ and 5.0–7.1.1 both open the app
            // notification screen but pass the package under different extra keys, and the older
            // path also passes the uid. Below 5.0 the app details screen for this package is
            // opened instead.
            if (DeviceInfoHelper.getDeviceSDK() >= Build.VERSION_CODES.O) {
                // 8.0+
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());

            } else if (DeviceInfoHelper.getDeviceSDK() >= Build.VERSION_CODES.LOLLIPOP) {
                // 5.0~7.1.1
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);

            } else {
                // 5.0 以下
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            }

            // Needed because the context may not be an Activity, and starting an activity from
            // outside an activity task requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * 发送一条通知
     *
     * @param context     上下文
     * @param title       标题
     * @param content     内容
     * @param ntfID       通知id
     * @param largeIcon   图标（未使用）
     * @param intent      跳转
     * @param customID    为0时以"L"开头记录通知关系，否则以"S"+通知id记录
     * @param channelId   渠道ID
     * @param channelName 渠道名称
     */
    public void sendNotification(Context context, String title, String content,
                                 int ntfID, int largeIcon, Intent intent,
                                 int customID, String channelId,
                                 String channelName) {

        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // On 8.0+ a high-importance channel with the given id and name is registered on every call
        // before posting, because the builder below targets channelId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setVibrationPattern(new long[]{500, 500, 500, 500});//设置震动模式
            nm.createNotificationChannel(mChannel);
        }

        long[] vibrates = {500, 500, 500, 500};

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The caller's Intent is changed in place: the notification id is added as an extra, and
        // the intent becomes a launcher main intent.
        intent.putExtra("ntfID", ntfID);

        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Using ntfID as the request code with FLAG_UPDATE_CURRENT makes notifications with the
        // same id share one PendingIntent whose extras are replaced by the latest intent, while
        // different ids keep separate ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, ntfID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        /** 准备通知栏消息 */
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_imoa)
                .setContentTitle(title).setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_imoa))
                .setWhen(System.currentTimeMillis())
                .setDefaults(-1)
                .setVibrate(vibrates)
                .setLights(Color.GREEN, 1000, 1000)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSound(sound)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent, true);//设置全屏意图

        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        // When the keyguard is up and the screen is off, a bright wake lock with
        // ACQUIRE_CAUSES_WAKEUP is taken and released at once to light the screen before posting.
        // In every case the notification is posted under ntfID, replacing any earlier one with
        // that id.
        if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            if (!pm.isScreenOn()) {
                @SuppressLint("InvalidWakeLockTag")
                PowerManager.WakeLock wl = pm.newWakeLock(
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                wl.acquire();
                wl.release();
            }
            nm.notify(ntfID, builder.build());
        } else {
            nm.notify(ntfID, builder.build());
        }

        // The posted notification is recorded so deleteCustomNotificationID can later cancel it
        // and update the badge count.
        NotificationBean bean = new NotificationBean();

        bean.setContext(context);
        bean.setTitle(title);
        bean.setDescription(content);
        bean.setNfID(ntfID);
        bean.setNf(builder.getNotification());

        /** 通知关系 */
        String notificationID;
        // Example: customID 0 at time 1700 gives the key L1700, so each such call adds a new
        // entry. customID 3 with ntfID 7 gives S7, which overwrites any earlier entry for ntfID 7.
        if (customID == 0) {
            notificationID = "L" + System.currentTimeMillis();
        } else {
            notificationID = "S" + ntfID;
        }
        relationMap.put(notificationID, bean);
    }

    /**
     * 判断app是否处于前台
     *
     * @param context      上下文
     * @param clazzCanonicalName 是本项目的一个class（App打开处于前台的class）
     * @return boolean，如果处于前台就为true，否则为false
     */
    public boolean isForeground(Context context, @NonNull Class<?> clazzCanonicalName) {
        // Returns false for a null context or an empty class name; otherwise only the top activity
        // of the single most recent task is checked.
        if (context == null || TextUtils.isEmpty(clazzCanonicalName.getName())) {
            return false;
        } else {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(1);
            if (list != null && list.size() > 0) {
                ComponentName componentName = list.get(0).topActivity;
                // The match is a substring test, so passing a class com.a.Main also matches a top
                // activity com.a.MainActivity.
                if (componentName.getClassName().contains(clazzCanonicalName.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据自定义通知ID，删除对应的推送消息
     *
     * @param context        上下文
     * @param notificationID 通知ID
     * @param customID       0：删除以"L"开头的通知，1：删除"S"+通知ID对应的通知
     */
    public void deleteCustomNotificationID(Context context, int notificationID, int customID) {
        // Uses the cached manager, creating it from this context if sendNotification has not run
        // yet.
        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Set<Map.Entry<String, NotificationBean>> relation = relationMap.entrySet();
        Iterator<Map.Entry<String, NotificationBean>> iterator = relation.iterator();

        // customID 0 selects every key with the L prefix, and customID 1 with notificationID 5
        // selects keys starting with S5. Any other customID leaves the key empty, which the loop
        // handles separately.
        String key = "";
        if (customID == 0) {
            key = "L";
        } else if (customID == 1) {
            key = "S" + notificationID;
        }

        while (iterator.hasNext()) {
            Map.Entry<String, NotificationBean> next = iterator.next();
            // When the key is empty, every entry causes cancelAll and is removed, clearing the map
            // and all of this app's notifications; otherwise non-matching entries are kept.
            if (!CommonUtils.isEmpty(key) && next.getKey().startsWith(key)) {
                NotificationBean bean = next.getValue();

                // 取消系统通知IconBadge
                nm.cancel(bean.getNfID());
                Notification nf = bean.getNf();
                // The badge number is computed before this entry is removed, so it equals the
                // count left afterwards; with three entries, the first match sets the badge to 2
                // and the next one to 1.
                DeviceInfoHelper.setBadgeNumber(context, nf, relation.size() - 1);

                // Removing through the iterator keeps the entry-set iteration valid while the map
                // shrinks.
                iterator.remove();
            } else if (CommonUtils.isEmpty(key)) {
                nm.cancelAll();
                iterator.remove();
            }

        }
    }
}
