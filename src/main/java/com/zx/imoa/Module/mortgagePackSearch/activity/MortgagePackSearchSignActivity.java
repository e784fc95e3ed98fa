/*
 * Loads one mortgage package's details by the id passed in the intent, shows them, and lets the
 * user sign for it or hand it on to a return/error screen, with the current city code attached.
 * init starts the info request, whose reply reaches the handler as message 0 and fills the views
 * and button flags through setData; it also starts locating through signNum. A sign click fills
 * the shared sendMap and either opens the overtime dialog or posts it directly, and the reply
 * comes back as message 1. Both dialogs receive sendMap, handler and httpUtils, so they can
 * resubmit and report back through handler codes.
 */
package com.zx.imoa.Module.mortgagePackSearch.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.JoinBill.adapter.MortgagePackSearchStateAdapter;
import com.zx.imoa.Module.JoinBill.adapter.MortgagepackageContextAdapter;
import com.zx.imoa.Module.mortgagePackSearch.dialog.MortgagePackSearchCheckAgainDialog;
import com.zx.imoa.Module.mortgagePackSearch.dialog.MortgagePackSearchOvertimeDialog;
import com.zx.imoa.Module.mortgagePackSearch.dialog.MortgagePackSearchSureDialog;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.maplocation.MapCallBack;
import com.zx.imoa.Utils.maplocation.MapLocationHelper;
import com.zx.imoa.Utils.permissions.PermissionsUtils;
import com.zx.imoa.Utils.permissions.request.IRequestPermissions;
import com.zx.imoa.Utils.permissions.request.RequestPermissions;
import com.zx.imoa.Utils.permissions.requestResult.IRequestPermissionsResult;
import com.zx.imoa.Utils.permissions.requestResult.RequestPermissionsResultSetApp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按揭包签收界面
 *
 */
public class MortgagePackSearchSignActivity extends BaseActivity implements View.OnClickListener{

    @BindView(id = R.id.tv_mortgage_pack_name)
    private TextView tv_mortgage_pack_name = null;  //客户名称

    @BindView(id = R.id.tv_mortgage_pack_type)
    private TextView tv_mortgage_pack_type = null;  //借阅类型

    @BindView(id = R.id.rl_exception)
    private RelativeLayout rl_exception = null; //异常信息布局

    @BindView(id = R.id.tv_mortgage_pack_exception)
    private TextView tv_mortgage_pack_exception = null; //异常信息

    /**
     * Lists the package contents from packageContentList; list_reason and mpsr_adapter are
     * replaced on every setData call.
     */
    @BindView(id = R.id.lv_choice)
    private NoScrollListView lv_choice = null;
    private List<Map<String, Object>> list_reason = null;
    private MortgagepackageContextAdapter mpsr_adapter = null;

    @BindView(id = R.id.ll_process)
    private LinearLayout ll_process = null;

    /**
     * Shown only inside ll_process, which setData makes visible only when is_display is "1".
     */
    @BindView(id = R.id.lv_process)
    private NoScrollListView lv_process = null;
    private List<Map<String, Object>> list_state = null;
    private MortgagePackSearchStateAdapter mpss_adapter = null;

    @BindView(id = R.id.tv_tip)
    private TextView tv_tip = null;

    @BindView(id = R.id.ll_tip)
    private LinearLayout ll_tip = null;

    @BindView(id = R.id.tv_sign)
    private TextView tv_sign = null;        //签收

    @BindView(id = R.id.tv_back_or_err)
    private TextView tv_back_or_err = null; //退回/报错

    @BindView(id = R.id.head_other)
    private TextView head_other = null; //标题栏右侧文字

    /**
     * This field belongs to each instance, so every screen keeps its own id. Each init assigns
     * it from the intent extra.
     */
    private String wms_inve_credit_pkg_id = null;    //按揭包id

    /**
     * These four flags keep the raw strings from the last setData call and stay "" until the first
     * info reply arrives.
     */
    private String is_sign = "";        //是否签收按钮是否显示
    private String is_over_time = "";       //是否超时
    private String is_error = "";       //是否退回按钮是否显示"报错"按钮
    private String is_return = "";      //是否退回按钮是否显示"退回"按钮

    /**
     * One map reused for every submit; it is cleared and refilled on each click and passed by
     * reference to the dialogs and, serialized, to the return/error screen.
     */
    private Map<String , Object> sendMap = new HashMap<>();

    /**
     * Null or empty means no location yet; both action buttons refuse to submit until signNum's
     * success callback sets it, and its error callback sets it back to null.
     */
    private String sign_num = null; //签收城市代码

    private IRequestPermissions requestPermissions = RequestPermissions.getInstance();

    private IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();

    /**
     * Held only while a check-again dialog may be open, so a second one is not stacked on it;
     * messages 998 and 541 clear it.
     */
    private MortgagePackSearchCheckAgainDialog dialog = null;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mortgage_pack_search_sign;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The info request and the location lookup run at the same time; neither waits for the
        // other.
        init();
    }

    private void init(){
        wms_inve_credit_pkg_id = getIntent().getStringExtra("wms_inve_credit_pkg_id");

        tv_sign.setOnClickListener(this);
        tv_back_or_err.setOnClickListener(this);

        head_other.setOnClickListener(this);
        head_other.setVisibility(View.VISIBLE);

        obtinMsg();

        signNum();
    }

    //获取信息
    private void obtinMsg(){

        Map<String ,Object> map = new HashMap<>();

        // The request carries only the api number and the package id; the reply is routed to
        // setData as message 0.
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCreditPackageInfoByIdMoa);
        map.put("wms_inve_credit_pkg_id",wms_inve_credit_pkg_id);

        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Setting what to 0 reuses the callback's Message so handleMessage sends it to
                // setData.
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    Map<String ,Object> map = (Map) msg.obj;
                    setData(map);
                    break;
                case 1:
                    Map<String ,Object> map1 = (Map) msg.obj;
                    // Only an is_remand of exactly "1" asks for confirmation; any other value,
                    // including empty, counts as an immediate success.
                    if("1".equals(CommonUtils.getO(map1,"is_remand"))){         //是否需要再次确认
                        String remand_source = CommonUtils.getO(map1,"remand_source");      //数据来源(0:签收_提交 1：签收_超时 2：签收_退回 3：签收_报错)
                        // Sources 0 and 1 get a one-button notice whose confirm posts 541; sources
                        // 2 and 3 get the check-again dialog, which is given sendMap, handler and
                        // httpUtils; any other source shows nothing and leaves the screen open.
                        if("0".equals(remand_source) || "1".equals(remand_source)){
                            new MortgagePackSearchSureDialog(MortgagePackSearchSignActivity.this, CommonUtils.getO(map1,"remand_content"), "确定", new DialogCallback() {
                                @Override
                                public void onPosition(int i) {
                                    Message msg1 = Message.obtain();
                                    msg1.what = 541;
                                    handler.sendMessage(msg1);
                                }
                            }).showDialog();
                        }else if("2".equals(remand_source) || "3".equals(remand_source)){
                            // If a check-again dialog reference is still held, the new reply is
                            // dropped until 998 or 541 clears it.
                            if(dialog == null){
                                dialog = new MortgagePackSearchCheckAgainDialog(MortgagePackSearchSignActivity.this, CommonUtils.getO(map1,"remand_content"),
                                        sendMap, handler, httpUtils);
                                dialog.showDialog();
                            }
                        }
                    }else{
                        // Result 200 tells the opening screen the package was signed.
                        setResult(200);
                        ToastUtils.getInstance().showLongToast("签收成功");
                        finish();
                    }
                    break;
                // Posted by the confirm button of the notice shown for sources 0 and 1.
                case 541:
                    setResult(200);
                    ToastUtils.getInstance().showLongToast("签收成功");
                    finish();
                    //继续执行，清除对话框引用
                case 998:
                    dialog = null;
                    break;
                // Also not sent here; like 998 it can only come from a dialog holding this
                // handler.
                case 999:
                    setResult(200);
                    ToastUtils.getInstance().showLongToast("签收成功");
                    finish();
                    break;
            }
        }
    };

    /*
    cre_pkg_code	按揭包编号
    cre_per_name		客户名称
    cre_type	借阅类型
    error_remark	异常信息
    is_display	经办流程是否显示显示（1:是，0:否）
    packageContentList	按揭包内容集合
    operList	经办流程
    sign_tip	签收提示
    is_sign	是否签收按钮是否显示（1:显示，0:不显示）
    is_over_time	是否是超时上传（1:是，0:否）
    is_error	是否报错按钮是否显示（1:显示，0:不显示）
    is_return	是否退回按钮是否显示（1:显示，0:不显示）
     */
    //设置数据
    private void setData(Map<String ,Object> map){

        setTitle(CommonUtils.getO(map , "cre_pkg_code"));  //标题

        tv_mortgage_pack_name.setText(CommonUtils.getO(map , "cre_per_name"));  //客户名称
        tv_mortgage_pack_type.setText(CommonUtils.getO(map , "cre_type"));  //借阅类型

        // A blank error_remark hides the whole exception row rather than showing an empty label.
        if("".equals(CommonUtils.getO(map , "error_remark"))){
            rl_exception.setVisibility(View.GONE);
        }else{
            rl_exception.setVisibility(View.VISIBLE);
            tv_mortgage_pack_exception.setText(CommonUtils.getO(map , "error_remark"));
        }

        list_reason = CommonUtils.getList(map , "packageContentList");
        mpsr_adapter = new MortgagepackageContextAdapter(MortgagePackSearchSignActivity.this , list_reason ,false);
        lv_choice.setAdapter(mpsr_adapter);

        //是否显示当前流转
        if("1".equals(CommonUtils.getO(map , "is_display"))){
            ll_process.setVisibility(View.VISIBLE);

            list_state = CommonUtils.getList(map , "operList");
            mpss_adapter = new MortgagePackSearchStateAdapter(MortgagePackSearchSignActivity.this , list_state);
            lv_process.setAdapter(mpss_adapter);
        }else{
            ll_process.setVisibility(View.GONE);
        }

        // Same rule as error_remark: blank hides the tip row.
        if("".equals(CommonUtils.getO(map , "sign_tip"))){
            ll_tip.setVisibility(View.GONE);
        }else{
            ll_tip.setVisibility(View.VISIBLE);
            tv_tip.setText(CommonUtils.getO(map , "sign_tip"));
        }

        is_sign = CommonUtils.getO(map , "is_sign");
        is_over_time = CommonUtils.getO(map , "is_over_time");
        is_error = CommonUtils.getO(map , "is_error");
        is_return = CommonUtils.getO(map , "is_return");

        // A value other than "0" or "1" leaves the sign button at its current visibility.
        if("0".equals(is_sign)){
            tv_sign.setVisibility(View.GONE);
        }else if("1".equals(is_sign)){
            tv_sign.setVisibility(View.VISIBLE);
        }

        // The button is hidden only when both flags are "0". Example: is_error "0", is_return "1"
        // shows "退回"; is_error "1" shows "报错" whatever is_return is; any other is_error keeps the
        // current text.
        if("0".equals(is_error) && "0".equals(is_return)){
            tv_back_or_err.setVisibility(View.GONE);
        }else{
            tv_back_or_err.setVisibility(View.VISIBLE);
            if("0".equals(is_error)){
                tv_back_or_err.setText("退回");
            }else if("1".equals(is_error)){
                tv_back_or_err.setText("报错");
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sign:
                // Checked before the permission and location steps, so a filtered click makes no
                // permission request.
                if (filter()) {
                    return;
                }

                // Without location permission the click only triggers the request; after a grant,
                // onRequestPermissionsResult relocates, and the user must click again.
                if (!requestPermissions.checkPermissionAllGranted(this , PermissionsUtils.BaseLocationPermissions)){
                    requestPermissions.requestPermissions(this , PermissionsUtils.BaseLocationPermissions , PermissionsUtils.codeLocation);
                    return;
                }

                if(CommonUtils.isEmpty(sign_num)){
                    ToastUtils.getInstance().showShortToast("定位失败,请点击‘重新定位’!");
                    return;
                }

                // Blocks repeat taps while the submit runs; only onResume enables it again.
                tv_sign.setEnabled(false);

                // Clearing drops keys left by a previous attempt, such as is_over_time or api_num,
                // before the new values go in.
                sendMap.clear();
                sendMap.put("wms_inve_credit_pkg_id",wms_inve_credit_pkg_id);
                sendMap.put("oper_type" ,"1");  //1:签收
                sendMap.put("sign_num" ,sign_num);
                sendMap.put("submit_flag" ,"0"); //是否需要签字提示(0:否，1：是)

                // When the package is overtime, the dialog collects a reason and does the submit;
                // sendMsg is not called here.
                if("1".equals(is_over_time)){

                    sendMap.put("is_over_time" , "1");

                    new MortgagePackSearchOvertimeDialog(MortgagePackSearchSignActivity.this , "调档归还超时原因" , wms_inve_credit_pkg_id , sendMap , handler , httpUtils).showDialog();

                }else{
                    sendMsg();
                }

                break;
            case R.id.tv_back_or_err:

                // The return/error path repeats the same filter, permission and location checks as
                // signing.
                if (filter()) {
                    return;
                }

                if (!requestPermissions.checkPermissionAllGranted(this , PermissionsUtils.BaseLocationPermissions)){
                    requestPermissions.requestPermissions(this , PermissionsUtils.BaseLocationPermissions , PermissionsUtils.codeLocation);
                    return;
                }

                if(CommonUtils.isEmpty(sign_num)){
                    ToastUtils.getInstance().showShortToast("定位失败,请点击‘重新定位’!");
                    return;
                }

                tv_back_or_err.setEnabled(false);

                sendMap.clear();
                sendMap.put("wms_inve_credit_pkg_id",wms_inve_credit_pkg_id);
                // The choice comes from the button text that setData wrote: "报错" gives oper_type
                // 2, any other text gives 3.
                if("报错".equals(tv_back_or_err.getText()+"")){
                    sendMap.put("oper_type" ,"2");
                }else{
                    sendMap.put("oper_type" ,"3");
                }
                sendMap.put("sign_num" ,sign_num);
                sendMap.put("submit_flag" ,"0"); //是否需要签字提示(0:否，1：是)

                Intent intent = new Intent();
                intent.setClass(MortgagePackSearchSignActivity.this , MortgagePackSearchBackOrErrActivity.class);
                // The cast works because HashMap is Serializable, and every value put in above is
                // a String.
                intent.putExtra("sendMap" , (Serializable) sendMap);
                startActivityForResult( intent , 100);
                break;
            case R.id.head_other:
                signNum();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-enables both buttons each time the screen comes back, including on return from the
        // return/error screen.
        tv_back_or_err.setEnabled(true);
        tv_sign.setEnabled(true);
    }

    private void sendMsg(){

        // Added last so the overtime branch, which never reaches here, sends its own request.
        sendMap.put("api_num",HttpInterface.WFC.IMOA_OUT_WFC_SaveCreditPackageSignMoa);

        httpUtils.asyncPostMsg(this, sendMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked: 100 from any child screen closes this one with 200, the
        // same result as a successful sign.
        if(resultCode == 100){
            setResult(200);
            finish();
        }
    }

    //签收地区城市编码
    private void signNum(){
        // Same permission gate as the buttons; on refusal nothing is located and sign_num stays as
        // it was.
        if (!requestPermissions.checkPermissionAllGranted(this , PermissionsUtils.BaseLocationPermissions)){
            requestPermissions.requestPermissions(this , PermissionsUtils.BaseLocationPermissions , PermissionsUtils.codeLocation);
            return;
        }

        // Once a city code is known, further taps on the header text do nothing; only an error,
        // which resets sign_num, lets a new lookup start.
        if(CommonUtils.isEmpty(sign_num)){
            head_other.setText("定位中...");

            MapLocationHelper.getInstance(this)
                    .getAMapLocation(new MapCallBack() {
                        @Override
                        public void onSuccess(Message msg) {
                            AMapLocation location = (AMapLocation) msg.obj;

                            // The city code is what gets submitted; the city name only labels the
                            // header.
                            sign_num = location.getCityCode();
                            head_other.setText(location.getCity());
                            ToastUtils.getInstance().showShortToast("定位成功!");
                        }

                        @Override
                        public void onError(Map<String, Object> map) {
                            head_other.setText("重新定位");
                            // Resetting to null makes both buttons refuse to submit and lets the
                            // next header tap retry.
                            sign_num = null;
                            ToastUtils.getInstance().showShortToast(CommonUtils.getO(map,"ret_msg"));
                        }
                    });
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the location request code is handled; signNum runs again only when the helper
        // reports the permissions granted.
        if (requestCode == PermissionsUtils.codeLocation){
            //请求位置权限回调
            if (requestPermissionsResult.doRequestPermissionsResult(this,permissions,grantResults,requestCode)){

                //同意了权限，重新定位
                signNum();
            }
        }
    }
}
