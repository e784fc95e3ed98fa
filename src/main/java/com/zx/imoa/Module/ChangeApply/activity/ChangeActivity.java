/*
 * Shows one change application and, depending on response flags, lets the user approve, reject or
 * revoke it. onCreate reads the order id, source model, data type and system name from the Intent,
 * requests the detail and wires the click listeners. Each network callback retags its message (0
 * detail, 1 approval result, 2 revoke) and passes it to one handler that fills views or finishes
 * with result code 100. The attachment click reads att_urls from the detail map filled by case 0,
 * and approve or reject set advice and pass just before sendMsg reads them.
 */
package com.zx.imoa.Module.ChangeApply.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.ChangeApply.adapter.ChangeBillAdapter;
import com.zx.imoa.Module.ChangeApply.adapter.ChangeInfoAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.image.activity.PhotoViewActivity;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ProcedureAdapter;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 变更申请详情审批
 */
public class ChangeActivity extends BaseActivity {

    @BindView(id = R.id.nlv_change_info)
    private NoScrollListView nlv_change_info;
    @BindView(id = R.id.nslv_change)
    private NoScrollListView nslv_change;
    @BindView(id = R.id.nl_procedure)
    private NoScrollListView nl_procedure;
    @BindView(id = R.id.tv_reason)
    private TextView tv_reason;
    @BindView(id = R.id.asm_rl_enclosure)
    private LinearLayout asm_rl_enclosure;
    @BindView(id = R.id.asm_btn_sure)
    private Button asm_btn_sure;
    @BindView(id = R.id.asm_btn_reject)
    private Button asm_btn_reject;
    @BindView(id = R.id.asm_et_opinion)
    private EditText asm_et_opinion;
    @BindView(id = R.id.asm_ll_opinion)
    private LinearLayout asm_ll_opinion;

    @BindView(id = R.id.head_title)
    private TextView head_title = null;
    @BindView(id = R.id.head_other)
    private TextView head_other = null;

    /**
     * Detail response; case 0 may rewrite its is_approval_info entry, and the attachment click
     * reads att_urls from it.
     */
    private Map<String, Object> map = new HashMap<>();
    private List<Map<String, Object>> list = new ArrayList<>();
    /**
     * Rebuilt on every attachment click so repeated clicks never duplicate paths.
     */
    private ArrayList<String> info_path = new ArrayList<>();
    private List<Map<String, Object>> list_change = new ArrayList<>();
    private List<Map<String, Object>> row = new ArrayList<>();
    /**
     * Sent as mwf_inve_change_id for detail and revoke, and as order_ids for the approval commit.
     */
    private String order_id = "";
    private String advice = "";
    /**
     * Set to "1" for approve and "0" for reject just before sendMsg.
     */
    private String pass = "";
    private String big_data_type = "";
    private String sys_name = "";
    private String revoke_reason = "";
    /**
     * Intent extra that can force detail-only mode; see case 0.
     */
    private String from_model = "";
    private ChangeInfoAdapter change_info_adapter = null;
    private ChangeBillAdapter change_adapter = null;
    private ProcedureAdapter state_adapter = null;

    @Override
    protected int getContentViewId() {return R.layout.activity_change_apply;}

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // msg.obj is cast unchecked; the callback is expected to supply a map here.
                    map = (Map<String, Object>) msg.obj;
                    list = CommonUtils.getList(map, "changeDetailList");
                    change_info_adapter = new ChangeInfoAdapter(ChangeActivity.this, list,"0");
                    nlv_change_info.setAdapter(change_info_adapter);
                    tv_reason.setText(CommonUtils.getO(map, "change_reason"));
                    // The attachment row is hidden when getO returns "" for att_urls.
                    if ("".equals(CommonUtils.getO(map, "att_urls"))) {
                        asm_rl_enclosure.setVisibility(View.GONE);
                    } else {
                        asm_rl_enclosure.setVisibility(View.VISIBLE);
                    }
                    list_change = CommonUtils.getList(map, "changeProtocolList");
                    // The procedure list, revoke action, title and opinion area are set only when
                    // changeProtocolList is non-null; otherwise they keep their layout state.
                    if (list_change != null) {
                        for(int i = 0;i<list_change.size();i++){
                            list_change.get(i).put("open","0");
                        }
                        change_adapter = new ChangeBillAdapter(ChangeActivity.this, list_change);
                        nslv_change.setAdapter(change_adapter);
                        row = CommonUtils.getList(map, "Rows");
                        state_adapter = new ProcedureAdapter(ChangeActivity.this, row);
                        nl_procedure.setAdapter(state_adapter);
                        String approval = CommonUtils.getO(map, "is_approval_info");
                        // from_model "1" always forces detail mode; "0" only turns a server "1"
                        // into "0"; any other value keeps the server flag. E.g. server "1" with
                        // from_model "0" shows details; with "2" it shows the approval form.
                        if ("0".equals(from_model)) {
                            if ("1".equals(approval)) {
                                approval = "0";
                                map.put("is_approval_info", approval);
                            }
                        } else if ("1".equals(from_model)){
                            approval = "0";
                            map.put("is_approval_info", approval);
                        }
                        // Any is_withdraw value other than "0" shows the header action as revoke.
                        if ("0".equals(CommonUtils.getO(map, "is_withdraw"))) {
                            head_other.setVisibility(View.GONE);
                        } else {
                            head_other.setVisibility(View.VISIBLE);
                            head_other.setText("撤销");
                        }
                        // Any value other than "0" counts as approval mode and shows the opinion
                        // area.
                        if ("0".equals(CommonUtils.getO(map, "is_approval_info"))) {
                            head_title.setText("变更申请详情");
                            asm_ll_opinion.setVisibility(View.GONE);
                        } else {
                            head_title.setText("变更申请审批");
                            asm_ll_opinion.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 1:
                    // Only approval "1" closes with result 100; anything else shows a failure
                    // toast and keeps the screen open.
                    if ("1".equals(CommonUtils.getO((Map<String, Object>) msg.obj, "approval"))) {
                        setResult(100);
                        finish();
                    } else {
                        ToastUtils.getInstance().showShortToast("审批失败！");
                    }
                    break;
                case 2:
                    // Revoke success closes with result 100 without reading the response.
                    setResult(100);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before getMsg because the detail request needs order_id.
        from_model = getIntent().getStringExtra("from_model");
        order_id = getIntent().getStringExtra("order_id");
        big_data_type = getIntent().getStringExtra("big_data_type");
        sys_name = getIntent().getStringExtra("sys_name");
        getMsg();
        asm_rl_enclosure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                info_path.clear();
                // att_urls is comma-separated, e.g. "a,b" yields two paths; the viewer opens the
                // first.
                String[] fileURL = CommonUtils.getO(map, "att_urls").split(",");
                for (int i = 0; i < fileURL.length; i++) {
                    info_path.add(fileURL[i]);
                }
                Map<String, Object> image_map = new HashMap<>();
                // Viewer settings sent as a serializable extra: fixed system name WFC and
                // check_flag 1.
                image_map.put("sys_name", "WFC");
                image_map.put("check_flag", 1);
                Intent intent = new Intent(ChangeActivity.this, PhotoViewActivity.class);
                intent.putExtra("currentPosition", 0);
                intent.putExtra("image_map", (Serializable) image_map);
                intent.putExtra("image_urls", info_path);
                startActivity(intent);
            }
        });
        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCenterEdittextDialogDismiss("取消", "确定", "撤销原因", "",new DialogCallbackImplString() {
                    @Override
                    public void onString(String string) {
                        // A blank or whitespace-only reason is refused with a toast; otherwise the
                        // untrimmed text is stored and revoke sent.
                        if("".equals(string.trim())){
                            ToastUtils.getInstance().showShortToast("请输入撤销原因");
                        }else{
                            revoke_reason = string;
                            revoke();
                        }
                    }

                    @Override
                    public void onPosition(int position) {

                    }
                });

            }
        });
        asm_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCenterButtonDialog("取消", "确定", "确定" + "<font color='#ff8d01'>" + "审批通过" + "</font>" + "吗？", new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        // Only position 3 commits; any other position leaves the record untouched.
                        if (position == 3) {
                            // On approve the opinion is optional, so an empty trimmed text is sent
                            // as advice.
                            advice = asm_et_opinion.getText().toString().trim();
                            pass = "1";
                            sendMsg();
                        }
                    }
                });
            }
        });
        asm_btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advice = asm_et_opinion.getText().toString().trim();
                // On reject the opinion is required: empty text shows a one-button prompt and
                // sends nothing.
                if ("".equals(advice)) {
                    showCenterButtonDialog("确定", "请输入审批意见！", null);
                } else {
                    showCenterButtonDialog("取消", "确定", "确定" + "<font color='#ff8d01'>" + "审批驳回" + "</font>" + "吗", new DialogCallback() {
                        @Override
                        public void onPosition(int position) {
                            if (position == 3) {
                                pass = "0";
                                sendMsg();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests the detail keyed by mwf_inve_change_id; the response is handled as case 0.
     */
    public void getMsg() {
        filter();
        Map<String, Object> msgMap = new HashMap<>();
        msgMap.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_detailMoa);
        msgMap.put("mwf_inve_change_id", order_id);

        httpUtils.asyncPostMsg(this, msgMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Commits the decision with system name and data type from the Intent plus advice and pass
     * from the last button; the result is handled as case 1.
     */
    public void sendMsg() {
        Map<String, Object> msgMap = new HashMap<>();
        msgMap.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_CommitApproveData);
        msgMap.put("sys_name", sys_name);
        msgMap.put("order_ids", order_id);
        msgMap.put("big_data_type", big_data_type);
        msgMap.put("advice", advice);
        msgMap.put("pass", pass);
        asyncPostMsg(msgMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Sends revoke_reason as advice for this change id; success is handled as case 2.
     */
    public void revoke(){
        Map<String, Object> msgMap = new HashMap<>();
        msgMap.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_DoChangeApplicationrRepeal);
        msgMap.put("mwf_inve_change_id", order_id);
        msgMap.put("advice", revoke_reason);
        httpUtils.asyncPostMsg(this, msgMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 2;
                handler.sendMessage(msg);
            }
        });
    }
}
