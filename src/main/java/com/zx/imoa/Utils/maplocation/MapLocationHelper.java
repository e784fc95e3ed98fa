/*
 * Offers two location services through one shared instance: a one-shot AMap location fix reported
 * on the main thread, and a chooser of map apps that shows an address. getInstance keeps one
 * object but replaces its context on every call, so both methods use the context of the latest
 * caller. Each getAMapLocation call makes its own client, and that client is stopped and destroyed
 * when its first result arrives.
 */
package com.zx.imoa.Utils.maplocation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zx.imoa.Utils.base.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 定位与地图导航：单次定位取得所在城市，或选择地图应用查看地址
 */
public class MapLocationHelper {
    private static MapLocationHelper instance;
    private Context context;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread AMap reports
     * on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static MapLocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MapLocationHelper();
        }
        instance.context = context;
        return instance;
    }

    /**
     * 单次定位，结果在主线程回调
     */
    public void getAMapLocation(final MapCallBack callBack) {
        // Built from the application context, so the client holds no reference to the calling
        // screen.
        final AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Asks for a single fix with address fields filled in.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(final AMapLocation location) {
                // The client is finished with after its first result, so it never reports again.
                client.stopLocation();
                client.onDestroy();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An error code of 0 is AMap's success; any other code, or a null
                        // location, goes to onError.
                        if (location != null && location.getErrorCode() == 0) {
                            Message msg = Message.obtain();
                            msg.obj = location;
                            callBack.onSuccess(msg);
                        } else {
                            Map<String, Object> map = new HashMap<>();
                            String info = location == null ? null : location.getErrorInfo();
                            // ret_msg is the bare failure text when AMap gives no info; otherwise
                            // AMap's error info follows it after a colon.
                            map.put("ret_msg", TextUtils.isEmpty(info) ? "定位失败" : "定位失败：" + info);
                            callBack.onError(map);
                        }
                    }
                });
            }
        });
        client.startLocation();
    }

    /**
     * 选择地图应用查看地址
     */
    public void showMapAppDialog(String address) {
        // A geo URI with 0,0 and a q query asks a map app to search for the address; Uri.encode
        // keeps spaces and symbols from breaking the query.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
        // startActivity throws when no app can handle the intent, so a short toast is shown
        // instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.getInstance().showShortToast("未安装地图应用");
            return;
        }
        // The chooser lets the user pick among map apps each time.
        context.startActivity(Intent.createChooser(intent, "选择地图"));
    }
}
