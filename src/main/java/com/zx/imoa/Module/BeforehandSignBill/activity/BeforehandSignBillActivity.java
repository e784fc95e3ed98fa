/*
 * Shows one pre-transfer request and, depending on its status, offers approval, revision or
 * submission of it. Loading is a chain of requests whose replies all come back through one
 * Handler, keyed by msg.what: the product list arrives first, then the request details, then the
 * customer's cards only when the status is "2" (revision). After that, setMsg picks which panels
 * to show. The product names and card labels gathered in that chain back the row editors in
 * RedeemBillAdapter and are used again by save() to turn each row's chosen name and card text into
 * ids, so that order matters.
 */
package com.zx.imoa.Module.BeforehandSignBill.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Utils.base.ProcedureAdapter;
import com.zx.imoa.Module.BeforehandSignBill.adapter.ProductBillAdapter;
import com.zx.imoa.Module.BeforehandSignBill.adapter.RedeemBillAdapter;
import com.zx.imoa.Module.BeforehandSignBill.adapter.RedeemProductBillAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeforehandSignBillActivity extends BaseActivity {

    //标题
    @BindView(id = R.id.head_title)
    private TextView head_title = null;
    //保存/提交
    @BindView(id = R.id.head_other)
    private TextView head_image = null;

    @BindView(id = R.id.sv_custom)
    private ScrollView sv_custom;
    //第一部分，审批
    @BindView(id = R.id.ll_part1)
    private LinearLayout ll_part1;
    //名字
    @BindView(id = R.id.tv_name)
    private TextView tv_name;
    //身份证后四位
    @BindView(id = R.id.tv_id1)
    private TextView tv_id1;
    //手机号后四位
    @BindView(id = R.id.tv_id2)
    private TextView tv_id2;

    @BindView(id = R.id.lv_product)
    private NoScrollListView lv_product;

    @BindView(id = R.id.lv_redeem)
    private NoScrollListView lv_redeem;

    @BindView(id = R.id.nl_procedure)
    private NoScrollListView nl_procedure;

    @BindView(id = R.id.ll_approval)
    private LinearLayout ll_approval;

    @BindView(id = R.id.et_approval_suggestion)
    private EditText et_approval_suggestion;

    @BindView(id = R.id.tv_agree)
    private TextView tv_agree;

    @BindView(id = R.id.tv_reject)
    private TextView tv_reject;

    //第二部分，起单
    @BindView(id = R.id.ll_part2)
    private LinearLayout ll_part2;

    @BindView(id = R.id.tv_make_original_bill)
    private TextView tv_make_original_bill;

    @BindView(id = R.id.lv_product_bill)
    private NoScrollListView lv_product_bill;

    @BindView(id = R.id.lv_redeem_bill)
    private NoScrollListView lv_redeem_bill;

    @BindView(id = R.id.tv_add_bill)
    private TextView tv_add_bill;

    //所有流程
    private List<Map<String, Object>> row = new ArrayList<>();
    /**
     * Adapter for the "Rows" list of the detail reply, which setMsg shows in nl_procedure.
     */
    private ProcedureAdapter state_adapter = null;

    //申请信息
    private Map<String, Object> map = new HashMap<>();

    //受让单信息
    private List<Map<String, Object>> product_list = new ArrayList<>();
    /**
     * Read-only adapters used in statuses 1, 3 and 4: rpb_adapter1 shows product_list and
     * rpb_adapter2 shows redeem_list.
     */
    private RedeemProductBillAdapter rpb_adapter1 = null;

    /**
     * Editable adapter for product_list, used only in status 2.
     */
    private ProductBillAdapter pb_adapter = null;

    //再出让单信息
    private List<Map<String, Object>> redeem_list = new ArrayList<>();

    private RedeemProductBillAdapter rpb_adapter2 = null;

    /**
     * Editable adapter for redeem_list; it is rebuilt and set again after every change to that
     * list instead of being notified.
     */
    private RedeemBillAdapter rb_adapter = null;

    /**
     * Raw product rows from getProduct; save() searches them by product_name to fill in
     * product_id.
     */
    private List<Map<String, Object>> choose_product_list = new ArrayList<>();

    /**
     * Product names taken from choose_product_list in the same order, offered as choices in each
     * editable row.
     */
    private List<String> product = new ArrayList<>();

    /**
     * all_card_list and choose_card_list point to the same card list once case 3 has run.
     */
    private List<Map<String, Object>> all_card_list = new ArrayList<>();
    private List<Map<String, Object>> choose_card_list = new ArrayList<>();

    /**
     * Card labels in the form bank|last four characters, kept at the same index as
     * choose_card_list; save() depends on that shared index to look up card_id.
     */
    private List<String> card = new ArrayList<>();

    private String order_id = "";//转让信息id
    private String data_status = "";//状态
    /**
     * advice and pass are set by the agree and reject buttons just before sendApprovalMsg sends
     * them; pass is "1" to approve and "0" to reject.
     */
    private String advice = "";
    private String pass = "";
    /**
     * True while redeem_list holds rows generated from the original bill (case 4) instead of rows
     * entered by hand; it decides how save() fills product_id and sets is_old_transa.
     */
    private boolean is_original=false;
    /**
     * "1" only when the request has exactly one product row whose own is_znf_product flag is "1";
     * set in setMsg for status 2 and read in case 4.
     */
    private String is_znf_product="";

    /**
     * Taken from the launching Intent; from_model changes how the status is overridden in case 0,
     * and the other two are passed on to the approval request.
     */
    private String from_model = "", big_data_type = "", sys_name = "";


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {//http请求返回
        @Override
        public void handleMessage(Message msg) {
            // Each case handles the reply of one request, chosen by the what value its callback
            // set: 0 details, 1 approval, 2 products, 3 cards, 4 original bill, 5 submit, 6 save.
            switch (msg.what) {
                case 0: {
                    // Replaces the whole detail map, which later steps read: setMsg reads it, and
                    // getCard reads cus_name and id_card from it.
                    map = (Map<String, Object>) msg.obj;

                    String dataStatus=CommonUtils.getO(map,"data_status");

                    // from_model can force the view-only status "4". With "0", only status "1" is
                    // changed to "4". With "1", every status becomes "4". With "2", statuses "2"
                    // and "3" become "4". For example, from_model "2" with status "3" shows the
                    // read-only details page with no submit button.
                    if ("0".equals(from_model)){
                        if ("1".equals(dataStatus)){//1待审批
                            map.put("data_status","4");
                        }
                    } else if ("1".equals(from_model)){
                        map.put("data_status","4");
                    } else if ("2".equals(from_model)){
                        if ("2".equals(dataStatus)||"3".equals(dataStatus)){
                            map.put("data_status","4");
                        }
                    }

                    // Status "2" needs the card labels before setMsg builds the editable redeem
                    // rows, so setMsg waits for the case 3 reply; any other status closes the
                    // loading dialog here and renders at once.
                    data_status = CommonUtils.getO(map, "data_status");
                    if ("2".equals(data_status)){
                        getCard();
                    }else {
                        httpUtils.closeDialog(BeforehandSignBillActivity.this);
                    setMsg();
                    }
                    break;
                }
                case 1: {
                    Map<String, Object> result = (Map<String, Object>) msg.obj;
                    // Success is read from ret_data.approval equal to "1"; result code 100 is
                    // returned to the caller and the screen closes, otherwise a failure toast is
                    // shown.
                    String approval = CommonUtils.getO((Map<String, Object>) result.get("ret_data"), "approval");
                    if ("1".equals(approval)) {
                        ToastUtils.getInstance().showShortToast(CommonUtils.getO(result, "ret_msg"));
                        setResult(100);
                        finish();
                    } else {
                        ToastUtils.getInstance().showShortToast("审批失败！");
                    }
                    break;
                }
                case 2: {
                    // Fires first in the load chain; only after the product names are collected
                    // does getMsg ask for the request details.
                    choose_product_list = (List<Map<String, Object>>) msg.obj;
                    for (int i=0;i<choose_product_list.size();i++){
                        product.add(CommonUtils.getO(choose_product_list.get(i),"product_name"));
                    }
                    getMsg();
                    break;
                }
                case 3: {
                    all_card_list = (List<Map<String, Object>>) msg.obj;
                    choose_card_list = new ArrayList<>();
                    // choose_card_list ends up as the same list object as all_card_list.
                    choose_card_list = all_card_list;
                    for (int i = 0; i < choose_card_list.size(); i++) {
                        String card_no = CommonUtils.getO(choose_card_list.get(i), "customer_card");
                        // Label example: bank_of_deposit "ABC" and customer_card "6222001234" give
                        // "ABC|1234", the text that save() later compares with each row's
                        // card_info.
                        card.add(CommonUtils.getO(choose_card_list.get(i), "bank_of_deposit") + "|" + card_no.substring(card_no.length() - 4, card_no.length()));
                    }
                    setMsg();
                    break;
                }
                case 4: {
                    List<Map<String, Object>> original_list = (List<Map<String, Object>>) msg.obj;

                    // Reached only from tv_make_original_bill, which onCreate hides. With a
                    // single-product request flagged "1" and more than one generated row, the user
                    // picks exactly one row from a bottom wheel. Otherwise every generated row is
                    // used.
                    if ("1".equals(is_znf_product)&&original_list.size()>1){
                        ArrayList<String> wheel1 = new ArrayList<String>();
                        // The wheel callback runs later and keeps the chosen map itself, so the
                        // rows are taken from a deep copy of the reply list.
                        final List<Map<String, Object>> list = CommonUtils.deepCopy(original_list);
                        for (int i = 0; i < list.size(); i++) {
                            wheel1.add(CommonUtils.getO(list.get(i),"product_name"));
                        }
                        showBottomWheelDialog("", 0, wheel1, new DialogCallback() {
                            @Override
                            public void onPosition(int position) {
                                is_original=true;
                                redeem_list.clear();
                                redeem_list.add(list.get(position));
                                rb_adapter = new RedeemBillAdapter(BeforehandSignBillActivity.this, redeem_list, product,card,is_original);
                                lv_redeem_bill.setAdapter(rb_adapter);
                            }
                        });

                    }else {
                        // Marking the rows as original makes tv_add_bill clear them before the
                        // first hand-made row is added, and makes save() read product_id from
                        // mwf_inve_product_id.
                        is_original=true;
                        redeem_list = original_list;
                        rb_adapter = new RedeemBillAdapter(BeforehandSignBillActivity.this, redeem_list, product,card,is_original);
                        lv_redeem_bill.setAdapter(rb_adapter);
                    }

                    break;
                }
                // Shows the queue count from line_up_number after a submit. Choosing position 3,
                // the value every DialogCallback here treats as the confirm button, returns 100
                // and closes.
                case 5: {
                    Map<String, Object> highMap = (Map<String, Object>) msg.obj;
                    showCenterButtonDialog("知道了", "您的前方正有" + CommonUtils.getO(highMap, "line_up_number") + "人等待办理业务，请关注窗口信息，过号则会重排！", new DialogCallback() {
                        @Override
                        public void onPosition(int position) {
                            if (position == 3) {
                                setResult(100);
                                finish();
                            }
                        }
                    });
                    break;
                }
                case 6: {
                    Map<String, Object> result = new HashMap<>();
                    result = (Map<String, Object>) msg.obj;
                    ToastUtils.getInstance().showShortToast(CommonUtils.getO(result, "ret_msg"));
                    // Save counts as successful only when ret_code is "000"; the ret_msg toast is
                    // shown either way.
                    if ("000".equals(CommonUtils.getO(result, "ret_code"))) {
                        setResult(100);
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_appointment_sign;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Intent extras have to be read before getProduct is called, because that request
        // sends order_id.
        super.onCreate(savedInstanceState);

        from_model = getIntent().getStringExtra("from_model");
        order_id = getIntent().getStringExtra("order_id");//转让工单id
        big_data_type = getIntent().getStringExtra("big_data_type");
        sys_name = getIntent().getStringExtra("sys_name");//系统名

        // Starts the load chain: getProduct → case 2 → getMsg → case 0 → getCard (status 2 only) →
        // case 3 → setMsg.
        getProduct();


        // With this link hidden, getBeforeMsg and handler case 4 cannot be reached from the layout
        // as it is set up here.
        tv_make_original_bill.setVisibility(View.GONE);//生成原单

        head_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CommonUtils.filter() returns true the click is ignored.
                if (CommonUtils.filter()) {
                    return;
                }
                // The header button saves in status "2" and submits in status "3"; in any other
                // status setMsg hides it.
                if ("2".equals(data_status)) {

                    // Each redeem row needs a product name, an amount and an income card; the
                    // first row that is missing one stops the save with a toast.
                    for (int i = 0; i < redeem_list.size(); i++) {
                        if ("".equals(CommonUtils.getO(redeem_list.get(i), "product_name"))) {
                            ToastUtils.getInstance().showShortToast("请选择资产管理服务！");

                            return;
                        }
                        if ("".equals(CommonUtils.getO(redeem_list.get(i), "product_account"))) {
                            ToastUtils.getInstance().showShortToast("请输入金额！");

                            return;
                        }
                        if ("".equals(CommonUtils.getO(redeem_list.get(i), "card_info"))) {
                            ToastUtils.getInstance().showShortToast("请选择收益卡！");

                            return;
                        }
                    }


                    // Amounts may carry the two-character unit suffix 万元, which is cut off before
                    // parsing. For example, "50万元" and "30" add up to 80, and the totals of both
                    // lists must match before save is offered.
                    int productTotal=0;
                    for (int i = 0; i < product_list.size(); i++) {
                        String account = CommonUtils.getO(product_list.get(i), "product_account");
                        if (account.contains("万元")){
                            int temp = Integer.valueOf(account.substring(0, account.length() - 2));
                            productTotal = productTotal + temp;
                        }else {
                            int temp = Integer.valueOf(account);
                            productTotal = productTotal + temp;
                        }
                    }

                    int redeemTotal=0;
                    for (int i = 0; i < redeem_list.size(); i++) {
                        String account = CommonUtils.getO(redeem_list.get(i), "product_account");
                        if (account.contains("万元")){
                            int temp = Integer.valueOf(account.substring(0, account.length() - 2));
                            redeemTotal = redeemTotal + temp;
                        }else {
                            int temp = Integer.valueOf(account);
                            redeemTotal = redeemTotal + temp;
                        }
                    }

                    if (productTotal!=redeemTotal){
                        ToastUtils.getInstance().showShortToast("总受让金额与总再出让金额应一致！");

                        return;
                    }

                    // Position 3 is the confirm button; any other choice leaves the page
                    // unchanged.
                    showCenterButtonDialog("取消", "确定", "确定保存吗？", new DialogCallback() {
                        @Override
                        public void onPosition(int position) {
                            if (position == 3) {
                                save();
                            }
                        }
                    });

                } else if ("3".equals(data_status)) {
                    showCenterButtonDialog("取消", "确定", "确定提交吗", new DialogCallback() {
                        @Override
                        public void onPosition(int position) {
                            if (position == 3) {
                                send();
                            }
                        }
                    });
                }
            }
        });

        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An approval may go out with an empty opinion; a rejection needs one (see
                // tv_reject).
                showCenterButtonDialog("取消", "确定", "确定<font color='#ff8d01'>审批通过</font>吗？", new DialogCallback() {
                    @Override
                    public void onPosition(int position) {
                        if (position == 3) {
                            advice = et_approval_suggestion.getText().toString().trim();
                            pass = "1";
                            sendApprovalMsg();
                        }
                    }
                });
            }
        });

        tv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opinion is read and checked before the confirm dialog opens, so an empty
                // opinion never leads to a reject request.
                advice = et_approval_suggestion.getText().toString().trim();
                if ("".equals(advice)) {
                    showCenterButtonDialog("确定", "请输入审批意见！", null);
                } else {
                    showCenterButtonDialog("取消", "确定", "确定<font color='#ff8d01'>审批驳回</font>吗", new DialogCallback() {
                        @Override
                        public void onPosition(int position) {
                            if (position == 3) {
                                pass = "0";
                                sendApprovalMsg();
                            }
                        }
                    });
                }
            }
        });

        tv_make_original_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBeforeMsg();
            }
        });

        tv_add_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first hand-added row throws away the generated original-bill rows and
                // switches back to manual mode. Further rows are appended to whatever is already
                // there.
                if (is_original){
                    is_original=false;
                    redeem_list.clear();
                }
                // Every blank row has all five keys used by the row check and by save(), each set
                // to "", so the checks in the header click catch it until the user fills it in.
                Map<String, Object> map = new HashMap<>();
                map.put("product_name", "");
                map.put("product_account", "");
                map.put("product_id", "");
                map.put("card_info", "");
                map.put("card_id", "");
                redeem_list.add(map);
                rb_adapter = new RedeemBillAdapter(BeforehandSignBillActivity.this, redeem_list, product,card,is_original);
                lv_redeem_bill.setAdapter(rb_adapter);
            }
        });
    }

    /**
     * Shows the applicant line, then the panels for the status. Status 1 (awaiting approval) shows
     * the read-only lists and approval box. Status 2 (revision) shows the editable lists with a
     * save button. Status 3 (awaiting submission) is read-only with a submit button. Status 4 is
     * read-only with no actions.
     */
    public void setMsg() {
        tv_name.setText(CommonUtils.getO(map, "cus_name"));
        tv_id1.setText(CommonUtils.getO(map, "id_card_last4_no_prefix"));
        tv_id2.setText(CommonUtils.getO(map, "mobile_phone_last4_no_prefix"));
        tv_make_original_bill.setText(CommonUtils.setUnderLine("生成原单单据"));

        // ll_approval is hidden in statuses 3 and 4, but status 2 does not set it; the whole
        // ll_part1 that holds the read-only lists is hidden there instead.
        if ("1".equals(data_status)) {//待审批
            head_title.setText("预受让申请审批");
            ll_part1.setVisibility(View.VISIBLE);
            ll_part2.setVisibility(View.GONE);
            head_image.setVisibility(View.GONE);
            ll_approval.setVisibility(View.VISIBLE);

            // The reply's "redeem_list" key holds the transferred-in rows, which go into
            // product_list, and its "transa_list" key holds the re-transfer rows, which go into
            // redeem_list.
            product_list = CommonUtils.getList(map, "redeem_list");
            redeem_list = CommonUtils.getList(map, "transa_list");

            rpb_adapter1 = new RedeemProductBillAdapter(BeforehandSignBillActivity.this, product_list);
            lv_product.setAdapter(rpb_adapter1);

            rpb_adapter2 = new RedeemProductBillAdapter(BeforehandSignBillActivity.this, redeem_list);
            lv_redeem.setAdapter(rpb_adapter2);
        } else if ("2".equals(data_status)) {//待修订
            head_title.setText("预受让申请修订");
            ll_part1.setVisibility(View.GONE);
            ll_part2.setVisibility(View.VISIBLE);
            head_image.setVisibility(View.VISIBLE);
            head_image.setText("保存");

            product_list = CommonUtils.getList(map, "redeem_list");
            pb_adapter = new ProductBillAdapter(BeforehandSignBillActivity.this, product_list);
            lv_product_bill.setAdapter(pb_adapter);

            // is_znf_product must be worked out here, in status 2, before case 4 can read it.
            if (product_list.size()==1&&"1".equals(CommonUtils.getO(product_list.get(0),"is_znf_product"))){
                is_znf_product="1";
            }else {
                is_znf_product="0";
            }

            // is_original is still false at this point on first load, so these server rows count
            // as hand-edited rows for save().
            redeem_list = CommonUtils.getList(map, "transa_list");
            rb_adapter = new RedeemBillAdapter(BeforehandSignBillActivity.this, redeem_list,product,card,is_original);
            lv_redeem_bill.setAdapter(rb_adapter);
        } else if ("3".equals(data_status)) {//待提交
            head_title.setText("预受让申请详情");
            ll_part1.setVisibility(View.VISIBLE);
            ll_part2.setVisibility(View.GONE);
            head_image.setVisibility(View.VISIBLE);
            head_image.setText("提交");
            ll_approval.setVisibility(View.GONE);

            product_list = CommonUtils.getList(map, "redeem_list");

            redeem_list = CommonUtils.getList(map, "transa_list");

            rpb_adapter1 = new RedeemProductBillAdapter(BeforehandSignBillActivity.this, product_list);
            lv_product.setAdapter(rpb_adapter1);
            rpb_adapter2 = new RedeemProductBillAdapter(BeforehandSignBillActivity.this, redeem_list);
            lv_redeem.setAdapter(rpb_adapter2);
        } else if ("4".equals(data_status)) {//查看详情
            head_title.setText("预受让申请详情");
            ll_part1.setVisibility(View.VISIBLE);
            ll_part2.setVisibility(View.GONE);
            head_image.setVisibility(View.GONE);
            ll_approval.setVisibility(View.GONE);

            product_list = CommonUtils.getList(map, "redeem_list");

            redeem_list = CommonUtils.getList(map, "transa_list");

            rpb_adapter1 = new RedeemProductBillAdapter(BeforehandSignBillActivity.this, product_list);
            lv_product.setAdapter(rpb_adapter1);
            rpb_adapter2 = new RedeemProductBillAdapter(BeforehandSignBillActivity.this, redeem_list);
            lv_redeem.setAdapter(rpb_adapter2);
        }

        // The procedure list is filled the same way in every status.
        row = CommonUtils.getList(map, "Rows");
        state_adapter = new ProcedureAdapter(BeforehandSignBillActivity.this, row);
        nl_procedure.setAdapter(state_adapter);

        // Posted so the scroll happens after the new adapters have laid out their rows; otherwise
        // the ScrollView may keep a position from before they were filled.
        sv_custom.post(new Runnable() {
            @Override
            public void run() {
                sv_custom.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * 用空行补齐两个列表，使行数一致
     */
    private void setHigh() {
        // The shorter list is padded with blank rows so both have the same length. For example, 3
        // product rows and 1 redeem row give 2 blank rows added to redeem_list.
        if ((product_list.size() > redeem_list.size())) {
            for (int i = redeem_list.size(); i < product_list.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("product_name", "");
                map.put("product_account", "");
                redeem_list.add(map);
            }
        }

        if ((redeem_list.size() > product_list.size())) {
            for (int i = product_list.size(); i < redeem_list.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("product_name", "");
                map.put("product_account", "");
                product_list.add(map);
            }
        }
    }

    /**
     * 获取信息
     */
    public void getMsg() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetTurnAssetInfoByIdMoa);
        // isSucessClose is passed here and in getProduct but not in getCard; in case 0, when the
        // card request is skipped, the handler closes the dialog itself.
        maps.put("isSucessClose", 1);
        maps.put("mwf_inve_turn_asset_id", order_id);
        httpUtils.asyncPostMsg(BeforehandSignBillActivity.this, maps, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 生成原单单据
     */
    public void getBeforeMsg() {
        // Asks the server to build re-transfer rows from the original bill; the reply is handled
        // by case 4.
        Map<String, Object> maps = new HashMap<>();
        maps.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GenerateRenewalTransaMoa);
        maps.put("mwf_inve_turn_asset_id", order_id);
        httpUtils.asyncPostMsg(BeforehandSignBillActivity.this, maps, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 4;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 获取产品列表
     */
    private void getProduct() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCategoryListMoa);
        maps.put("isSucessClose", 1);
        maps.put("mwf_inve_turn_asset_id", order_id);
        httpUtils.asyncPostMsg(BeforehandSignBillActivity.this, maps, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 2;
                handler.sendMessage(msg);
            }
        });
    }

    //获取收益卡列表
    private void getCard() {
        // Looks up the customer's cards by the name and id_card in the detail map, so it has to
        // run after case 0 has stored that map.
        Map<String, Object> maps = new HashMap<>();
        maps.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCustomerCardListMoa);
        maps.put("cus_name", CommonUtils.getO(map, "cus_name"));
        maps.put("id_card", CommonUtils.getO(map, "id_card"));
        httpUtils.asyncPostMsg(BeforehandSignBillActivity.this, maps, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 审批提交按钮事件
     */
    public void sendApprovalMsg() {
        // Sends the verdict held in advice and pass for this order through the activity's own
        // asyncPostMsg; case 1 checks the approval flag in the reply.
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_CommitApproveData);
        maps.put("return_type", "0");
        maps.put("sys_name", sys_name);
        maps.put("big_data_type", big_data_type);
        maps.put("advice", advice);
        maps.put("pass", pass);
        maps.put("order_ids", order_id);

        asyncPostMsg(maps, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 提交按钮事件
     */
    public void send() {
        // Submits the saved request; case 5 shows the queue position from the reply.
        Map<String, Object> maps = new HashMap<>();
        maps.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_SubmitTurnAssteApplyMoa);
        maps.put("mwf_inve_turn_asset_id", order_id);
        asyncPostMsg(maps, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 5;
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * 保存按钮事件
     */
    public void save() {
        // Fills product_id and card_id on each redeem row in place, then sends the whole list as
        // JSON in transa_list; case 6 handles the reply.
        Map<String, Object> maps = new HashMap<>();
        maps.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_SaveTurnAssetMoa);
        maps.put("return_type", "0");
        maps.put("turn_asset_id", order_id);

        if (is_original){
            maps.put("is_old_transa", "1");
        for(int i = 0;i<redeem_list.size();i++){
            // Original rows already carry mwf_inve_product_id from the server, so it is copied
            // into product_id with no name lookup.
            redeem_list.get(i).put("product_id",CommonUtils.getO(redeem_list.get(i),"mwf_inve_product_id"));

            // card_info holds the chosen label text, and a match at index j in card gives the id
            // at the same index in choose_card_list. With a repeated label, the last match wins. A
            // row whose label matches nothing keeps its old card_id.
            String card_no = CommonUtils.getO(redeem_list.get(i),"card_info");
            for(int j = 0;j<card.size();j++){
                if (card_no.equals(""+card.get(j))){
                    redeem_list.get(i).put("card_id",CommonUtils.getO(choose_card_list.get(j),"mwf_inve_customer_card_id"));
                }
            }
        }
        }else {
            maps.put("is_old_transa", "0");
            for(int i = 0;i<redeem_list.size();i++){

            String product_name = CommonUtils.getO(redeem_list.get(i), "product_name");
            for(int j = 0;j<choose_product_list.size();j++){
                // Hand-entered rows carry only a product name, so the id comes from the first...
                // no: from the last product in choose_product_list with that exact name; a name
                // with no match keeps the row's old product_id.
                if (product_name.equals(CommonUtils.getO(choose_product_list.get(j),"product_name"))){
                    redeem_list.get(i).put("product_id",CommonUtils.getO(choose_product_list.get(j),"mwf_inve_product_id"));

                }
            }

                String card_no = CommonUtils.getO(redeem_list.get(i),"card_info");
                for(int j = 0;j<card.size();j++){
                    if (card_no.equals(""+card.get(j))){
                        redeem_list.get(i).put("card_id",CommonUtils.getO(choose_card_list.get(j),"mwf_inve_customer_card_id"));
                    }
                }
        }
        }
        // Gson serialises each row map as it now stands, display fields such as card_info
        // included.
        maps.put("transa_list", new Gson().toJson((redeem_list)));
        httpUtils.asyncPostMsg(BeforehandSignBillActivity.this, maps, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 6;
                handler.sendMessage(msg);
            }
        });
    }
}
