/*
 * Wraps Context calls to start, bind, unbind and stop services, behind a lazily created singleton.
 * startTaskIntentService puts a task code under the extra "ToS", which TaskIntentService reads to
 * choose its work. stopService first checks the running-services list and calls stopService only
 * when a service with that class name appears there.
 */
package com.zx.imoa.Utils.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;

/**
 * 服务工具类
 */
public class ServiceUtil {
    private final static String TAG = ServiceUtil.class.getSimpleName();

    private static ServiceUtil taskServiceUtil;

    public static ServiceUtil getInstance(){
        if (taskServiceUtil == null){
            // The class lock is taken only while the field is null. The second check stops two
            // threads that both passed the first check from creating two instances.
            synchronized (ServiceUtil.class){
                if (taskServiceUtil == null){
                    taskServiceUtil = new ServiceUtil();
                }
            }
        }
        return taskServiceUtil;
    }

    public void startTaskService(Context context , Bundle bundle,Class<?> service){
        Intent intent = new Intent(context,service);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    public void bindTaskService(Context context ,ServiceConnection serviceConnection,Class<?> service){
        Intent intent2 = new Intent(context,service);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        context.bindService(intent2,serviceConnection,Context.BIND_AUTO_CREATE);
    }

    public void unBindTaskService(Context context,ServiceConnection serviceConnection){
        // Takes the same ServiceConnection object that was passed to bindTaskService.
        context.unbindService(serviceConnection);
    }

    public void startTaskIntentService(Context context, int ToS){
        Intent intent = new Intent(context, TaskIntentService.class);
        Bundle bundle = new Bundle();
        // For example, ToS.TOS_BDPUSH_SERVICE (3) makes TaskIntentService call
        // BDPushUtil.startPush.
        bundle.putInt("ToS",ToS);
        intent.putExtras(bundle);
        context.startService(intent);
        Log.d(TAG, "startTaskIntentService...Start..." + TaskIntentService.class);
    }

    /**
     * 终止服务
     * @param context 上下文
     * @param mClass 服务类
     */
    public void stopService(Context context , Class mClass){
        Intent intent = new Intent(context,mClass);
        // A service class that is not found in the running list is not asked to stop, and only the
        // log line runs.
        if(isRunningServiceProcess(context,mClass)){
            context.stopService(intent);
        }

        Log.d(TAG, "stopTaskService...End..." + mClass);
    }

    /**
     * 是否处于运行状态
     * @param context 上下文
     * @param mClass 测试服务类
     * @return true代表处于运行状态
     */
    public boolean isRunningServiceProcess(Context context, Class mClass){
        boolean isRunning = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most 30 running services, so a service that falls outside those 30 is
        // reported as not running.
        for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(30)){
            String name = serviceInfo.service.getClassName();

            // Compares fully qualified class names, so two classes with the same simple name in
            // different packages are not confused.
            if (name.equals(mClass.getName())){
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

}
