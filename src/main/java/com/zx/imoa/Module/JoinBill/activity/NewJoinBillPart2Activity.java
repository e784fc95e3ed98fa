/*
 * Shows and submits a list of mortgage packages, either as a new handover bill (activity_type 0)
 * or as a stock-in to a cabinet (any other type). The list starts from the caller's MPList extra
 * and grows by scanning codes: each code is posted to the server, the reply opens
 * MortgagePackageDetailsActivity, and the map that screen returns goes to the top of mpList.
 * Network replies reach the views through the shared handler by message code (0 package found, 2
 * submitted), and the list adapter gets the same handler. In handover mode a city code from the
 * location lookup must be present before submit. Leaving without submitting hands the current list
 * back to the caller.
 */
package com.zx.imoa.Module.JoinBill.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.JoinBill.adapter.JoinBillDetailsAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;
import com.zx.imoa.Utils.maplocation.MapCallBack;
import com.zx.imoa.Utils.maplocation.MapLocationHelper;
import com.zx.imoa.Utils.permissions.PermissionsUtils;
import com.zx.imoa.Utils.permissions.request.IRequestPermissions;
import com.zx.imoa.Utils.permissions.request.RequestPermissions;
import com.zx.imoa.Utils.permissions.requestResult.IRequestPermissionsResult;
import com.zx.imoa.Utils.permissions.requestResult.RequestPermissionsResultSetApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交接单
 */

public class NewJoinBillPart2Activity extends BaseActivity {

    @BindView(id = R.id.janl_listview)
    private ListView janl_listview;
    @BindView(id = R.id.janl_number)
    private TextView janl_number;
    @BindView(id = R.id.janl_subimt)
    private Button janl_subimt;
    @BindView(id = R.id.head_title)
    private TextView head_title;
    @BindView(id = R.id.head_other1)
    private TextView head_other1;
    @BindView(id = R.id.head_im_other1)
    private ImageView head_im_other1;
    @BindView(id = R.id.asa_no_list)
    private LinearLayout asa_no_list;
    @BindView(id = R.id.asa_tv_nolist)
    private TextView asa_tv_nolist;

    /**
     * Built in init when the intent supplies packages, otherwise on the first added package in
     * setList; setList reuses it after that.
     */
    private JoinBillDetailsAdapter adapter = null;//定义adapter
    /**
     * Packages shown in the list, with scanned ones added on top; init replaces this with the
     * MPList extra, which may be null, so uses check for null first. Sent as JSON on handover
     * submit and returned to the caller in finish.
     */
    private List<Map<String,Object>> mpList = new ArrayList<>();//列表数组


    /**
     * Set only after a successful submit, so finish stops returning the list and the 200 result is
     * kept.
     */
    private boolean isBill = false; //是否提交

    //动态权限请求
    IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();

    /**
     * City code from the last successful location lookup; while null or empty it blocks a handover
     * submit and lets signNum look up again.
     */
    private String sign_num = null;//城市编码

    /**
     * Read from the intent; the adapter gets activity_type + 1 and the package lookup sends
     * activity_type + 2 as in_page_type, so type 0 gives 1 and 2.
     */
    private int activity_type = 0;//0交接 其他库存

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_joinbill_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        activity_type = getIntent().getIntExtra("activity_type",0);

        if(activity_type == 0) {

            setTitle("新建交接单");
            head_other1.setVisibility(View.VISIBLE);

            // Location starts at once only for handover, since only that submit needs sign_num.
            signNum();

            janl_subimt.setText("提交");

        } else {

            setTitle(getIntent().getStringExtra("cabinet_name"));

            janl_subimt.setText("入库");

        }

        head_im_other1.setVisibility(View.VISIBLE);
        head_im_other1.setImageResource(R.mipmap.icon_gray_scan);

        asa_tv_nolist.setText(getResources().getString(R.string.no_data));

        // activity_type must already be set here, because the adapter mode built in init and every
        // click branch read it.
        init();

    }

    /**
     * Starts a package scan: in test-input mode a text dialog takes the code directly; otherwise
     * the camera permission is checked, and if it is missing only the request is made and the scan
     * resumes from onRequestPermissionsResult. A camera result comes back in onActivityResult with
     * request code 100.
     */
    private void setScan() {

        if(ISDEVELOPERTEST) {

            showCenterEdittextDialog("开发人员自测：输入抵押包静态码", new DialogCallbackImplString() {
                @Override
                public void onPosition(int position) {}
                @Override
                public void onString(String string) {
                    // An empty entry is rejected with a toast instead of being looked up.
                    if(!"".equals(string))
                        getHttpPackage(string);
                    else
                        ToastUtils.getInstance().showShortToast("没有静态码");
                }
            });

        } else {

            //判断是否有权限
            if(!requestPermissions.checkPermissionAllGranted(this, PermissionsUtils.BaseCamPermissions)) {
                //权限请求
                requestPermissions.requestPermissions(this,PermissionsUtils.BaseCamPermissions, PermissionsUtils.codeCameraSao);
                return;
            }

            Intent intent = new Intent();
            intent.setClass(this, CaptureActivity.class);
            startActivityForResult(intent, 100);

        }

    }
    private void init() {

        // Replaces the empty list created at field init; without the extra this is null, and
        // onActivityResult then creates a new list.
        mpList = (List<Map<String, Object>>) getIntent().getSerializableExtra("MPList");
        if(mpList != null && mpList.size() > 0) {
            asa_no_list.setVisibility(View.GONE);
            adapter = new JoinBillDetailsAdapter(NewJoinBillPart2Activity.this,mpList, activity_type + 1,handler);
            janl_listview.setAdapter(adapter);//为ListView绑定适配器
            janl_number.setText("抵押包数量：" + mpList.size());
        } else
            asa_no_list.setVisibility(View.VISIBLE);

        head_im_other1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setScan();
            }
        });

        janl_subimt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A true from CommonUtils.filter() drops the click before any dialog opens.
                if(CommonUtils.filter())
                    return;

                if(mpList != null && mpList.size() > 0) {

                    String msg;

                    if(activity_type == 0) {
                        // With no city code the handover submit stops here with a toast and
                        // nothing is sent.
                        if(CommonUtils.isEmpty(sign_num)) {
                            ToastUtils.getInstance().showShortToast("定位失败,请点击‘重新定位’!");
                            return;
                        }
                        msg = "是否提交交接单?";
                    } else
                        msg = "是否入库？";

                    showCenterButtonDialog("取消", "确定",msg, new DialogCallbackImpl() {
                        @Override
                        public void onPosition(int position) {

                            // Only position 3 continues to the request; any other dialog result
                            // does nothing.
                            if(position == 3) {
                                Map<String, Object> map = new HashMap<>();
                                if(activity_type == 0) {
                                    //交接
                                    map.put("api_num",HttpInterface.WFC.IMOA_OUT_WFC_SaveCreditDeliverMoa);
                                    Gson gson = new Gson();
                                    // Handover sends the full package maps as JSON, while stock-in
                                    // sends only the joined wms_inve_credit_pkg_id values.
                                    map.put("credit_pkg_infos", gson.toJson(mpList));//抵押包详细信息
                                    map.put("rece_num",getIntent().getStringExtra("rece_num"));//收货单位id
                                    map.put("rece_depts",getIntent().getStringExtra("rece_depts"));//收货部门
                                    //邮寄
                                    int isPost = getIntent().getIntExtra("is_post",0);
                                    // Courier id and picture path are added only when is_post is
                                    // 1; is_post itself is always sent, defaulting to 0.
                                    if(isPost == 1) {
                                        map.put("post_num",getIntent().getStringExtra("post_num"));//物流公司id
                                        map.put("file_path",getIntent().getStringExtra("file_path"));//图片地址
                                    }
                                    map.put("is_post",isPost);

                                    map.put("sign_num",sign_num);//城市编码
                                } else {
                                    //入库
                                    map.put("api_num",HttpInterface.WFC.IMOA_OUT_WFC_SaveCreditPackageInStoreMoa);
                                    map.put("wms_inve_credit_pkg_ids",CommonUtils.getStringId(mpList,"wms_inve_credit_pkg_id"));
                                    map.put("wms_inve_credit_cabinet_id",getIntent().getStringExtra("wms_inve_credit_cabinet_id"));
                                }
                                // On success the reply is routed as what 2, which marks the bill
                                // submitted and closes the screen.
                                asyncPostMsg(map, new HttpMsgCallbackImpl() {
                                    @Override
                                    public void onSuccess(Message message) {
                                        message.what = 2;
                                        handler.sendMessage(message);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    ToastUtils.getInstance().showShortToast("无抵押包数据！");
                }
            }
        });

        // Tapping the title retries the location lookup, but only in handover mode.
        head_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(activity_type == 0)
                    signNum();

            }
        });

    }
    /**
     * Returns the current list with RESULT_OK so packages added here survive going back; after a
     * submit isBill skips this, leaving the 200 set by the handler.
     */
    @Override
    public void finish() {
        //结束前加判断，提交后不回传
        if(mpList != null && mpList.size() > 0 && !isBill) {
            Intent i = new Intent();
            i.putExtra("MPList",(Serializable) mpList);
            setResult(RESULT_OK,i);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 with result code 1 carries a package from MortgagePackageDetailsActivity; its
        // mpMap is inserted at index 0, so a list of 2 becomes 3 with the new one on top.
        if(requestCode == 1 && resultCode == 1) {
            if(asa_no_list.getVisibility() == View.VISIBLE)
                asa_no_list.setVisibility(View.GONE);
            Map<String,Object> map = (Map<String, Object>) data.getSerializableExtra("mpMap");
            if(mpList != null && mpList.size() != 0) {
                mpList.add(0,map);
            } else {
                // When mpList is null (no MPList extra) or empty a fresh list is made; setList
                // then passes it to the adapter or builds one.
                mpList = new ArrayList<>();
                mpList.add(map);
            }
            if(mpList.size() == 0)
                janl_number.setText("");
            else
                janl_number.setText("抵押包数量：" + mpList.size());
            setList();
        }

        // Request 100 is the camera scan; its codedContent goes to the same lookup as typed codes.
        if(requestCode == 100 && resultCode == RESULT_OK && data != null) {
            String code = data.getStringExtra("codedContent");
            getHttpPackage(code);
        }

    }

    /**
     * Asks the server for the package behind a code, passing in_page_type as activity_type + 2;
     * the reply is forwarded to the handler as what 0, which opens the details screen.
     */
    private void getHttpPackage(String code) {

        Map<String,Object> map = new HashMap<>();
        map.put("api_num",HttpInterface.WFC.IMOA_OUT_WFC_GetPageTypeCreditPackageMoa);
        map.put("qr_code_info",code);
        map.put("in_page_type",activity_type + 2);
        httpUtils.asyncPostMsg(NewJoinBillPart2Activity.this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 0;
                handler.sendMessage(message);
            }
        });

    }

    /**
     * 刷新抵押包列表
     */
    private void setList(){
        // An existing adapter gets the current list through setData, which matters when mpList was
        // replaced by a new list.
        if(adapter != null){
            adapter.setData(mpList);
        } else {
            adapter = new JoinBillDetailsAdapter(NewJoinBillPart2Activity.this,mpList, activity_type + 1,handler);
            janl_listview.setAdapter(adapter);
        }
    }

    /**
     * Created on the main thread, so server callbacks that post here update views safely; each
     * case is keyed by what.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @SuppressLint("WrongConstant")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 0:

                    Map map = (Map) msg.obj;
                    Intent intent = new Intent();
                    intent.setClass(NewJoinBillPart2Activity.this, MortgagePackageDetailsActivity.class);
                    intent.putExtra("activity_type",activity_type);
                    intent.putExtra("wms_inve_credit_pkg_id", CommonUtils.getO(map,"wms_inve_credit_pkg_id"));
                    // Ids already in the list go along as wms_inve_credit_pkg_ids; omitted when
                    // the list is null or empty.
                    if (mpList != null && mpList.size() > 0) {
                        intent.putExtra("wms_inve_credit_pkg_ids", CommonUtils.getStringId(mpList, "wms_inve_credit_pkg_id"));
                    }
                    // Request code 1 ties the returned package to the insert branch in
                    // onActivityResult.
                    startActivityForResult(intent, 1);

                  break;

                // Refreshes the count and empty view from mpList's size; code in this class never
                // sends what 1, but the handler is also given to each JoinBillDetailsAdapter.
                case 1:
                    if(mpList.size() == 0) {
                        janl_number.setText("");
                        asa_no_list.setVisibility(View.VISIBLE);
                    } else
                        janl_number.setText("抵押包数量：" + mpList.size());
                    break;

                case 2:
                    ToastUtils.getInstance().showShortToast("提交成功");
                    // isBill must be set before finish so the overridden finish does not replace
                    // result 200 with RESULT_OK.
                    isBill = true;
                    setResult(200);
                    finish();
                    break;

            }

        }
    };

    /**
     * Looks up the city for handover: without location permission it only requests it and resumes
     * from onRequestPermissionsResult; while a city code is held it does nothing, so repeat calls
     * only relocate after a failure.
     */
    private void signNum() {

        //判断是否有权限
        if(!requestPermissions.checkPermissionAllGranted(this, PermissionsUtils.BaseLocationPermissions)) {
            //权限请求
            requestPermissions.requestPermissions(this,PermissionsUtils.BaseLocationPermissions, PermissionsUtils.codeLocation);
            return;
        }

        if(CommonUtils.isEmpty(sign_num)) {

            head_other1.setText("定位中...");

            //定位接口
            MapLocationHelper.getInstance(this).getAMapLocation(new MapCallBack() {
                @Override
                public void onSuccess(Message msg) {

                    AMapLocation aMapLocation = (AMapLocation) msg.obj;

                    // Storing the city code is what unblocks a handover submit.
                    sign_num = aMapLocation.getCityCode();
                    head_other1.setText(aMapLocation.getCity());

                    ToastUtils.getInstance().showShortToast("定位成功!");

                }
                @Override
                public void onError(Map<String, Object> map) {

                    head_other1.setText("重新定位");

                    // Cleared again so submit stays blocked and the next call starts a new lookup.
                    sign_num = null;

                    ToastUtils.getInstance().showShortToast(CommonUtils.getO(map,"ret_msg"));

                }
            });
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera and location codes are checked separately; a granted camera request opens the
        // scanner with request code 100, and a granted location request reruns signNum.
        if (requestCode==PermissionsUtils.codeCameraSao && requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults,requestCode)){

            Intent intent = new Intent();
            intent.setClass(this, CaptureActivity.class);
            startActivityForResult(intent, 100);

        } if (requestCode==PermissionsUtils.codeLocation && requestPermissionsResult.doRequestPermissionsResult(this, permissions, grantResults,requestCode)){
            signNum();
        }
    }

    //=====================================================================================//
    //开发人员自测
    private boolean ISDEVELOPERTEST = false;
    /**
     * A long press switches setScan between camera scanning and typed static-code input, with a
     * toast naming the new mode.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {

            if(ISDEVELOPERTEST) {
                ISDEVELOPERTEST = false;
                ToastUtils.getInstance().showShortToast("扫一扫模式");
            } else {
                ISDEVELOPERTEST = true;
                ToastUtils.getInstance().showShortToast("输入模式");
            }

            return true;
        }
    };
}
