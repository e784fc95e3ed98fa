/*
 * Shows a loan bill for approval and submits the approver's decision. On creation it reads the
 * bill ids and routing values from the launching Intent, wires the buttons and attachment lists,
 * then posts a detail request. The reply reaches the main-thread handler as what 100, and setData
 * fills every view from that response map. Approving or rejecting, each after a confirmation
 * dialog, posts a commit request whose reply arrives as what 200. A successful commit, or a bill
 * that can no longer be approved, ends the screen with result code 100. The response map, the
 * attachment lists and the decision fields are shared by the listeners, the handler and both
 * request methods.
 */
package com.zx.imoa.Module.FOL.LoanBill.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.FOL.LoanBill.adapter.RelationBillAdapter;
import com.zx.imoa.Module.customBillInfo.adapter.EnclosureAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.image.activity.PhotoViewActivity;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseFragmentActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ProcedureAdapter;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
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

public class LoanBillApprovalActivity extends BaseFragmentActivity {
    @BindView(id = R.id.head_other)
    private TextView head_other;
    @BindView(id = R.id.head_title)
    private TextView head_title;
    @BindView(id = R.id.tv_name)
    private TextView tv_name;
    @BindView(id = R.id.tv_user_code)
    private TextView tv_user_code;
    @BindView(id = R.id.tv_dept)
    private TextView tv_dept;
    @BindView(id = R.id.tv_apply_money)
    private TextView tv_apply_money;
    @BindView(id = R.id.tv_order_no)
    private TextView tv_order_no;
    @BindView(id = R.id.tv_fill_in_date)
    private TextView tv_fill_in_date;
    @BindView(id = R.id.tv_loan_type)
    private TextView tv_loan_type;
    @BindView(id = R.id.tv_loan_reason)
    private TextView tv_loan_reason;
    @BindView(id = R.id.tv_account_type)
    private TextView tv_account_type;
    @BindView(id = R.id.tv_dazh)
    private TextView tv_dazh;
    @BindView(id = R.id.tv_corporate_account)
    private TextView tv_corporate_account;
    @BindView(id = R.id.tv_bank_name)
    private TextView tv_bank_name;
    @BindView(id = R.id.tv_bank_card_name)
    private TextView tv_bank_card_name;
    @BindView(id = R.id.tv_bank_card_id)
    private TextView tv_bank_card_id;
    @BindView(id = R.id.layout_relation_bill)
    private LinearLayout layout_relation_bill;
    @BindView(id = R.id.lv_relation_bill)
    private NoScrollListView lv_relation_bill;
    @BindView(id = R.id.ll_img_path)
    private LinearLayout ll_img_path;
    @BindView(id = R.id.tv_enclosure_img)
    private TextView tv_enclosure_img;
    @BindView(id = R.id.nv_img_path)
    private NoScrollListView nv_img_path;
    @BindView(id = R.id.nl_procedure)
    private NoScrollListView nl_procedure;
    @BindView(id = R.id.asm_et_opinion)
    private EditText asm_et_opinion;
    @BindView(id = R.id.asm_btn_sure)
    private Button asm_btn_sure;
    @BindView(id = R.id.asm_btn_reject)
    private Button asm_btn_reject;
    /**
     * These are static, so every instance of this screen shares the permission helpers returned by
     * the two getInstance calls.
     */
    private static IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    private static IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    /**
     * Holds the detail response from the latest what-100 message and stays empty until then;
     * setData reads every displayed value from it.
     */
    private Map<String, Object> map = new HashMap<>();
    private List<Map<String, Object>> relation_bill_list = new ArrayList<>();
    private List<Map<String, Object>> img_list = new ArrayList<>();
    /**
     * Holds only the addresses of image attachments; setData rebuilds it and the photo viewer
     * receives it. Other files stay in file_path.
     */
    private ArrayList<String> img_path = new ArrayList<>();
    /**
     * Holds the non-image attachments. Item clicks index this list by position, so its order must
     * match the list given to e_adapter.
     */
    private List<Map<String, Object>> file_path = new ArrayList<>();
    private List<Map<String, Object>> row = new ArrayList<>();

    private RelationBillAdapter adapter = null;
    private EnclosureAdapter e_adapter = null;
    private ProcedureAdapter state_adapter = null;
    /**
     * Address of the file tapped most recently, set before the storage permission check.
     */
    private String fileAddress = null;
    /**
     * Bill id. It is sent as fol_fina_bill_id when loading details and as order_ids when
     * committing.
     */
    private String order_id = "";
    private String fol_fina_bill_subsidiary_id = "";
    /**
     * The trimmed opinion text. An approval may send it empty, but a rejection is only offered
     * once it is non-empty.
     */
    private String advice = "";
    /**
     * Set to "1" by the approve dialog and to "0" by the reject dialog, then read by sendMsg.
     */
    private String pass = "";
    private String big_data_type = "";
    private String sys_name = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_loan_bill_approval;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init reads the Intent extras before getHttp puts order_id and
        // fol_fina_bill_subsidiary_id into the request.
        init();
        getHttp();
    }

    private void init() {
        // These use string concatenation, so a missing extra becomes the text "null" rather than a
        // null reference.
        order_id = "" + getIntent().getStringExtra("order_id");
        fol_fina_bill_subsidiary_id = "" + getIntent().getStringExtra("fol_fina_bill_subsidiary_id");
        // Stored as given, which may be null, and only forwarded in the commit request.
        big_data_type = getIntent().getStringExtra("big_data_type");
        sys_name = getIntent().getStringExtra("sys_name");

        //确定提交
        asm_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCenterButtonDialog("取消", "确定", "确定<font color='#ff8d01'>审批通过</font>吗？", new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        // Only callback position 3 leads to submission; every other position does
                        // nothing here.
                        if (position == 3) {
                            // Approval accepts an empty opinion and sends the trimmed text as it
                            // is.
                            advice = asm_et_opinion.getText().toString().trim();
                            pass = "1";
                            sendMsg();
                        }
                    }
                });
            }
        });

        //退回提交
        asm_btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejection reads and trims the opinion first. An empty or whitespace-only opinion
                // shows a one-button notice and sends nothing.
                advice = asm_et_opinion.getText().toString().trim();
                if ("".equals(advice)) {
                    showCenterButtonDialog("确定", "请输入审批意见！", null);
                } else {
                    showCenterButtonDialog("取消", "确定", "确定<font color='#ff8d01'>审批驳回</font>吗？", new DialogCallback() {
                        @Override
                        public void onPosition(int position) {
                            // Position 3 submits with pass "0", using the advice captured before
                            // the dialog opened.
                            if (position == 3) {
                                pass = "0";
                                sendMsg();
                            }
                        }
                    });
                }
            }
        });

        //查看图片附件
        tv_enclosure_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer receives sys_name FOL and check_flag 1 in a serializable map,
                // together with img_path, and opens at index 0.
                Map<String, Object> image_map = new HashMap<>();
                image_map.put("sys_name", "FOL");
                image_map.put("check_flag", 1);

                Intent intent = new Intent(LoanBillApprovalActivity.this, PhotoViewActivity.class);
                intent.putExtra("currentPosition", 0);
                intent.putExtra("image_map", (Serializable) image_map);
                intent.putExtra("image_urls", img_path);
                startActivity(intent);
            }
        });

        //other文件
        nv_img_path.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i points into file_path because setData built e_adapter on that same list.
                fileAddress = CommonUtils.getO(file_path.get(i), "attachment_address");

                //存储权限验证
                if (!requestPermissions.checkPermissionAllGranted(LoanBillApprovalActivity.this, PermissionsUtils.BaseStoragePermissions)) {
                    requestPermissions.requestPermissions(LoanBillApprovalActivity.this, PermissionsUtils.BaseStoragePermissions, PermissionsUtils.codeStorage);
                } else {
                    CommonUtils.previewFile(LoanBillApprovalActivity.this, "FOL", fileAddress);
                }
            }
        });
    }

    /**
     * Runs on the main thread and dispatches on msg.what: 100 carries the detail response from
     * getHttp and 200 carries the commit response from sendMsg.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // The detail response replaces the field map. setData runs before the status
                    // check, so the bill is still shown when it cannot be approved.
                    map = (Map<String, Object>) msg.obj;
                    setData();
                    // Any value of is_approval_info other than "1" blocks approval. Acknowledging
                    // the dialog returns result 100 and closes the screen.
                    if (!"1".equals(CommonUtils.getO(map, "is_approval_info"))) {
                        showCenterButtonDialog("知道了", "单据状态改变，不可审批！", new DialogCallback() {
                            @Override
                            public void onPosition(int position) {
                                if (position == 3) {
                                    setResult(100);
                                    finish();
                                }
                            }
                        });
                    }
                    break;
                case 200:
                    // If approval is "1", the screen closes with result 100, the same code used
                    // when the bill status changed. Any other value keeps the screen open with a
                    // failure toast, so the user can submit again.
                    if ("1".equals(CommonUtils.getO((Map<String, Object>) msg.obj, "approval"))) {
                        setResult(100);
                        finish();
                    } else {
                        ToastUtils.getInstance().showShortToast("审批失败！");
                    }
                    break;
            }
        }
    };

    //获取详情数据
    public void getHttp() {
        // This local request map shadows the field map, so building the request never touches the
        // displayed data.
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetBillLoanDetailInfo);
        map.put("fol_fina_bill_id", order_id);
        map.put("fol_fina_bill_subsidiary_id", fol_fina_bill_subsidiary_id);

        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg_bean) {
                // Tagging the message with what 100 routes it to the detail branch of handler;
                // only onSuccess is overridden here.
                msg_bean.what = 100;
                handler.sendMessage(msg_bean);
            }
        });
    }

    //填充页面信息
    private void setData() {
        head_title.setText("借款单审批");

        tv_name.setText(CommonUtils.getO(map, "apply_user_name"));
        tv_user_code.setText(CommonUtils.getO(map, "apply_user_shrotcode"));
        String parent_dept = CommonUtils.getO(map, "apply_user_pdeptname");
        String dept = CommonUtils.getO(map, "apply_user_deptname");
        String post = CommonUtils.getO(map, "apply_user_postname");
        // The three names are joined with slashes. For example, parent "Finance", dept "Audit" and
        // post "Clerk" give "Finance/Audit/Clerk".
        tv_dept.setText(parent_dept + "/" + dept + "/" + post);

        // The loan amount passes through CommonUtils.formatThousands, and 元 is appended to the
        // result.
        tv_apply_money.setText(CommonUtils.formatThousands(CommonUtils.getO(map, "loan_amount")) + "元");
        tv_order_no.setText(CommonUtils.getO(map, "bill_code"));
        tv_fill_in_date.setText(CommonUtils.getO(map, "apply_date"));
        tv_loan_type.setText(CommonUtils.getO(map, "loan_type_name"));
        tv_loan_reason.setText(CommonUtils.getO(map, "bill_cause"));
        tv_account_type.setText(CommonUtils.getO(map, "account_type_name"));

        // The corporate account label and value are hidden together when the name is an empty
        // string and shown together otherwise, so they always match.
        if ("".equals(CommonUtils.getO(map, "corporate_account_name"))) {
            tv_dazh.setVisibility(View.GONE);
            tv_corporate_account.setVisibility(View.GONE);
        } else {
            tv_dazh.setVisibility(View.VISIBLE);
            tv_corporate_account.setVisibility(View.VISIBLE);
            tv_corporate_account.setText(CommonUtils.getO(map, "corporate_account_name"));
        }
        tv_bank_name.setText(CommonUtils.getO(map, "receivables_bank"));
        tv_bank_card_name.setText(CommonUtils.getO(map, "receivables_name"));
        tv_bank_card_id.setText(CommonUtils.getO(map, "receivables_bank_number"));

        relation_bill_list = CommonUtils.getList(map, "related_bill_list");
        // The related-bill section shows only when the list has entries; each load creates a new
        // adapter.
        if (relation_bill_list.size() > 0) {
            layout_relation_bill.setVisibility(View.VISIBLE);
            adapter = new RelationBillAdapter(this, relation_bill_list);
            lv_relation_bill.setAdapter(adapter);
        } else {
            layout_relation_bill.setVisibility(View.GONE);
        }

        img_list = CommonUtils.getList(map, "img_list");
        file_path = CommonUtils.getList(map, "file_list");
        // Recreated on each load, so a later response does not add to the previous image
        // addresses.
        img_path = new ArrayList<>();
        // The attachment block shows when there are either images or files. The image link inside
        // it shows only when image addresses exist.
        if (img_list.size() > 0 || file_path.size() > 0) {
            ll_img_path.setVisibility(View.VISIBLE);
        } else {
            ll_img_path.setVisibility(View.GONE);
        }
        for (int i = 0; i < img_list.size(); i++) {
            img_path.add(CommonUtils.getO(img_list.get(i), "attachment_address"));
        }
        if (img_path.size() > 0) {
            tv_enclosure_img.setVisibility(View.VISIBLE);
        } else {
            tv_enclosure_img.setVisibility(View.GONE);
        }
        e_adapter = new EnclosureAdapter(this, file_path);
        nv_img_path.setAdapter(e_adapter);

        // The flow_list entries feed the procedure list, which gets an adapter whatever the list
        // size.
        row = CommonUtils.getList(map, "flow_list");
        state_adapter = new ProcedureAdapter(this, row);
        nl_procedure.setAdapter(state_adapter);
    }

    //审批提交
    public void sendMsg() {
        filter();
        // Another local request map, kept separate from the displayed response.
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_CommitApproveData);
        map.put("sys_name", sys_name);
        // order_ids carries the single bill id read from the Intent.
        map.put("order_ids", order_id);
        map.put("big_data_type", big_data_type);
        map.put("advice", advice);
        map.put("pass", pass);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Tagging the message with what 200 routes it to the commit branch of handler.
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }
}
