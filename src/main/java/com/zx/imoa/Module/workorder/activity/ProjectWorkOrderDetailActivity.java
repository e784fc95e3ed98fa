/*
 * Shows one project work order fetched by its ID and lets the user act on it from the header
 * button. onCreate reads the worksheet_id and urlflag extras and calls getHttp. The reply goes
 * through the shared handler into setView, which fills the text fields, the picture entry and the
 * header action. When urlflag is "1" the header opens a menu that leads to
 * ProjectWorkOrderDealActivity; otherwise it may offer revocation, which posts through sendHttp
 * and closes the screen. Result code 100 is passed back to the caller after a revocation and when
 * a launched deal screen returns 100.
 */
package com.zx.imoa.Module.workorder.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.image.activity.PhotoViewActivity;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectWorkOrderDetailActivity extends BaseActivity {


    @BindView(id = R.id.tv_workorder_type)
    private TextView tv_workorder_type = null;
    @BindView(id = R.id.ll_picture)
    private LinearLayout ll_picture = null;
    @BindView(id = R.id.tv_is_replace)
    private TextView tv_is_replace = null;
    @BindView(id = R.id.tv_apply_personnel)
    private TextView tv_apply_personnel = null;
    @BindView(id = R.id.tv_handle_personnel_name)
    private TextView tv_handle_personnel_name = null;

    @BindView(id = R.id.tv_project_code)
    private TextView tv_project_code = null;
    @BindView(id = R.id.tv_create_timestamp)
    private TextView tv_create_timestamp = null;
    @BindView(id = R.id.tv_urgency)
    private TextView tv_urgency = null;
    @BindView(id = R.id.tv_workorder_title)
    private TextView tv_workorder_title = null;
    @BindView(id = R.id.tv_workorder_content)
    private TextView tv_workorder_content = null;
    @BindView(id = R.id.tv_handle_result)
    private TextView tv_handle_result = null;
    @BindView(id = R.id.head_other)
    private TextView head_other = null;

    /**
     * Work order ID from the launching intent; it is sent with both the detail and the revoke
     * request and forwarded to the deal screen.
     */
    private String worksheet_id;
    /**
     * Launch mode from the intent: "1" turns the header into a handling menu, and any other value
     * leads to the revoke path.
     */
    private String urlflag;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_workorder_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("工单详情");

        worksheet_id = getIntent().getStringExtra("worksheet_id");
        urlflag = getIntent().getStringExtra("urlflag");
        // The request needs worksheet_id, so both extras are read before it is sent.
        getHttp();
    }

    /**
     * Requests the work order details; the success message is forwarded with its what value
     * unchanged, so it is rendered by the handler's case 0.
     */
    public void getHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_GetWorkSheetInfo);
        map.put("worksheet_id", worksheet_id);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Posts the revoke request with the user's reason as handle_result; setting what = 1 on the
     * success message routes it to the handler branch that closes the screen.
     */
    public void sendHttp(String result) {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.PMS.IMOA_OUT_PMS_RevokeWorkSheetInfo);
        map.put("worksheet_id", worksheet_id);
        map.put("handle_result", result);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 1;
                handler.sendMessage(message);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("LongLogTag")
        @Override
        public void handleMessage(Message msg) {
            // Handler() binds to the thread that created the activity, so setView and finish
            // always run there, whichever thread calls onSuccess.
            switch (msg.what) {
                case 0:
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    setView(map);
                    break;
                case 1: {
                    Log.i("ProjectWorkOrderDetailActivity.class", "工单撤销成功");
                    // Result code 100 is the value ProjectWorkOrderListActivity checks before
                    // resetting its filters and reloading.
                    setResult(100);
                    finish();
                    break;
                }
            }
        }
    };

    /**
     * Fills each view from the detail map through CommonUtils.getO, then sets up the picture entry
     * and the header button from urlflag and the permission flags in the same map.
     */
    private void setView(final Map<String, Object> map) {
        tv_workorder_type.setText(CommonUtils.getO(map, "worksheet_type_name"));
        tv_is_replace.setText(CommonUtils.getO(map, "is_replace"));
        tv_apply_personnel.setText(CommonUtils.getO(map, "apply_personnel"));
        tv_handle_personnel_name.setText(CommonUtils.getO(map, "handle_personnel_name"));

        tv_project_code.setText(CommonUtils.getO(map, "project_code"));
        tv_create_timestamp.setText(CommonUtils.getO(map, "create_timestamp"));
        tv_urgency.setText(CommonUtils.getO(map, "urgency_name"));
        tv_workorder_title.setText(CommonUtils.getO(map, "worksheet_title"));
        tv_workorder_content.setText(CommonUtils.getO(map, "worksheet_content"));
        tv_handle_result.setText(CommonUtils.getO(map, "handle_result"));


        // The picture row is hidden when img_list is missing or empty; otherwise one
        // attachment_address per entry is gathered, in list order, for the viewer.
        List<Map<String, Object>> listTem = CommonUtils.getList(map, "img_list");
        if (listTem == null || listTem.size() == 0) {
            ll_picture.setVisibility(View.GONE);
        } else {
            ll_picture.setVisibility(View.VISIBLE);
            final ArrayList<String> imageList = new ArrayList<>();
            for (int i = 0; i < listTem.size(); i++) {
                imageList.add(CommonUtils.getO(listTem.get(i), "attachment_address"));
            }
            ll_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, Object> imgMap = new HashMap<>();
                    imgMap.put("sys_name", "PMS");
                    imgMap.put("check_flag", 1);

                    Intent intent = new Intent(ProjectWorkOrderDetailActivity.this, PhotoViewActivity.class);
                    // The viewer always opens at the first image; sys_name and check_flag travel
                    // in a serializable map.
                    intent.putExtra("currentPosition", 0);
                    intent.putExtra("image_map", (Serializable) imgMap);
                    intent.putExtra("image_urls", imageList);
                    startActivity(intent);

                }
            });
        }
        // Handling mode: the menu is built from is_transfer and is_done, so its entries and their
        // positions depend on both flags.
        if ("1".equals(urlflag)) {
            final List<String> selectList = new ArrayList<String>();
            final String Is_transfer = CommonUtils.getO(map, "is_transfer");//0是不能转他人，1能转他人
            final String Is_done = CommonUtils.getO(map, "is_done"); //是否可完成标识
            // The button is hidden only for is_transfer "0" with is_done "3"; with other values it
            // stays visible even if selectList ends up empty, for example is_transfer "0" with
            // is_done "0".
            if ("0".equals(Is_transfer) && "3".equals(Is_done)) {//没有办理和转他人办理按钮时候
                head_other.setVisibility(View.GONE);
            } else {
                head_other.setVisibility(View.VISIBLE);
                head_other.setText("办理");
            }
            // When transfer is offered it is always the first entry, which is why onPosition
            // treats position 0 as transfer only when is_transfer is "1".
            if ("1".equals(Is_transfer)) {//转他人
                selectList.add("转他人办理");
            }
            if ("1".equals(Is_done)) {
                selectList.add("本人处理");
            } else if ("2".equals(Is_done)) {
                selectList.add("本人受理");
            }
            head_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBottomMenuDialog(selectList, new DialogCallback() {

                        @Override
                        public void onPosition(int position) {
                            // Example: is_transfer "1" and is_done "2" give [转他人办理, 本人受理];
                            // position 0 opens mode "2" with the project data, and position 1
                            // falls to the else branch and opens mode "3".
                            if ("1".equals(Is_transfer) && position == 0) {
                                Intent intent = new Intent(ProjectWorkOrderDetailActivity.this, ProjectWorkOrderDealActivity.class);
                                intent.putExtra("worksheet_id", worksheet_id);  //工单ID
                                intent.putExtra("worksheet_mode", "2");
                                intent.putExtra("project_code", CommonUtils.getO(map, "project_code"));
                                intent.putExtra("project_managePersonnelName", CommonUtils.getO(map, "project_managePersonnelName"));
                                // Request code 100 lets onActivityResult close this screen when
                                // the deal screen reports 100.
                                startActivityForResult(intent, 100);
                            } else {
                                Intent intent = new Intent(ProjectWorkOrderDetailActivity.this, ProjectWorkOrderDealActivity.class);
                                intent.putExtra("worksheet_id", worksheet_id);  //工单ID
                                // is_done "1" maps to mode "1" and "2" maps to mode "3"; any other
                                // value sends no worksheet_mode extra.
                                if ("1".equals(Is_done)) {
                                    intent.putExtra("worksheet_mode", "1");
                                }
                                if ("2".equals(Is_done)) {
                                    intent.putExtra("worksheet_mode", "3");
                                }
                                startActivityForResult(intent, 100);
                            }
                        }
                    });
                }
            });
        } else {
            // Revoke mode: is_revoke "0" hides the button and gives it no click listener; any
            // other value shows it as the revoke action.
            String Is_revoke = CommonUtils.getO(map, "is_revoke");
            if ("0".equals(Is_revoke)) {
                head_other.setVisibility(View.GONE);
            } else {
                head_other.setVisibility(View.VISIBLE);
                head_other.setText("撤销");

                head_other.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCenterEdittextDialogDismiss("取消", "确定", "撤销原因", "", new DialogCallbackImplString() {
                            @Override
                            public void onString(String string) {
                                // An empty reason only shows a toast, so sendHttp is called only
                                // with non-empty text.
                                if ("".equals(string)) {
                                    ToastUtils.getInstance().showShortToast("请输入撤销原因");
                                } else {
                                    sendHttp(string);
                                }
                            }

                            @Override
                            public void onPosition(int position) {
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a finished deal (result 100 for request 100) up to the list screen, which then
        // reloads.
        if (requestCode == 100 && resultCode == 100) {
            setResult(100);
            finish();
        }
    }
}
