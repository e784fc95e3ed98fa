/*
 * Lists service hotlines fetched from the server and dials a chosen number after a confirm dialog.
 * onCreate starts the request; its reply reaches the handler, which builds the list adapter and
 * hooks a click callback. The tapped number is kept in hotLine_phone so it survives the round trip
 * through the dialog and, if the call permission is missing, through the permission request that
 * ends in onRequestPermissionsResult.
 */
package com.zx.imoa.Module.personalcenter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.widget.ListView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.personalcenter.adapter.ServiceHotLineAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.permissions.PermissionsUtils;
import com.zx.imoa.Utils.permissions.request.IRequestPermissions;
import com.zx.imoa.Utils.permissions.request.RequestPermissions;
import com.zx.imoa.Utils.permissions.requestResult.IRequestPermissionsResult;
import com.zx.imoa.Utils.permissions.requestResult.RequestPermissionsResultSetApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceHotLineActivity extends BaseActivity {
    @BindView(id = R.id.lv_hot_line)
    private ListView lv_hot_line;
    private List<Map<String, Object>> list = new ArrayList<>();
    private Map<String, Object> map = null;
    private ServiceHotLineAdapter adapter = null;
    /**
     * Last number the user tapped; read both when dialing from the dialog and when dialing after
     * permission is granted.
     */
    private String hotLine_phone;
    private IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    private IRequestPermissions requestPermissions = RequestPermissions.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("服务热线");
        getHttp();
    }

    /**
     * @方法介绍：热线电话
     **/
    private void getHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_GetHostLines);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // what is forced to 0 so the handler always treats a success reply as the hotline
                // list.
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("ShowToast")
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // msg.obj is cast unchecked to a list of maps, and a payload of another type would
                // throw ClassCastException here. A new adapter is built on each reply rather than
                // updating an earlier one.
                list = (List<Map<String, Object>>) msg.obj;
                adapter = new ServiceHotLineAdapter(ServiceHotLineActivity.this, list);
                lv_hot_line.setAdapter(adapter);
                adapter.setCusClickListener(new ServiceHotLineAdapter.addClickListener() {
                    @Override
                    public void callPhoneClick(String mPhone) {
                        hotLine_phone = mPhone;
                        callPhone();
                    }
                });
            }
        }
    };

    private void callPhone() {
        showCenterButtonDialog("取消", "拨打", "<font color='#0984f5'>" + hotLine_phone + "</font>\n确定拨打电话吗?", false, new DialogCallback() {
            @SuppressLint("MissingPermission")
            @Override
            public void onPosition(int position) {
                // Position 3 is the value this code treats as the 拨打 choice; any other position
                // closes the dialog without calling.
                if (position == 3) {
                    // Without call permission the request is launched and the call is deferred:
                    // onRequestPermissionsResult dials hotLine_phone if the grant succeeds, so
                    // that field must stay unchanged in between.
                    if(!requestPermissions.checkPermissionAllGranted(ServiceHotLineActivity.this, PermissionsUtils.BaseCallPermissions)){
                        requestPermissions.requestPermissions(ServiceHotLineActivity.this,PermissionsUtils.BaseCallPermissions,PermissionsUtils.codeCall);
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri
                            .parse("tel:" + hotLine_phone));
                    startActivity(intent);
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the call request code is handled; the result helper decides whether the grants
        // count as success before the same tel: intent is started.
        if(requestCode==PermissionsUtils.codeCall){
            if(requestPermissionsResult.doRequestPermissionsResult(this,permissions,grantResults, requestCode))
            {
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + hotLine_phone));
                startActivity(callIntent);
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_service_line;
    }

}
