/*
 * Shows the user's receiving cards fetched from the server and lets the user pick one, add, edit,
 * delete or make one the default, returning the picked card to the caller. Every server call goes
 * through asyncPostMsg, and its reply is posted to the shared handler, which tells the calls apart
 * by msg.what: list loads are handled under 0, set-default under 1 and delete under 2, and the
 * latter two reload the list. The click handlers index into the list field by the adapter's
 * positions, so that list must only be replaced together with adapter.setData. The card passed in
 * as cardIdMap, when present, decides which row is marked as currently selected.
 */
package com.zx.imoa.Module.FOL.PayCard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.FOL.PayCard.adapter.PayCardAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayCardActivity extends BaseActivity {

    @BindView(id= R.id.btn_save_approval)
    private Button btn_save_approval;
    @BindView(id= R.id.listview_pay_card)
    private ListView listView;

    /**
     * Rows as maps of server fields; this is the same list object handed to the adapter, so a
     * position reported by a row callback picks the matching map here.
     */
    private List<Map<String,Object>> list=new ArrayList<>();
    private PayCardAdapter adapter=null;

    /**
     * Card the caller marked as current, read from the intent; when it is null, no row's is_select
     * value is touched.
     */
    private Map<String,Object> cardIdMap=null;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pay_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("收款卡列表");

        cardIdMap= (Map<String, Object>) getIntent().getSerializableExtra("cardIdMap");

        btn_save_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PayCardActivity.this,NewPaycardActivity.class);
                // Request 100: a card created there and returned with result 200 is passed
                // straight back to this activity's caller in onActivityResult.
                startActivityForResult(intent,100);
            }
        });
        adapter=new PayCardAdapter(this);
        listView.setAdapter(adapter);
        adapter.setCusClickListener(new PayCardAdapter.addClickListener() {
            @Override
            public void deleteClick(final int position) {

                showCenterButtonDialog("取消", "确定",
                        "是否删除收款卡？", new DialogCallback() {
                            @Override
                            public void onPosition(int which) {
                                // The delete request is sent only when the dialog reports 3; any
                                // other value leaves the card in place.
                                if (which == 3) {
                                    deleteCard(list.get(position));
                                }
                            }
                        });
            }

            @Override
            public void editClick(int position) {
                Intent intent=new Intent(PayCardActivity.this,NewPaycardActivity.class);
                // The row map itself travels to the editor as the cardIdMap extra, so the editor
                // receives every server field of that card.
                intent.putExtra("cardIdMap", (Serializable) list.get(position));
                startActivityForResult(intent,200);
            }

            @Override
            public void setClick(final int position) {
                showCenterButtonDialog("取消", "确定",
                        "确定设为默认收款卡吗？", new DialogCallback() {
                            @Override
                            public void onPosition(int which) {
                                if (which == 3) {
                                    // Only the card's id is sent; the reply comes back to the
                                    // handler with what set to 1.
                                    setDefaultCard(CommonUtils.getO(list.get(position),"fol_fina_bill_bankInfo_id"));
                                }
                            }
                        });
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.putExtra("cardIdMap", (Serializable) list.get(position));
                // Result 100 with the row map under cardIdMap is the same result the new-card path
                // sends, so callers handle one shape for both.
                setResult(100,intent);
                finish();
            }
        });
        // Rows appear only after the reply reaches the handler; until then the adapter has no list
        // and reports 0 rows.
        getHttp();

    }


    private void getHttp(){
        Map<String,Object> map=new HashMap<>();
        map.put("api_num", HttpInterface.FOL.IMOA_OUT_FOL_GetUserCardInfoList);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // The message is forwarded with its what untouched; the handler treats what 0 as a
                // list reply.
                handler.sendMessage(msg);
            }
        });

    }

    @SuppressLint("HandlerLeak")
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The list is replaced by the server result only when that result is not null,
                    // so the adapter rows and the click handlers keep using the same list.
                    List<Map<String, Object>> result= (List<Map<String, Object>>) msg.obj;

                    if (result!=null){
                        list=result;
                        if (cardIdMap!=null) {
                            String cardId=CommonUtils.getO(cardIdMap,"fol_fina_bill_bankInfo_id");
                            // Example: if cardIdMap's id is "7" and the rows have ids "5" and "7",
                            // they get is_select "0" and "1", and the adapter shows the
                            // current-select mark only on the second.
                            for (int i=0;i<list.size();i++){
                                if(cardId.equals(CommonUtils.getO(list.get(i),"fol_fina_bill_bankInfo_id"))){
                                    list.get(i).put("is_select","1");
                                }else {
                                    list.get(i).put("is_select","0");
                                }
                            }
                        }


                        adapter.setData(list);
                    }
                    break;
                case 1:
                    ToastUtils.getInstance().showShortToast("设置成功");
                    // The list is fetched again so the default_flag values shown match the server.
                    getHttp();

                    break;
                case 2:
                    // Delete reply: no message is shown, the list is simply reloaded.
                    getHttp();

                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case 100:
                // Only result 200 with data counts as a new card; any other return leaves this
                // activity open.
                if (resultCode==200) {
                    if (data!=null) {
                        Intent intent = new Intent();
                        intent.putExtra("cardIdMap", data.getSerializableExtra("cardIdMap"));
                        setResult(100, intent);
                        finish();
                    }
                }
                break;
            case 200:
                // Returning from the editor reloads the list whatever the result code, so saved
                // edits show.
                getHttp();
                break;
        }
    }

    private void deleteCard(Map<String,Object> map){
        Map<String,Object> postMap=new HashMap<>();
        // Only the id and the api number are posted; the reply comes back with what set to 2.
        postMap.put("fol_fina_bill_bankInfo_id", CommonUtils.getO(map,"fol_fina_bill_bankInfo_id"));
        postMap.put("api_num",HttpInterface.FOL.IMOA_OUT_FOL_DeleteUserCardInfo);
        asyncPostMsg(postMap, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what=2;
                handler.sendMessage(msg);
            }
        });

    }

    private void setDefaultCard(String cardId){
        Map<String,Object> map=new HashMap<>();
        map.put("api_num",HttpInterface.FOL.IMOA_OUT_FOL_AddEditUserCardInfoList);
        // Set-default reuses the add/edit call, sending default_flag "1" with the card id.
        map.put("default_flag","1");
        map.put("fol_fina_bill_bankInfo_id",cardId);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what=1;
                handler.sendMessage(msg);
            }
        });
    }

}
