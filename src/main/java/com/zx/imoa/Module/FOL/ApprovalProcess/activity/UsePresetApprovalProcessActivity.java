/*
 * Lists the user's preset approval processes and lets the user delete one or hand one back to the
 * caller. onCreate requests the list through getHttp, and handler stores the reply in
 * approvalList, showing either the rows or the empty view. Deleting asks for confirmation and
 * calls deleteProcessHttp, whose success message 1 makes handler call getHttp again to reload.
 * Selecting returns the preset's nested "approval_list" with RESULT_OK and finishes.
 */
package com.zx.imoa.Module.FOL.ApprovalProcess.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.FOL.ApprovalProcess.adapter.UsePresetAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择审批流程
 */
public class UsePresetApprovalProcessActivity extends BaseActivity{
    @BindView(id = R.id.listview_usepreset)
    private ListView listview_usepreset;
    @BindView(id = R.id.ll_no_data)
    private LinearLayout ll_no_data;
    private UsePresetAdapter adapter;
    private List<Map<String, Object>> approvalList = new ArrayList<Map<String, Object>>();


    @Override
    protected int getContentViewId() {
        return R.layout.activity_use_presetapproval;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择审批流程");

        // The request starts before the adapter exists; handler runs on the main thread, so case 0
        // cannot run until onCreate has returned and adapter is set.
        getHttp();
        adapter=new UsePresetAdapter(UsePresetApprovalProcessActivity.this);
        adapter.setCusClickListener(new UsePresetAdapter.addClickListener() {
            @Override
            public void delete(int position) {
                //删除
                final String fol_id = CommonUtils.getO(approvalList.get(position), "fol_apply_bill_relation_main_preset_id");
                // fol_id is read when the row is tapped, before the dialog opens, so confirming
                // deletes that preset even if the list is reloaded meanwhile.
                String msg = "确定删除" + CommonUtils.getO(approvalList.get(position), "preset_name") + "吗？";
                showCenterButtonDialog("取消", "确定", msg, new DialogCallback() {
                    @Override
                    public void onPosition(int i) {
                        switch (i) {
                            // Position 3 is taken as the confirm button; any other position does
                            // nothing.
                            case 3:
                                //如果确定的话进行删除
                                deleteProcessHttp(fol_id);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            @Override
            public void select(int position) {
                //选择
                Intent intent=new Intent();
                // The caller receives only the preset's nested approval list, not the whole preset
                // map.
                intent.putExtra("approval_list",(Serializable)CommonUtils.getList(approvalList.get(position), "approval_list"));
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        listview_usepreset.setAdapter(adapter);
    }

    /**
     * 删除预设审批流程
     */
    private void deleteProcessHttp(String fol_id) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("fol_apply_bill_relation_main_preset_id", fol_id);
        map.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_DeleteBillRelationInfo);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Tagging the reply as 1 makes handler reload the list instead of treating the
                // delete response as list data.
                msg.what=1;
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // msg.obj is taken to be the preset list and replaces approvalList, which
                    // delete and select then index by row position.
                    approvalList = (List<Map<String, Object>>)msg.obj;
                    adapter.setData(approvalList);
                    // A null or empty result shows ll_no_data and hides the list; the adapter
                    // still receives it first.
                    if(approvalList==null || approvalList.size()==0){
                        ll_no_data.setVisibility(View.VISIBLE);
                        listview_usepreset.setVisibility(View.GONE);
                    }else{
                        ll_no_data.setVisibility(View.GONE);
                        listview_usepreset.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    getHttp();
                    break;
            }
        }
    };

    private void getHttp(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetBillRelationInfoList);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // Forwarded unchanged, so the reply is shown only if it arrives with what 0.
                handler.sendMessage(msg);//更新UI
            }
        });
    }
}
