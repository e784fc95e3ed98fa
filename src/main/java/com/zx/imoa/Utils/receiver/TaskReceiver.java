/*
 * Handles the app-specific TASK_RECEIVER action through one receiver instance that is registered
 * and unregistered at runtime. registerReceiver also keeps the given context in the static
 * mContext field. onReceive compares each intent's action with that action.
 */
package com.zx.imoa.Utils.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 *广播接收器
 */
public class TaskReceiver extends BroadcastReceiver{

    public static Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        if (action.equals(TaskReceiverGlobalValues.ACTION)){

        }
    }

    /**
     * 注册
     * @param context
     */
    public static void registerReceiver(Context context){

        mContext = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(TaskReceiverGlobalValues.ACTION);
        // Registration and unregistration both use the same INSTANCE, which unregisterReceiver
        // needs in order to find the registration.
        context.registerReceiver(InstanceHolder.INSTANCE,filter);
    }

    /**
     * 取消注册
     * @param context
     */
    public static void unRegisterReceiver(Context context){
        context.unregisterReceiver(InstanceHolder.INSTANCE);
    }


    /**
     * INSTANCE is created when InstanceHolder is first accessed, which happens on the first
     * register or unregister call.
     */
    public static class InstanceHolder{
        public static final TaskReceiver INSTANCE = new TaskReceiver();
    }

}
