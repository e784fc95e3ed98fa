/*
 * Shows the details of one bill that is waiting for a payment or receipt confirmation, and lets
 * the user confirm it. On creation, init reads the intent extras and getInfo asks for the bill
 * details from one of three endpoints, chosen by bill_type. Its success callback posts message 0
 * to the handler, which stores the response in ret_map and calls setInfo to fill and show or hide
 * the views. Confirming needs a picked date and a dialog answer, then posts an amount taken from
 * ret_map along with the attachments returned by UploadAttachmentActivity. Message 1 then sets
 * result 100 and closes the screen.
 */
package com.zx.imoa.Module.FOL.CollectionPayment.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.FOL.Attachment.activity.UploadAttachmentActivity;
import com.zx.imoa.Module.FOL.ExpensesClaims.activity.ExpenseReimbursementActivity;
import com.zx.imoa.Module.FOL.LoanBill.activity.LoanBillInfoActivity;
import com.zx.imoa.Module.FOL.TravelClaims.activity.TravelReimbursementActivity;
import com.zx.imoa.Module.customBillInfo.adapter.EnclosureAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.image.activity.PhotoViewActivity;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ScreenUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;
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
 * 对账详情
 */
public class CollectionPaymentInfoActivity extends BaseActivity {

    /**
     * Header container. onCreate gives it a top margin equal to the status bar height, because the
     * status bar is made translucent.
     */
    @BindView(id = R.id.ll_head)
    private LinearLayout ll_head;

    @BindView(id = R.id.head_title)
    private TextView head_title;

    @BindView(id = R.id.tv_name)
    private TextView tv_name;

    @BindView(id = R.id.tv_dept)
    private TextView tv_dept;

    @BindView(id = R.id.ll_money_info1)
    private LinearLayout ll_money_info1;

    @BindView(id = R.id.ll_money_info2)
    private LinearLayout ll_money_info2;

    @BindView(id = R.id.tv_charge_off_type)
    private TextView tv_charge_off_type;

    @BindView(id = R.id.tv_loan_amount)
    private TextView tv_loan_amount;

    /**
     * Currency unit label after tv_loan_amount. It is hidden when the amount is replaced by a text
     * such as the full reversal state.
     */
    @BindView(id = R.id.yuan)
    private TextView yuan;

    @BindView(id = R.id.tv_bill_type)
    private TextView tv_bill_type;

    @BindView(id = R.id.tv_total_amount)
    private TextView tv_total_amount;

    @BindView(id = R.id.tv_is_cz)
    private TextView tv_is_cz;

    @BindView(id = R.id.tv_account_type)
    private TextView tv_account_type;

    @BindView(id = R.id.tv_dazh)
    private TextView tv_dazh;

    @BindView(id = R.id.tv_corporate_account)
    private TextView tv_corporate_account;

    @BindView(id = R.id.tv_receivables_bank)
    private TextView tv_receivables_bank;

    @BindView(id = R.id.tv_receivables_name)
    private TextView tv_receivables_name;

    @BindView(id = R.id.tv_receivables_bank_number)
    private TextView tv_receivables_bank_number;

    @BindView(id = R.id.tv_receivables_bank_branch)
    private TextView tv_receivables_bank_branch;

    @BindView(id = R.id.tv_bank_num)
    private TextView tv_bank_num;

    @BindView(id = R.id.tv_info)
    private TextView tv_info;

    /**
     * Submit button. setInfo shows it only when the bill is not finished (bill_state other than
     * "4") and is_operate is "1".
     */
    @BindView(id = R.id.tv_confirm)
    private TextView tv_confirm;

    @BindView(id = R.id.ll_date)
    private LinearLayout ll_date;

    /**
     * Holds the date picked in the dialog opened from ll_date. sendInfo refuses to submit while it
     * is empty.
     */
    @BindView(id = R.id.tv_date)
    private TextView tv_date;

    @BindView(id = R.id.tv_date_str)
    private TextView tv_date_str;

    /**
     * Editable area with the date and attachment rows, shown only in the operable case of setInfo.
     */
    @BindView(id = R.id.ll_is_operate)
    private LinearLayout ll_is_operate;

    @BindView(id = R.id.ll_file)
    private LinearLayout ll_file;

    @BindView(id = R.id.tv_file_info)
    private TextView tv_file_info;

    /**
     * Read-only row with the stored confirm_date, shown when the bill is finished or not operable
     * and a date exists.
     */
    @BindView(id = R.id.ll_isnt_date)
    private LinearLayout ll_isnt_date;

    @BindView(id = R.id.tv_isnt_date_str)
    private TextView tv_isnt_date_str;

    @BindView(id = R.id.tv_isnt_date)
    private TextView tv_isnt_date;

    /**
     * Read-only attachment group. It is hidden when both the saved image list and the saved file
     * list are empty.
     */
    @BindView(id = R.id.ll_img_path_isnt)
    private LinearLayout ll_img_path_isnt;

    @BindView(id = R.id.tv_enclosure_img_isnt)
    private TextView tv_enclosure_img_isnt;

    /**
     * Lists the saved files through an EnclosureAdapter. Tapping a row previews the file at the
     * same index of file_path_isnt.
     */
    @BindView(id = R.id.nv_img_path_isnt)
    private NoScrollListView nv_img_path_isnt;

    //文件组件
    private List<Map<String,Object>> img_list = new ArrayList<>();
    /**
     * Together with img_list above, these start empty and are replaced as a whole by
     * onActivityResult. sendInfo sends both as JSON and hands both back to the upload screen so it
     * starts from the current selection.
     */
    private List<Map<String,Object>> file_list = new ArrayList<>();

    /**
     * Detail response of getInfo, stored by handler message 0. Both setInfo and sendInfo read
     * their display values and the confirm amount from it.
     */
    private Map<String,Object> ret_map = new HashMap<>();

    /**
     * Compared with "1" (loan), "2" (reimbursement) and "3" (travel). It picks the detail
     * endpoint, the bill screen opened from tv_info and which amount fields are shown and sent.
     */
    private String bill_type               = "";//业务类型

    /**
     * "1" labels the date as payment, "2" as receipt and "3" to "5" as a generic confirmation. The
     * value is also sent unchanged as confirm_type.
     */
    private String confirm_type            = "";//打款类型
    /**
     * Both ids are sent to the detail and save endpoints and passed to the bill detail screen.
     */
    private String fol_fina_bill_id        = "";//单据id
    private String fol_fina_bill_subsidiary_id = "";//分录id

    /**
     * Only "1" makes an unfinished bill editable, with the date, attachments and submit button
     * shown.
     */
    private String is_operate              = ""; //是否可操作

    private EnclosureAdapter adapter = null;
    /**
     * Saved images, saved files and the image URLs derived from them, used for the read-only view.
     * setInfo rebuilds them from pay_img_list and pay_file_list.
     */
    private List<Map<String, Object>> img_list_isnt = new ArrayList<>();
    private ArrayList<String> img_path_isnt = new ArrayList<>();
    private List<Map<String, Object>> file_path_isnt = new ArrayList<>();
    /**
     * Shared singleton helpers used to check and request storage permissions before previewing a
     * saved file.
     */
    private static IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    private static IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    /**
     * Address of the saved file last tapped in nv_img_path_isnt. It is set before the permission
     * check.
     */
    private String fileAddress = null;
    /**
     * Receives both network results: what 0 carries the detail map, and what 1 signals that the
     * confirmation was saved.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // Unchecked cast, because the detail callback leaves the parsed response map
                    // in msg.obj.
                    ret_map = (Map<String, Object>) msg.obj;
                    head_title.setText(CommonUtils.getO(ret_map,"bill_code"));
                    setInfo();
                    break;
                case 1:
                    // Result code 100 tells the calling screen that the confirmation was saved, so
                    // it can react.
                    setResult(100);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTranslucentStatus();

        // Status bar height in pixels, used as the header top margin so content starts below the
        // translucent bar.
        int   height     = ScreenUtils.calcStatusBarHeight(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0,height,0,0);
        ll_head.setLayoutParams(layoutParams);

        // init must run before getInfo, because getInfo reads bill_type and the bill ids that init
        // takes from the intent.
        init();

        getInfo();
    }

    private void init(){
        // A missing extra leaves these as null. Every later check uses "1".equals(...) and similar
        // forms, which are false for null rather than throwing.
        is_operate              = getIntent().getStringExtra("is_operate");
        bill_type               = getIntent().getStringExtra("bill_type");
        confirm_type            = getIntent().getStringExtra("confirm_type");
        // Concatenating "" turns a missing id extra into the string "null" instead of a null
        // reference.
        fol_fina_bill_id        = getIntent().getStringExtra("fol_fina_bill_id")+"";
        fol_fina_bill_subsidiary_id = getIntent().getStringExtra("fol_fina_bill_subsidiary_id")+"";

        //详情
        tv_info.setText(CommonUtils.setUnderLine("详情"));

        // Opens a date picker. The picked date string is written into tv_date, which is what
        // sendInfo validates and sends.
        ll_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(tv_date_str.getText().toString(), "", new DialogCallbackImplString() {
                    @Override
                    public void onString(String date) {
                        tv_date.setText(date);
                    }
                    @Override
                    public void onPosition(int position) {

                    }
                });
            }
        });


        // Opens the upload screen with the current lists, so earlier picks are kept. Request code
        // 300 is matched in onActivityResult to read the lists back.
        ll_file.setOnClickListener(new View.OnClickListener() {//附件
            @Override
            public void onClick(View view) {
                Intent intent_in = new Intent();
                intent_in.putExtra("sys_name","FOL");
                intent_in.putExtra("file_name_key","attachment_old_name");
                intent_in.putExtra("file_key","attachment_address");
                intent_in.putExtra("file_list", (Serializable) file_list);
                intent_in.putExtra("picture_list", (Serializable) img_list);//外部传进来图片控件 List集合
                intent_in.putExtra("file_name", "attachment_old_name");
                intent_in.setClass(CollectionPaymentInfoActivity.this, UploadAttachmentActivity.class);
                startActivityForResult(intent_in, 300);
            }
        });

        // Opens the bill's own detail screen, with the class chosen by bill_type the same way as
        // in getInfo. It passes the same bill and entry ids.
        tv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                //单据class
                if("1".equals(bill_type)){
                    intent.setClass(CollectionPaymentInfoActivity.this, LoanBillInfoActivity.class);
                } else if("2".equals(bill_type)){
                    intent.setClass(CollectionPaymentInfoActivity.this, ExpenseReimbursementActivity.class);
                } else if("3".equals(bill_type)){
                    intent.setClass(CollectionPaymentInfoActivity.this, TravelReimbursementActivity.class);
                }
                intent.putExtra("from_model","3");

                //ID
                intent.putExtra("order_id",   fol_fina_bill_id);
                intent.putExtra("fol_fina_bill_subsidiary_id",   fol_fina_bill_subsidiary_id);

                startActivity(intent);
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInfo();
            }
        });

        // Opens the photo viewer at the first of the saved image URLs that setInfo collected into
        // img_path_isnt.
        tv_enclosure_img_isnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> image_map_in = new HashMap<>();
                image_map_in.put("sys_name", "FOL");
                image_map_in.put("check_flag", 1);
                Intent intent = new Intent(CollectionPaymentInfoActivity.this, PhotoViewActivity.class);
                intent.putExtra("currentPosition", 0);
                intent.putExtra("image_map", (Serializable) image_map_in);
                intent.putExtra("image_urls", img_path_isnt);

                startActivity(intent);
            }
        });
        // Previews the tapped saved file only when all storage permissions are granted. Otherwise
        // it asks for them with codeStorage and does not preview on this tap.
        nv_img_path_isnt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fileAddress = CommonUtils.getO(file_path_isnt.get(position),"attachment_address");
                if(!requestPermissions.checkPermissionAllGranted(CollectionPaymentInfoActivity.this, PermissionsUtils.BaseStoragePermissions)){
                    requestPermissions.requestPermissions(CollectionPaymentInfoActivity.this,
                            PermissionsUtils.BaseStoragePermissions,PermissionsUtils.codeStorage);
                }else {
                    CommonUtils.previewFile(CollectionPaymentInfoActivity.this,"FOL",fileAddress);
                }
            }
        });
    }

    /**
     * Builds the detail request. The api_num depends on bill_type, and both ids go with it. The
     * response reaches setInfo through handler message 0.
     */
    private void getInfo(){
        Map<String, Object> map = new HashMap<>();
        if("1".equals(bill_type)){
            map.put("api_num",         HttpInterface.FOL.IMOA_OUT_FOL_GetBillLoanDetailInfo);
        } else if("2".equals(bill_type)){
            map.put("api_num",         HttpInterface.FOL.IMOA_OUT_FOL_GetBillReimburseInfo);
        } else if("3".equals(bill_type)){
            map.put("api_num",         HttpInterface.FOL.IMOA_OUT_FOL_GetBillTripDetailInfo);
        }
        map.put("fol_fina_bill_id",         fol_fina_bill_id);
        map.put("fol_fina_bill_subsidiary_id", fol_fina_bill_subsidiary_id);
        httpUtils.asyncPostMsg(CollectionPaymentInfoActivity.this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }

        });
    }

    private void setInfo(){

        // Applicant name followed by the short code, separated by a space.
        tv_name.setText(CommonUtils.getO(ret_map,"apply_user_name")+" "+CommonUtils.getO(ret_map,"apply_user_shrotcode"));
        String apply_user_pdeptname     = CommonUtils.getO(ret_map,"apply_user_pdeptname");
        String apply_user_deptname      = CommonUtils.getO(ret_map,"apply_user_deptname");
        String apply_user_postname      = CommonUtils.getO(ret_map,"apply_user_postname");
        // Department path built as parent department / department / post, for example "A/B/C".
        tv_dept.setText(apply_user_pdeptname+"/"+apply_user_deptname+"/"+apply_user_postname);

        // ll_money_info1 shows the main amount. ll_money_info2, with the total and reversal, is
        // shown only for reimburse_type "2".
        if("1".equals(bill_type)){//借款
            ll_money_info1.setVisibility(View.VISIBLE);
            ll_money_info2.setVisibility(View.GONE);

            tv_charge_off_type.setText(CommonUtils.getO(ret_map,"loan_type_name")+"借款 ");
            tv_loan_amount.setText(CommonUtils.formatThousands(CommonUtils.getO(ret_map,"loan_amount")));
        } else if("2".equals(bill_type)){//报销
            if("1".equals(CommonUtils.getO(ret_map,"reimburse_type"))){//费用报销
                ll_money_info1.setVisibility(View.VISIBLE);
                ll_money_info2.setVisibility(View.GONE);

                tv_charge_off_type.setText("费用报销");
                tv_loan_amount.setText(CommonUtils.formatThousands(CommonUtils.getO(ret_map,"total_amount")));
            } else if("2".equals(CommonUtils.getO(ret_map,"reimburse_type"))){//费用报销+借款冲销

                ll_money_info1.setVisibility(View.VISIBLE);
                ll_money_info2.setVisibility(View.VISIBLE);

                // For example, charge_off_type "3" hides the type label and the unit and shows the
                // reversal text in place of an amount. Any value outside 1 to 4 hides all three
                // views.
                String charge_off_type = CommonUtils.getO(ret_map,"charge_off_type");//冲账类型 1补充打款,2还需还款,3已全额冲账,4累加冲账
                if("1".equals(charge_off_type)){
                    tv_charge_off_type.setText("补充打款");
                    tv_loan_amount.setText(CommonUtils.formatThousands(CommonUtils.getO(ret_map,"coll_pay_amount")));
                } else if("2".equals(charge_off_type)){
                    tv_charge_off_type.setText("还需还款");
                    tv_loan_amount.setText(CommonUtils.formatThousands(CommonUtils.getO(ret_map,"coll_pay_amount")));
                } else if("3".equals(charge_off_type)){
                    tv_charge_off_type.setVisibility(View.GONE);
                    tv_loan_amount.setText("已全额冲账");
                    yuan.setVisibility(View.GONE);
                } else if("4".equals(charge_off_type)){
                    tv_charge_off_type.setVisibility(View.GONE);
                    tv_loan_amount.setText("累加冲账");
                    yuan.setVisibility(View.GONE);
                } else {
                    tv_charge_off_type.setVisibility(View.GONE);
                    tv_loan_amount.setVisibility(View.GONE);
                    yuan.setVisibility(View.GONE);
                }
                tv_bill_type.setText("费用报销 ");
                tv_total_amount.setText(CommonUtils.formatThousands(CommonUtils.getO(ret_map,"total_amount"))+" 元");

                // An empty, "0" or "0.00" reversal shows "冲账 --". Any other value is formatted
                // with thousands separators and followed by 元.
                String total_reversal_amount = CommonUtils.getO(ret_map,"total_reversal_amount");
                if("".equals(total_reversal_amount)||"0".equals(total_reversal_amount)||"0.00".equals(total_reversal_amount)){
                    tv_is_cz.setText("冲账 "+"--");
                } else {
                    tv_is_cz.setText("冲账 "+CommonUtils.formatThousands(total_reversal_amount)+"元");
                }

            }
        }  else if("3".equals(bill_type)){//差旅
            ll_money_info1.setVisibility(View.VISIBLE);
            ll_money_info2.setVisibility(View.GONE);

            tv_charge_off_type.setText("差旅报销");
            tv_loan_amount.setText(CommonUtils.formatThousands(CommonUtils.getO(ret_map,"total_amount")));
        }
        tv_account_type.setText(CommonUtils.getO(ret_map,"account_type_name"));

        // The corporate account label and value are shown only when the response has a non-empty
        // corporate_account_name.
        if("".equals(CommonUtils.getO(ret_map,"corporate_account_name"))){
            tv_dazh.setVisibility(View.GONE);
            tv_corporate_account.setVisibility(View.GONE);
        } else {
            tv_dazh.setVisibility(View.VISIBLE);
            tv_corporate_account.setVisibility(View.VISIBLE);
            tv_corporate_account.setText(CommonUtils.getO(ret_map,"corporate_account_name"));
        }

        tv_receivables_bank.setText(CommonUtils.getO(ret_map,"receivables_bank"));
        tv_receivables_name.setText(CommonUtils.getO(ret_map,"receivables_name"));
        tv_receivables_bank_number.setText(CommonUtils.getO(ret_map,"receivables_bank_number"));
        tv_receivables_bank_branch.setText(CommonUtils.getO(ret_map,"receivables_bank_branch"));
        tv_bank_num.setText(CommonUtils.getO(ret_map,"bank_num"));

        // Both the editable and the read-only date rows get the same label. Any other confirm_type
        // keeps the layout's default text.
        if("1".equals(confirm_type)){//付款确认
            tv_date_str.setText("付款日期");
            tv_isnt_date_str.setText("付款日期");
        } else if("2".equals(confirm_type)){//收款确认
            tv_date_str.setText("收款日期");
            tv_isnt_date_str.setText("收款日期");
        } else if("3".equals(confirm_type) || "4".equals(confirm_type) ||  "5".equals(confirm_type)){//其他确认
            tv_date_str.setText("确认日期");
            tv_isnt_date_str.setText("确认日期");
        }

        // bill_state "4" is treated as finished. The inputs and submit button are hidden, and the
        // stored date and attachments are shown read-only.
        if("4".equals(CommonUtils.getO(ret_map,"bill_state"))){//4已完成

            ll_is_operate.setVisibility(View.GONE);

            tv_confirm.setVisibility(View.GONE);

            if("".equals(CommonUtils.getO(ret_map,"confirm_date"))){
                ll_isnt_date.setVisibility(View.GONE);
            } else {
                ll_isnt_date.setVisibility(View.VISIBLE);
                tv_isnt_date.setText(CommonUtils.getO(ret_map,"confirm_date"));
            }

            // The read-only block below runs only when both lists are present in the response.
            img_list_isnt       = CommonUtils.getList(ret_map,"pay_img_list");          //票据影像
            file_path_isnt      = CommonUtils.getList(ret_map,"pay_file_list");         //附件

            // A new list each time keeps repeated setInfo calls from adding the same URLs twice.
            img_path_isnt = new ArrayList<>();
            if(img_list_isnt!=null&&file_path_isnt!=null){
                // 附件
                if (img_list_isnt.size() <= 0 && file_path_isnt.size() <= 0) {
                    ll_img_path_isnt.setVisibility(View.GONE);
                } else {
                    ll_img_path_isnt.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < img_list_isnt.size(); i++) {
                    img_path_isnt.add(CommonUtils.getO(img_list_isnt.get(i), "attachment_address"));
                }

                if (img_path_isnt.size() > 0) {
                    tv_enclosure_img_isnt.setVisibility(View.VISIBLE);
                } else {
                    tv_enclosure_img_isnt.setVisibility(View.GONE);
                }

                // The adapter shows file_path_isnt itself, so the row positions in the item click
                // listener index the same list.
                adapter = new EnclosureAdapter(this,file_path_isnt);
                nv_img_path_isnt.setAdapter(adapter);//显示附件
            }

        } else {
            // An unfinished bill that the user may operate on shows the editable area and hides
            // the read-only date and attachment rows.
            if ("1".equals(is_operate)) {//可以操作
                ll_is_operate.setVisibility(View.VISIBLE);

                tv_confirm.setVisibility(View.VISIBLE);

                ll_isnt_date.setVisibility(View.GONE);
                ll_img_path_isnt.setVisibility(View.GONE);
            } else {//不可操作
                ll_is_operate.setVisibility(View.GONE);

                tv_confirm.setVisibility(View.GONE);

                if("".equals(CommonUtils.getO(ret_map,"confirm_date"))){
                    ll_isnt_date.setVisibility(View.GONE);
                } else {
                    ll_isnt_date.setVisibility(View.VISIBLE);
                    tv_isnt_date.setText(CommonUtils.getO(ret_map,"confirm_date"));
                }

                img_list_isnt       = CommonUtils.getList(ret_map,"pay_img_list");    //票据影像
                file_path_isnt      = CommonUtils.getList(ret_map,"pay_file_list");   //附件

                img_path_isnt = new ArrayList<>();
                if(img_list_isnt!=null&&file_path_isnt!=null){

                    // 附件
                    if (img_list_isnt.size() <= 0 && file_path_isnt.size() <= 0) {
                        ll_img_path_isnt.setVisibility(View.GONE);
                    } else {
                        ll_img_path_isnt.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < img_list_isnt.size(); i++) {
                        img_path_isnt.add(CommonUtils.getO(img_list_isnt.get(i), "attachment_address"));
                    }

                    if (img_path_isnt.size() > 0) {
                        tv_enclosure_img_isnt.setVisibility(View.VISIBLE);
                    } else {
                        tv_enclosure_img_isnt.setVisibility(View.GONE);
                    }

                    adapter = new EnclosureAdapter(this,file_path_isnt);
                    nv_img_path_isnt.setAdapter(adapter);//显示附件
                }


            }
        }


    }

    private void sendInfo(){
        final String date = tv_date.getText().toString();

        // With no date picked, it shows a toast naming the current date label (for example 付款日期)
        // and stops before the dialog.
        if("".equals(date)){
            ToastUtils.getInstance().showShortToast("请选择"+tv_date_str.getText().toString());
            return;
        }

        showCenterButtonDialog("取消", "确定", "确认收付款？", new DialogCallback() {
            @Override
            public void onPosition(int position) {
                // Only callback position 3 submits. Any other position leaves the screen
                // unchanged.
                if (position == 3) {

                    // The amount follows the same bill_type and reimburse_type branches as
                    // setInfo. It stays "" when no branch matches.
                    String confirm_amount = "";

                    if ("1".equals(bill_type)) {
                        confirm_amount = CommonUtils.getO(ret_map, "loan_amount");
                    } else if ("2".equals(bill_type)) {
                        if ("1".equals(CommonUtils.getO(ret_map, "reimburse_type"))) {//费用报销
                            confirm_amount = CommonUtils.getO(ret_map, "total_amount");//总金额
                        } else if ("2".equals(CommonUtils.getO(ret_map, "reimburse_type"))) {//费用报销+借款冲销
                            //冲账类型 1补充打款,2还需还款,3已全额冲账,4累加冲账
                            String charge_off_type = CommonUtils.getO(ret_map, "charge_off_type");
                            // charge_off_type 1 and 2 send coll_pay_amount, 3 sends total_amount
                            // and 4 sends total_reversal_amount. So for 3 and 4 the sent amount is
                            // not the text shown on screen.
                            if ("1".equals(charge_off_type)) {//1补充打款
                                confirm_amount = CommonUtils.getO(ret_map, "coll_pay_amount");//补交金额
                            } else if ("2".equals(charge_off_type)) {//2还需还款
                                confirm_amount = CommonUtils.getO(ret_map, "coll_pay_amount");//还款金额
                            } else if ("3".equals(charge_off_type)) {//3已全额冲账
                                confirm_amount = CommonUtils.getO(ret_map, "total_amount");//总金额
                            } else if ("4".equals(charge_off_type)) {//4累加冲账
                                confirm_amount = CommonUtils.getO(ret_map, "total_reversal_amount");//冲账金额
                            }
                        }

                    } else if ("3".equals(bill_type)) {//差旅
                        confirm_amount = CommonUtils.getO(ret_map, "total_amount");
                    }


                    Map<String, Object> map = new HashMap<>();
                    map.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_SavePayConfirm);

                    map.put("fol_fina_bill_id", fol_fina_bill_id);
                    map.put("fol_fina_bill_subsidiary_id", fol_fina_bill_subsidiary_id);

                    map.put("confirm_amount", confirm_amount);
                    map.put("confirm_date", date);
                    map.put("confirm_type", confirm_type);//确认类型

                    // The image and file lists are sent as JSON strings. They stay "[]" when
                    // nothing was uploaded.
                    map.put("img_list", new Gson().toJson(img_list));//图片
                    map.put("file_list", new Gson().toJson(file_list));//附件

                    httpUtils.asyncPostMsg(CollectionPaymentInfoActivity.this, map, new HttpMsgCallbackImpl() {
                        @Override
                        public void onSuccess(Message msg) {
                            // Reusing the callback message with what 1 makes the handler set the
                            // result and finish.
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the upload screen returns no data, the current image and file lists are kept
        // unchanged.
        if (data != null) {
            if (requestCode == 300) {
                Bundle bundle = data.getExtras();
                //获取到上个界面返回的值
                img_list = (List<Map<String, Object>>) bundle.get("picture_list");
                file_list = (List<Map<String, Object>>) bundle.get("file_list");

                tv_file_info.setText("文件数："+file_list.size()+"  图片数："+img_list.size());
            }
        }
    }

    @Override
    protected int getContentViewId() {
        // Layout inflated by BaseActivity for this screen. The @BindView fields refer to view ids
        // in it.
        return R.layout.activity_collection_payment_info;
    }
}
