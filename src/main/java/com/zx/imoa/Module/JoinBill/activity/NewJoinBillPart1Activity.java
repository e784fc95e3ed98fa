/*
 * The first step of creating a handover bill. It loads the receiving units, lets the user pick one
 * unit from a wheel and one or more of its departments from a multi-select dialog, and asks
 * whether the bill is posted, requiring a tracking number when it is. The express-slip photo comes
 * from the SinglePictureActivity parent, which is configured in onCreate. Next validates the form
 * and starts step 2 for a result. Result code 200 from step 2 is passed up and this screen closes;
 * any other return keeps the scanned package list for the next visit.
 */
package com.zx.imoa.Module.JoinBill.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.picture.activity.SinglePictureActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;
import com.zx.imoa.Utils.common.dialog.callback.ScreenCallbackImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新建交接单第一步：接收单位、部门与邮寄信息
 */
public class NewJoinBillPart1Activity extends SinglePictureActivity implements View.OnClickListener {

    @BindView(id = R.id.rl_rece_unit)
    private RelativeLayout rl_rece_unit;
    @BindView(id = R.id.tv_rece_unit)
    private TextView tv_rece_unit;
    @BindView(id = R.id.rl_rece_depts)
    private RelativeLayout rl_rece_depts;
    @BindView(id = R.id.tv_rece_depts)
    private TextView tv_rece_depts;
    @BindView(id = R.id.rg_post)
    private RadioGroup rg_post;
    @BindView(id = R.id.ll_post)
    private LinearLayout ll_post;
    @BindView(id = R.id.et_post_num)
    private EditText et_post_num;
    @BindView(id = R.id.btn_next)
    private Button btn_next;

    // 接收单位：rece_num、rece_region 及其部门 dept_list（dept_name）
    private List<Map<String, Object>> unitList = new ArrayList<>();
    /**
     * Display names taken from each unit's "rece_region", in the same order as unitList, so one
     * wheel position indexes both lists.
     */
    private List<String> unitNames = new ArrayList<>();
    /**
     * Index of the chosen unit in unitList; -1 means none has been chosen yet.
     */
    private int unit_pos = -1;
    /**
     * Built from the selected departments. While it is empty, Next is blocked.
     */
    private String rece_depts = "";
    private List<Map<String, Object>> mpList = null;//已扫描的抵押包

    @Override
    protected int getChildContentViewId() {
        return R.layout.activity_new_joinbill_part1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("新建交接单");
        Map<String, Object> map = new HashMap<>();
        map.put("title", "快递单照片");
        map.put("sys_name", "WFC");
        map.put("isMust", "0");
        // Passes the title, system name and isMust values to the parent's picture section through
        // setInitMap.
        setInitMap(map);
        rg_post.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tracking-number area is shown only while the "yes" post button is checked.
                ll_post.setVisibility(checkedId == R.id.rb_post_yes ? View.VISIBLE : View.GONE);
            }
        });
        rl_rece_unit.setOnClickListener(this);
        rl_rece_depts.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        getHttp();
    }

    private void getHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCreditDeliverReceptDeptListMoa);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null reply leaves both lists empty, so tapping the unit row only shows a toast.
            if (msg.obj != null) {
                unitList = (List<Map<String, Object>>) msg.obj;
                unitNames = CommonUtils.translateList_Param(unitList, null, "rece_region", null);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_rece_unit:
                if (unitNames.size() == 0) {
                    ToastUtils.getInstance().showShortToast("暂无接收单位");
                    return;
                }
                showBottomWheelDialog("接收单位", unit_pos, unitNames, new DialogCallbackImpl() {
                    @Override
                    public void onPosition(int position) {
                        // Picking the same unit again keeps the departments. Picking a different
                        // unit clears them, since they belonged to the old unit.
                        if (unit_pos != position) {
                            unit_pos = position;
                            tv_rece_unit.setText(unitNames.get(position));
                            rece_depts = "";
                            tv_rece_depts.setText("");
                        }
                    }
                });
                break;
            case R.id.rl_rece_depts:
                // Departments come from the chosen unit's "dept_list". With no unit chosen
                // deptList is null, and the same toast appears as for a unit without departments.
                List<Map<String, Object>> deptList = unit_pos < 0 ? null : CommonUtils.getList(unitList.get(unit_pos), "dept_list");
                if (deptList == null || deptList.size() == 0) {
                    ToastUtils.getInstance().showShortToast("请先选择接收单位");
                    return;
                }
                showBottomSelectOverDialog("dept_name", "接收部门,请至少选择一个接收部门！", deptList, new ScreenCallbackImpl() {
                    @Override
                    public void oncallback(List<Map<String, Object>> list) {
                        // Rebuilt from the dialog's returned list using the "dept_name" and
                        // "is_selected" fields.
                        rece_depts = CommonUtils.getStringId(list, "dept_name", "is_selected");
                        tv_rece_depts.setText(rece_depts);
                    }
                });
                break;
            case R.id.btn_next:
                boolean isPost = rg_post.getCheckedRadioButtonId() == R.id.rb_post_yes;
                // For example, a unit chosen with no department selected shows a toast and does
                // not navigate.
                if (unit_pos < 0 || TextUtils.isEmpty(rece_depts)) {
                    ToastUtils.getInstance().showShortToast("请选择接收单位和接收部门");
                    return;
                }
                // The tracking number is required only when the bill is posted.
                if (isPost && et_post_num.length() == 0) {
                    ToastUtils.getInstance().showShortToast("请输入快递单号");
                    return;
                }
                Intent intent = new Intent(this, NewJoinBillPart2Activity.class);
                intent.putExtra("rece_num", CommonUtils.getO(unitList.get(unit_pos), "rece_num"));
                intent.putExtra("rece_depts", rece_depts);
                intent.putExtra("is_post", isPost ? 1 : 0);
                // is_post is 1 or 0. post_num and file_path are sent only when the bill is posted.
                if (isPost) {
                    intent.putExtra("post_num", et_post_num.getText().toString().trim());
                    intent.putExtra("file_path", getFilePath());
                }
                if (mpList != null) {
                    // Sends back the packages scanned on an earlier visit, so step 2 starts with
                    // them again.
                    intent.putExtra("MPList", (Serializable) mpList);
                }
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // 200 from step 2 means the bill was submitted; it is passed on to this screen's
            // caller.
            if (resultCode == 200) {
                setResult(200);
                finish();
            } else {
                //未提交返回时保留已扫描的抵押包
                mpList = data == null ? null : (List<Map<String, Object>>) data.getSerializableExtra("MPList");
            }
        }
    }
}
