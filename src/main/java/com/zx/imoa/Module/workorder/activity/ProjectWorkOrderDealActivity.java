/*
 * Acts on an existing work order in one of two modes set by the worksheet_mode extra. Mode 2 hands
 * the order to another person, and any other value, including a missing extra, completes it. The
 * mode decides the title, the labels and sections shown, which field requiredChecked demands and
 * which parameters postHttp sends. In mode 2 the person comes from a search screen through
 * onActivityResult and saving asks for confirmation; otherwise saving posts directly. A reply that
 * reaches myhandler with what 0 sets result 100 and closes the screen.
 */
package com.zx.imoa.Module.workorder.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * describe: 项目工单办理
 */
public class ProjectWorkOrderDealActivity extends BaseActivity implements View.OnClickListener{

    @BindView(id = R.id.rl_search_person)
    private RelativeLayout rl_search_person = null;

    @BindView(id = R.id.ll_dealworkorder_head)
    private LinearLayout ll_dealworkorder_head = null;

    @BindView(id = R.id.tv_projectname)
    private TextView tv_projectname = null;
    @BindView(id = R.id.tv_project_person)
    private TextView tv_project_person = null;
    @BindView(id = R.id.tv_dealperson)
    private TextView tv_dealperson = null;
    @BindView(id = R.id.tv_tab)
    private TextView tv_tab = null;

    @BindView(id = R.id.tv_workorder_content_title)
    private TextView tv_workorder_content_title = null;
    @BindView(id = R.id.et_workorder_content)
    private EditText et_workorder_content = null;

    @BindView(id = R.id.head_other)
    private TextView head_other = null;

    private String worksheet_id;
    private String worksheet_mode;
    /**
     * This is set only in onActivityResult, so it stays null until a person is picked.
     */
    private String personnel_id;

    @SuppressLint("HandlerLeak")
    private Handler myhandler = new Handler(){
        @SuppressLint("LongLogTag")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // postHttp forwards the reply Message unchanged, so whether this case runs depends on
            // the what value set by the HTTP layer.
            if(msg.what  == 0){
                Log.i("DealWorkOrderActivity.class","工单处理保存成功");
                setResult(100);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        head_other.setText("保存");
        head_other.setVisibility(View.VISIBLE);
        head_other.setOnClickListener(this);
        worksheet_id = getIntent().getStringExtra("worksheet_id");
        worksheet_mode = getIntent().getStringExtra("worksheet_mode");
        // With the literal first, a missing extra (null) falls into the completion branch.
        if("2".equals(worksheet_mode)){
            setTitle("转他人办理");
            tv_workorder_content_title.setText("转交说明");
            tv_tab.setVisibility(View.GONE);
            ll_dealworkorder_head.setVisibility(View.VISIBLE);
            tv_projectname.setText(getIntent().getStringExtra("project_code"));
            tv_project_person.setText(getIntent().getStringExtra("project_managePersonnelName"));
            // The person picker responds to clicks only in mode 2.
            rl_search_person.setOnClickListener(this);
        }else{
            setTitle("完成工单");
            tv_workorder_content_title.setText("办理结果");
            tv_tab.setVisibility(View.VISIBLE);
            ll_dealworkorder_head.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_deal_workorder;
    }

    private void postHttp() {
        Map<String,Object> params = new HashMap<>();
        params.put("worksheet_id",worksheet_id);
        params.put("worksheet_mode",worksheet_mode);
        String data = et_workorder_content.getText().toString();
        // In mode 2 the note is not required, so the text sent may be empty.
        if(!TextUtils.isEmpty(data)){
            data = data.trim();
        }
        // Mode 2 sends the chosen person with the text as forwarding_remarks; otherwise the same
        // text is sent as handle_result.
        if("2".equals(worksheet_mode)){
            params.put("personnel_id",personnel_id);
            params.put("forwarding_remarks",data);
        }else{
            params.put("handle_result",data);
        }
        params.put("api_num",HttpInterface.PMS.IMOA_OUT_PMS_DoneWorkSheetInfo);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                myhandler.sendMessage(msg);
            }
        });
    }

    //必填验证
    private boolean requiredChecked() {
        if("2".equals(worksheet_mode)){
            // The shown name stands for the selection because onActivityResult sets it together
            // with personnel_id.
            if(TextUtils.isEmpty(tv_dealperson.getText().toString())){
                ToastUtils.getInstance().showLongToast("请选择办理人员!");
                return false;
            }
        }else{
            if(TextUtils.isEmpty(et_workorder_content.getText().toString())){
                ToastUtils.getInstance().showLongToast("请输入办理结果!");
                return false;
            }
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        CommonUtils.hideSoftKeyboard(this,v);
        switch (v.getId()){
            case R.id.rl_search_person:
                startActivityForResult(new Intent(this,SearchDealPersonActivity.class),100);
                break;
            case R.id.head_other:
                if(filter())return;
                if(requiredChecked()){
                    // The confirmation shows the chosen person's name in HTML-coloured text. Only
                    // code 3 posts, so any other code leaves the order unsent.
                    if("2".equals(worksheet_mode))
                        showCenterButtonDialog("取消", "确定", "确定转交<font color='#ff8d01'>" + tv_dealperson.getText().toString() + "</font>处理吗?", new DialogCallback() {
                            @Override
                            public void onPosition(int code) {
                                if(code == 3){
                                    postHttp();
                                }
                            }
                        });
                    else
                        postHttp();

                }
                break;
        }
    }

    @Override
    public void back(View view) {
        super.back(view);
        CommonUtils.hideSoftKeyboard(this,view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100 and data must be present; otherwise the previous selection is
        // kept.
        if(requestCode == 100 && resultCode == 100 && data != null){
            personnel_id = data.getStringExtra("personnel_id");
            tv_dealperson.setText(data.getStringExtra("personnel_name"));
        }
    }

}
