/*
 * Lets the user build an ordered list of approvers, each a map, shown in a drag-enabled
 * RecyclerView and mirrored in a dot list. The list arrives from the launching intent and grows
 * through SearchApprovalPersonActivity (request 100). A chosen preset (request 200) replaces it
 * wholesale, and the adapter's delete callback shrinks it; each change is pushed to both adapters.
 * Before the list leaves the screen, setLevelIndex stamps 1-based order numbers on each entry. The
 * list is then either returned to the caller with result code 100 or posted to the server as a
 * named preset. Each onResume refetches presets, and the use-preset button is enabled only while
 * some exist.
 */
package com.zx.imoa.Module.FOL.ApprovalProcess.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.FOL.ApprovalProcess.adapter.ApprovalprocessAdapter;
import com.zx.imoa.Module.FOL.ApprovalProcess.adapter.ProcessDotAdapter;
import com.zx.imoa.Module.FOL.ApprovalProcess.callback.MyItemTouchHelperCallback;
import com.zx.imoa.Module.FOL.ApprovalProcess.listener.TouchMovedCallBack;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定义审批流程
 */
public class ApprovalProcessActivity extends BaseActivity implements View.OnClickListener {

    @BindView(id = R.id.recyclerview) private RecyclerView mRecyclerView;
    @BindView(id = R.id.listview_dot) private NoScrollListView listview_dot;
    @BindView(id = R.id.tv_help) private TextView tv_help;
    @BindView(id = R.id.btn_use) private Button btn_use;
    @BindView(id = R.id.btn_save) private Button btn_save;

    @BindView(id = R.id.btn_save_approval) private Button btn_save_approval;
    @BindView(id = R.id.tv_add_approvalperson) private TextView tv_add_approvalperson = null;//增加审批人

    private ApprovalprocessAdapter mAdapter;
    private ProcessDotAdapter dotAdapter;
    private String billType;//单据类型
    /**
     * Holds the approver order; onCreate and a preset pick replace it, and the drag, delete and
     * send paths all read this field, so they follow whichever list it currently holds.
     */
    private List<Map<String,Object>> approvalProcess = new ArrayList<>();//审批流程
    /**
     * Last approver returned by the search screen; it is appended to approvalProcess.
     */
    private Map<String,Object> personMap = new HashMap<>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A what of 0 carries the fetched preset list in obj; a null or empty list
                    // greys out and disables the use-preset button.
                    List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
                    if (list == null || list.size() == 0) {
                        btn_use.setTextColor(ContextCompat.getColor(ApprovalProcessActivity.this, R.color.font_gray));
                        btn_use.setEnabled(false);
                    } else {
                        btn_use.setTextColor(ContextCompat.getColor(ApprovalProcessActivity.this, R.color.font_main));
                        btn_use.setEnabled(true);
                    }
                    break;
                // what 1 is set by saveHttp's callback, so a saved preset enables the use-preset
                // button at once, without waiting for a refetch.
                case 1:
                    ToastUtils.getInstance().showShortToast("预设成功!");
                    btn_use.setTextColor(ContextCompat.getColor(ApprovalProcessActivity.this, R.color.font_main));
                    btn_use.setEnabled(true);
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_approval_process;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("定义审批流程");

        // Passed on unchanged to the help screen.
        billType = getIntent().getStringExtra("bill_type");

        tv_add_approvalperson.setText(CommonUtils.setUnderLine("增加审批人"));
        tv_help.setText(CommonUtils.setUnderLine("不清楚审批流程?"));
        tv_help.setOnClickListener(this);
        btn_use.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_save_approval.setOnClickListener(this);
        tv_add_approvalperson.setOnClickListener(this);

        // Replaces the empty default list with the caller's approvers.
        approvalProcess = (List<Map<String, Object>>) getIntent().getSerializableExtra("approval_list");

        initView();
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ApprovalprocessAdapter(this);
        //回调
        ItemTouchHelper.Callback callback = new MyItemTouchHelperCallback();
        //将拖拽回调绑定到RecyclerView
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecyclerView);
        //初始化recycleView
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        //设置布局管理器
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止recyclerview垂直滚动
            }
        };
        // This last layout manager replaces the two set earlier and is the one the RecyclerView
        // keeps: vertical, with its own scrolling turned off.
        mRecyclerView.setLayoutManager(linearLayoutManager2);

        //设置 Adapter
        dotAdapter = new ProcessDotAdapter(this, approvalProcess);
        // The dot list starts with the same list object; later changes reach it through setData.
        listview_dot.setAdapter(dotAdapter);


        mAdapter.setTouchMovedCallBack(new TouchMovedCallBack() {
            @Override
            public void callBackNewItems(int fromPosition, int toPosition, List<Map<String, Object>> list) {
                //用来订正交换后的位置
                if (fromPosition != toPosition) {
                    // Moves the dragged map so approvalProcess matches the on-screen order, e.g.
                    // [A,B,C] moved from 0 to 2: removing A gives [B,C], and inserting at 2 gives
                    // [B,C,A].
                    Map<String, Object> map = approvalProcess.get(fromPosition);
                    approvalProcess.remove(fromPosition);
                    approvalProcess.add(toPosition, map);
                }
            }
        });

        mAdapter.setData(approvalProcess);

        //设置删除按钮监听
        mAdapter.setCusClickListener(new ApprovalprocessAdapter.addClickListener() {

            @Override
            public void deleteClick(int position) {
                // Both adapters get the shortened list so the rows and the dots stay the same
                // length.
                approvalProcess.remove(position);
                mAdapter.setData(approvalProcess);
                dotAdapter.setData(approvalProcess);
            }
        });
    }

    //审批流
    private void getApprovalProcessHttp(){
        Map<String,Object> requestParams = new HashMap<>();
        requestParams.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetBillRelationInfoList);
        asyncPostMsg(requestParams, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Forwarded with its what untouched, unlike saveHttp, which overwrites it with 1.
                handler.sendMessage(msg);
            }
        });
    }

    private void saveHttp(String preset_name){
        // Order numbers are stamped before serializing, so the JSON reflects the current drag
        // order.
        setLevelIndex();
        Map<String,Object> requestParams = new HashMap<>();
        requestParams.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_SaveBillRelationInfo);
        // The whole list, with its level_index values, goes as one JSON string next to the preset
        // name.
        requestParams.put("approval_list", new Gson().toJson(approvalProcess));
        requestParams.put("preset_name", preset_name);
        asyncPostMsg(requestParams, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Marks the reply as a save result so the handler shows the success toast.
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.tv_add_approvalperson:
                // The search screen receives the current approvers; its pick comes back in
                // onActivityResult under request 100.
                i.putExtra("approval_list", (Serializable)approvalProcess);
                i.setClass(this, SearchApprovalPersonActivity.class);
                startActivityForResult(i, 100);
                break;
            case R.id.tv_help:
                i.setClass(this, ApprovalProcessHelpActivity.class);
                i.putExtra("bill_type", billType);
                startActivity(i);
                break;
            case R.id.btn_use:
                i.setClass(this, UsePresetApprovalProcessActivity.class);
                // A chosen preset comes back under request 200 and replaces the whole list.
                startActivityForResult(i, 200);
                break;
            case R.id.btn_save_approval:
                if(approvalProcess == null || approvalProcess.size() == 0){
                    ToastUtils.getInstance().showShortToast("请添加审批人！");
                    return;
                }
                // Stamps 1-based level_index values before the list is returned with result code
                // 100; three approvers, for example, get 1, 2 and 3.
                setLevelIndex();
                i = new Intent();
                i.putExtra("approval_list", (Serializable)approvalProcess);
                setResult(100, i);
                finish();
                break;
            case R.id.btn_save:
                if(approvalProcess == null || approvalProcess.size() == 0){
                    ToastUtils.getInstance().showShortToast("请添加审批人！");
                    return;
                }
                // The dialog limits names to 20 characters; a name that is blank after trimming
                // only shows a toast, and nothing is saved.
                showCenterEdittextDialogLimit("取消", "确定", "预设名称", "20字内", 20, new DialogCallbackImplString() {
                    @Override
                    public void onString(String content) {
                        if("".equals(content.trim())){
                            ToastUtils.getInstance().showShortToast("请输入预设名称");
                        }else{
                            saveHttp(content.trim());
                        }
                    }

                    @Override
                    public void onPosition(int position) {

                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen closed without a result intent changes nothing.
        if(data != null) {
            if(requestCode == 100) {
                personMap = (Map<String, Object>) data.getSerializableExtra("approvalPerson");
                // Appended as the last approval level.
                approvalProcess.add(personMap);
                mAdapter.setData(approvalProcess);
                dotAdapter.setData(approvalProcess);
            }else if (requestCode == 200) {
                // Swapping the field means later drags, deletes and saves all work on the preset's
                // list.
                approvalProcess = (List<Map<String, Object>>) data.getSerializableExtra("approval_list");
                mAdapter.setData(approvalProcess);
                dotAdapter.setData(approvalProcess);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on every resume, so the use-preset button follows the server's current presets
        // each time the screen returns.
        getApprovalProcessHttp();
    }

    private void setLevelIndex(){
        // Overwrites any earlier level_index, so numbers follow the list order at the time of the
        // call rather than the order in which entries were added.
        for(int i = 0; i < approvalProcess.size(); i++){
            approvalProcess.get(i).put("level_index", i+1);
        }
    }
}
