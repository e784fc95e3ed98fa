/*
 * Reads a cached employee record to decide whether an app update is pending, shows a fixed-size
 * update prompt, then downloads the APK named by that record and hands it to the installer.
 * getInstance overwrites the static Activity and record on every call, so later calls act on the
 * most recent caller. Two download paths exist. The prompt's confirm button starts
 * downloadApkThread, which reports progress through mHandler into a modal progress dialog;
 * showDownLoadNotification starts DownloadApkThead, which reports progress in a system
 * notification. Both write imoa.apk under mSavePath and post DOWNLOAD_FINISH, whose handler passes
 * that same file to the installer.
 */
package com.zx.imoa.Utils.common.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.FileUtils;
import com.zx.imoa.Utils.base.MyApp;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.permissions.PermissionsUtils;
import com.zx.imoa.Utils.permissions.request.IRequestPermissions;
import com.zx.imoa.Utils.permissions.request.RequestPermissions;
import com.zx.imoa.Utils.permissions.requestResult.SetPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class UpdateVersionDialog {
    private static UpdateVersionDialog updateVersionDialog;
    /**
     * Set by each getInstance call and used for every dialog, permission check and system service
     * lookup, so getInstance must run before any other method.
     */
    private static Activity activity;
    /**
     * Supplies needUpdate, version_info, app_version and android_url; it is re-read from
     * preferences on each getInstance call.
     */
    private static Map<String, Object> userDataInfo;
    /**
     * Serves as the notification id for every progress update and as the PendingIntent request
     * code, so each update replaces the same notification.
     */
    private static final int notificationRequestCode = 101;/* 通知的请求码 */
    private static final String NOTIFICATION_DOWNLOAD_CHANNEL_NAME = "下载通知提醒";//下载通知通道名称
    /**
     * Evaluated once when the class loads, so MyApp must already hold a context by then.
     */
    private static final String NOTIFICATION_DOWNLOAD_CHANNEL_ID = MyApp.getContext().getApplicationInfo().processName + "channel_download_001";//下载通知通道ID
    private AlertDialog alertDialog;
    private LinearLayout ll_update_dialog;
    private TextView tv_update_head;
    private TextView tv_update_content;
    private TextView tv_update_version;
    private TextView tv_update_confirm;

    /************************下载进度条************************/
    private ProgressBar mProgress;//进度条
    private Dialog mDownloadDialog;//下载进度对话框
    /**
     * Written by downloadApkThread before each DOWNLOAD message and read when mHandler handles
     * that message.
     */
    private int progress;//下载的进度
    private TextView tv_update;//下载进度文字
    private static final int DOWNLOAD = 1;//下载中
    private static final int DOWNLOAD_FINISH = 2;//下载完成
    private static final int DOWNLOAD_CANCAL = 3;//取消下载
    private static final int DOWNLOAD_ERROR = 4;//获取资源异常
    private static final int DOWNLOAD_SD_ERROR = 5;//磁盘错误
    private static final int DOWNLOAD_PS_ERROR = 6;//没有存储权限
    private String mSavePath = FileUtils.getSDCardAddress() + "download";//下载APK保存的地址
    private IRequestPermissions requestPermissions = RequestPermissions.getInstance();

    /**
     * Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The no-argument Handler constructor binds to the Looper of the thread that first calls
        // getInstance, so view updates and toasts posted by the worker threads run on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD: //下载中
                    mProgress.setProgress(progress);
                    tv_update.setText("正在下载中..." + progress + "%");
                    break;
                case DOWNLOAD_FINISH:
                    //已经下载完成
                    intallApk();
                    break;
                case DOWNLOAD_CANCAL:
                    //取消下载
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    break;
                case DOWNLOAD_ERROR:
                    //获取资源异常
                    ToastUtils.getInstance().showLongToast("获取资源异常,请稍后重试！");
                    break;
                case DOWNLOAD_SD_ERROR:
                    //磁盘错误
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    break;
                case DOWNLOAD_PS_ERROR:
                    // Lists the storage permissions still denied for activity and opens the app
                    // settings page with a message that names them.
                    String permissionNames2 = PermissionsUtils.getInstance().getPermissionNames(requestPermissions.checkPermissionsDenied(activity, PermissionsUtils.BaseStoragePermissions));
                    SetPermissions.openAppSettingDetails(activity, "示例应用获取权限失败,申请" + permissionNames2 + "权限,为了获取最新安装包,以提供更好服务.请到'设置-应用信息-权限'中开启权限.", false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 单例持有
     */
    private static class Singer {
        /**
         * The instance is built the first time getInstance reads this field, and class
         * initialization ensures it is built only once.
         */
        static UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog();
    }

    /**
     * 实例化
     */
    public static UpdateVersionDialog getInstance(Context context) {
        // The cast throws ClassCastException for a non-Activity context.
        activity = (Activity) context;
        userDataInfo = MySharedPreferences.getInstance().getEmployeeInformation();
        return Singer.updateVersionDialog;
    }

    /**
     * 是否需要更新
     */
    public boolean isUpdate() {
        // Only the exact string "1" counts as needing an update. That path also stores the
        // check-notification flag as true; any other value returns false and leaves the flag
        // unchanged.
        if ("1".equals(CommonUtils.getO(userDataInfo, "needUpdate"))) {
            MySharedPreferences.getInstance().setCheckNotification(true);//可以检测版本
            return true;
        }
        return false;
    }

    /**
     * 获取升级内容并弹出对话框
     */
    public void showDialog() {
        String version_info = CommonUtils.getO(userDataInfo, "version_info");
        String app_version = CommonUtils.getO(userDataInfo, "app_version");
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The dialog is shown first, then the custom layout is set on its window and every view is
        // looked up through that window.
        alertDialog = new AlertDialog.Builder(activity, R.style.CustomerDialog).create();
        alertDialog.setCanceledOnTouchOutside(false);//设置点击Dialog外部任意区域，Dialog不消失
        // Back presses are swallowed and outside touches are ignored, so the user cannot dismiss
        // the prompt; only hiddenDialog closes it.
        alertDialog.setOnKeyListener(keylistener);
        alertDialog.show();
        Window mWindow = alertDialog.getWindow();
        mWindow.setContentView(R.layout.dialog_update);
        ll_update_dialog = mWindow.findViewById(R.id.ll_update_dialog);
        tv_update_head = mWindow.findViewById(R.id.tv_update_head);
        tv_update_version = mWindow.findViewById(R.id.tv_update_version);
        tv_update_content = mWindow.findViewById(R.id.tv_update_content);
        tv_update_confirm = mWindow.findViewById(R.id.tv_update_confirm);
        // With no app_version, the version line keeps the visibility the layout gives it.
        if (!CommonUtils.isEmpty(app_version)) {
            tv_update_version.setVisibility(View.VISIBLE);
            tv_update_version.setText("最新版本: V" + app_version);
        }
        tv_update_content.setText(version_info);

        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) ll_update_dialog.getLayoutParams();
        // Width is 80% of the screen and the header height keeps a 774:429 ratio. For a 1080-pixel
        // screen, width = 864 and h = 864 * 429 / 774 = 478 after integer division.
        llParams.width = (int) (Integer.valueOf(CommonUtils.getScreenWidth(activity)) * 0.8);
        int h = llParams.width * 429 / 774;

        ViewGroup.LayoutParams tvParams = tv_update_head.getLayoutParams();
        tvParams.width = llParams.width;
        tvParams.height = h;
        tv_update_head.setLayoutParams(tvParams);
        tv_update_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the progress dialog and starts the download while the update prompt stays
                // open underneath.
                showDownLoadDialog();
            }
        });
        mWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setGravity(Gravity.CENTER);
    }

    /**
     * 隐藏对话框
     */
    public void hiddenDialog() {
        // Does nothing if showDialog never ran or the prompt is already closed.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * 后台下载APK显示通知通道
     */
    private NotificationCompat.Builder mBuilder;//通知栏实例化
    private NotificationManager nm;//通知栏
    private URL url;
    private HttpURLConnection httpURLConnection;
    private File apkFile;

    /**
     * The order matters: initApkFile may post an error and stop here, and initNotificationChannel
     * must set mBuilder and nm before the thread uses them.
     */
    public void showDownLoadNotification() {
        if (!initApkFile()) return;//初始化安装包并判断SD卡
        initNotificationChannel();//初始化下载系统通知通道
        new DownloadApkThead().start();
    }

    /**
     * 初始化安装包
     */
    private boolean initApkFile() {
        // Storage is checked before permissions, so a missing card reports DOWNLOAD_SD_ERROR even
        // when permissions are also missing.
        if (!FileUtils.isExternalStorage()) {
            mHandler.sendEmptyMessage(DOWNLOAD_SD_ERROR);//磁盘错误
            return false;
        }
        if (requestPermissions.checkPermissionAllGranted(activity, PermissionsUtils.BaseStoragePermissions)) {
            File file = new File(mSavePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            apkFile = new File(mSavePath, "imoa.apk");
            return true;
        } else {
            mHandler.sendEmptyMessage(DOWNLOAD_PS_ERROR);//没权限
            return false;
        }
    }

    /**
     * 线程下载APK
     */
    private class DownloadApkThead extends Thread {
        /**
         * Writes to the apkFile field prepared by initApkFile, sets a 50-second read timeout, and
         * treats any status other than 200 as DOWNLOAD_ERROR.
         */
        @Override
        public void run() {
            super.run();
            try {
                url = new URL(CommonUtils.getO(userDataInfo, "android_url"));
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setReadTimeout(50000);
                httpURLConnection.connect();
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode == 200) {
                    FileOutputStream outputStream = new FileOutputStream(apkFile);
                    InputStream inputStream = httpURLConnection.getInputStream();
                    byte[] bytes = new byte[1024];
                    int temp = 0;
                    // getContentLength returns -1 when no length is sent. The total > 0 check then
                    // skips progress updates, but bytes are still written.
                    long total = httpURLConnection.getContentLength();
                    int re = 0;
                    while ((temp = inputStream.read(bytes)) != -1) {
                        re += temp;
                        // For example, after 512000 of 1024000 bytes, percent = 50; the float
                        // division keeps the fraction until the int cast truncates it.
                        if (total > 0) {
                            // 计算下载百分比
                            int percent = (int) (((float) re / total) * 100);
                            // 显示下载百分比到通知上
                            mBuilder.setProgress(100, percent, false);
                            mBuilder.setContentText("下载" + percent + "%");
                            // The notification is refreshed after every chunk of up to 1024 bytes
                            // under the same id, and setOnlyAlertOnce keeps these refreshes
                            // silent.
                            nm.notify(notificationRequestCode, mBuilder.build());
                        }
                        outputStream.write(bytes, 0, temp);
                    }
                    mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText("下载完成"));
                    nm.notify(notificationRequestCode, mBuilder.build());
                    inputStream.close();
                    outputStream.close();
                    // Posted after both streams are closed, so the installer receives the finished
                    // file.
                    mHandler.sendEmptyMessage(DOWNLOAD_FINISH);//下载完成
                } else {
                    mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                }
            } catch (MalformedURLException e) {
                // Any failure, including an absent or malformed android_url, only posts
                // DOWNLOAD_ERROR, and the notification keeps its last progress.
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                e.printStackTrace();
            } catch (IOException e) {
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                e.printStackTrace();
            } catch (Exception e) {
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化下载系统通知类
     */
    private void initNotificationChannel() {
        // The manager is looked up once and reused, but the builder below is rebuilt on every
        // call.
        if (nm == null) {
            nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        //Android 8.0以上需要通知通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 notifications need a registered channel; creating the same id again on
            // later calls does not add a second channel.
            NotificationChannel channel_try = new NotificationChannel(NOTIFICATION_DOWNLOAD_CHANNEL_ID, NOTIFICATION_DOWNLOAD_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel_try.enableLights(false);//不开启指示灯
            channel_try.setShowBadge(false);//不显示桌面图标角标
            nm.createNotificationChannel(channel_try); //创建通知通道
        }
        // Releases before API 26 ignore the channel id given here.
        mBuilder = new NotificationCompat.Builder(activity, NOTIFICATION_DOWNLOAD_CHANNEL_ID);

        Intent intentClick = new Intent();
        // The broadcast Intent carries no action or component. FLAG_UPDATE_CURRENT lets calls that
        // share this request code reuse one PendingIntent.
        PendingIntent pendingIntent_hangup = PendingIntent.getBroadcast(activity, notificationRequestCode, intentClick, PendingIntent.FLAG_UPDATE_CURRENT);   //延迟意图
        mBuilder.setSmallIcon(R.mipmap.ic_imoa) //通知小图标
                .setContentTitle("正在下载")//通知标题
                .setContentText("下载更新中...")//通知信息
                .setWhen(System.currentTimeMillis())//指定通知被创建的时间
                .setPriority(NotificationCompat.PRIORITY_HIGH)//设置此通知的优先级为高
                .setAutoCancel(true)//设置是否自动取消通知，取消时会清除通知栏的图标
                .setContentIntent(pendingIntent_hangup)
                .setOnlyAlertOnce(true)//通知更新时不再重复提醒
                .setFullScreenIntent(pendingIntent_hangup, true);//悬浮通知
    }

    /******************************显示进度条******************************/
    /**
     * 显示软件下载对话框(进度条对话框)
     */
    private void showDownLoadDialog() {
        // The progress views are stored in fields before the thread starts, because mHandler
        // updates tv_update and mProgress on every DOWNLOAD message.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        //下载进度展示
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_progressbar, null);
        tv_update = v.findViewById(R.id.update_text);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        mDownloadDialog = builder.create();
        mDownloadDialog.setCanceledOnTouchOutside(false);
        // Back presses and outside touches cannot close it; it closes only when downloadApkThread
        // calls dismiss.
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.show();
        //下载文件
        downloadApk();
    }

    /**
     * 下载apk
     */
    private void downloadApk() {
        new downloadApkThread().start();
    }

    /**
     * 开启线程下载安装包
     */
    private class downloadApkThread extends Thread {
        /**
         * Unlike DownloadApkThead, this path checks storage and permissions inside the worker
         * thread and uses default connection settings.
         */
        @Override
        public void run() {
            super.run();
            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (FileUtils.isExternalStorage()) {
                    // 创建URL
                    URL url = new URL(CommonUtils.getO(userDataInfo, "android_url"));
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流InputStream
                    InputStream is = conn.getInputStream();
                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // This local apkFile shadows the field, so this path works without initApkFile
                    // having run.
                    File apkFile = new File(mSavePath, "imoa.apk");
                    // 判断权限并向文件写入数据
                    if (requestPermissions.checkPermissionAllGranted(activity, PermissionsUtils.BaseStoragePermissions)) {
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        int count = 0;
                        // 缓存
                        byte buf[] = new byte[1024];
                        // 写入到文件中
                        do {
                            // For example, with length 1024000, after 256000 bytes progress = 25;
                            // a DOWNLOAD message is posted for every chunk before the
                            // end-of-stream test.
                            int numread = is.read(buf);
                            count += numread;
                            // 计算进度条位置
                            progress = (int) (((float) count / length) * 100);
                            // 更新进度
                            mHandler.sendEmptyMessage(DOWNLOAD);
                            // read returns -1 at end of stream, which leaves the loop and posts
                            // DOWNLOAD_FINISH so mHandler starts the installation.
                            if (numread <= 0) {
                                // 下载完成
                                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }
                            // 写入文件
                            fos.write(buf, 0, numread);
                        } while (true);
                        fos.close();
                        is.close();
                    } else {
                        mHandler.sendEmptyMessage(DOWNLOAD_PS_ERROR);//没权限
                    }
                } else {
                    // 无法存储
                    mHandler.sendEmptyMessage(DOWNLOAD_SD_ERROR);//磁盘错误
                }
            } catch (MalformedURLException e) {
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                e.printStackTrace();
            } catch (IOException e) {
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                e.printStackTrace();
            } catch (Exception e) {
                mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                e.printStackTrace();
            }
            // Runs after the try block completes or any Exception is caught, so the dialog closes
            // on success and on reported errors alike.
            mDownloadDialog.dismiss();
        }
    }

    /**
     * 下载到本地后安装最新的apk
     */
    private void intallApk() {
        // 获取下载的安装包
        File apkFile = new File(mSavePath, "imoa.apk");
        // Returns silently if no download produced the file.
        if (!apkFile.exists()) {
            return;
        }
        // Both download paths save to this same mSavePath/imoa.apk location.
        Intent intent = CommonUtils.getInstallApkFile(activity, apkFile);
        activity.startActivity(intent);
    }

    /**
     * 屏蔽返回键，防止对话框被关闭
     */
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first back event (repeat count 0) is consumed; other keys and repeated back
            // events pass through.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false; //默认返回 false
            }
        }
    };
}
