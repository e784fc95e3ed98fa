/*
 * Lists the user's own bills, filtered by a date range, a set of statuses, a type filter and a
 * keyword, and lets a filter dialog change those criteria. init first requests the filter
 * dictionaries. When they arrive, the handler preselects two statuses, writes the summary line and
 * issues the first list query through getHttp. Each list reply replaces Data and refreshes the
 * adapter or the empty notice. A dialog result updates the shared filter fields and dialogMap and
 * then queries again; a result code 100 from a child screen also reloads.
 */
package com.zx.imoa.Module.PersonalDocuments.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.PersonalDocuments.adapter.PersonalBillAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.DateUtils;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.ScreenDialog;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalBillActivity extends BaseActivity {

    private String end_date;//筛选结束日期
    private String start_date;//筛选开始日期
    /**
     * Comma-separated status codes sent as data_status; it starts empty so the first dictionary
     * reply can append to it.
     */
    private String data_status = "";//筛选单据状态 编码
    private String data_status_name = "";//筛选单据状态 文字
    private String data_types = "";//筛选单据类型
    private String searchInfo = "";//输入框的内容
    private List<Map<String, Object>> Data = new ArrayList<>();
    private PersonalBillAdapter adapter = null;
    /**
     * Dictionary groups from the first request; they are passed to the filter dialog and replaced
     * by the list it returns, so checked marks persist between openings.
     */
    private List<Map<String, Object>> list1 = new ArrayList<>();

    @BindView(id = R.id.apb_ls)
    private ListView pullList;
    @BindView(id = R.id.asa_no_list)
    private LinearLayout asa_no_list;
    @BindView(id = R.id.asa_tv_nolist)
    private TextView asa_tv_nolist;
    @BindView(id = R.id.apb_ll_srceen)
    private LinearLayout apb_ll_srceen;
    @BindView(id = R.id.apb_tv_tips)
    private TextView apb_tv_tips;

    /**
     * Titles, defaults and current choices handed to ScreenDialog; each result is merged in, so
     * reopening the dialog starts from the last selection.
     */
    private Map<String, Object> dialogMap = null;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    /* 设置筛选条件菜单*/
                    list1 = (List<Map<String, Object>>) msg.obj;
                    // Expects the first dictionary group to carry dict_data with the status
                    // options.
                    List<Map<String, Object>> mapList = (List<Map<String, Object>>) list1.get(0).
                            get("dict_data");
                    for (int i = 0; i < mapList.size(); i++) {
                        Map<String, Object> map = mapList.get(i);
                        String value_code = CommonUtils.getO(map, "value_code");
                        // Codes 001 and 004 are checked by default. Each match adds its code after
                        // a comma and its name after 、, and is flagged checked for the dialog.
                        if ("001".equals(value_code) || "004".equals(value_code)) {
                            data_status += "," + value_code;
                            data_status_name += "、" + CommonUtils.getO(map, "value_meaning");
                            map.put("checked", 1);
                            mapList.set(i, map);
                        }
                    }
                    // Both strings gain one leading separator per match, so dropping the first
                    // character is enough. With matches 001 and 004 the codes go from ,001,004 to
                    // 001,004; with no match both stay empty.
                    if (data_status.length() > 0) {
                        data_status = data_status.substring(1);
                        data_status_name = data_status_name.substring(1);
                    }

                    apb_tv_tips.setText(start_date + "至" + end_date + "的" + data_status_name + "单据");
                    // The list query waits until here so that its first request already carries
                    // the default statuses.
                    getHttp();
                    break;
                case 200:
                    /* 开始加载页面 */
                    Data = (List<Map<String, Object>>) msg.obj;
                    setList();
                    break;
            }
        }

        ;
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_personal_bill;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String menuname = getIntent().getStringExtra("menuname");
        setTitle(menuname);

        asa_tv_nolist.setText("暂无单据！");

        init();
    }


    private void init() {
        // The default range comes from these DateUtils calls, which are repeated for the _defult
        // entries so they start with the same values as start_date and end_date.
        end_date = DateUtils.getDateStr();
        start_date = DateUtils.getDate(2, -1);

        dialogMap = new HashMap<>();
        dialogMap.put("title_search", "搜索");
        dialogMap.put("title_state", "单据状态");
        dialogMap.put("title_date", "日期");
        dialogMap.put("title_type", "单据类型");
        dialogMap.put("start_date", start_date);
        dialogMap.put("end_date", end_date);
        dialogMap.put("start_date_defult", DateUtils.getDate(2, -1));
        dialogMap.put("end_date_defult", DateUtils.getDateStr());
        dialogMap.put("month", 1);
        dialogMap.put("return_type", "DATA00005");
        dialogMap.put("title_tip", "关键字");


        /* 获取筛选菜单 */
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_GetDictData);
        // Several dictionaries are requested in one call; the handler reads only the first group
        // returned, while the whole list goes to the filter dialog.
        map.put("dict_code", "DATA00005,DATA00002,DATA00001,DATA00007,DATA00003,DATA00004");
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 100;
                handler.sendMessage(message);
            }
        });

        apb_ll_srceen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When CommonUtils.filter() returns true, the click is dropped and no dialog
                // opens.
                if (CommonUtils.filter()) return;
                new ScreenDialog(PersonalBillActivity.this, list1, dialogMap,
                        new DialogCallbackMap() {
                            @Override
                            public void onMap(Map<String, Object> dialogMap) {
                                start_date = CommonUtils.getO(dialogMap, "start_date");
                                end_date = CommonUtils.getO(dialogMap, "end_date");
                                data_status = CommonUtils.getO(dialogMap, "state");
                                data_types = CommonUtils.getO(dialogMap, "type");
                                searchInfo = CommonUtils.getO(dialogMap, "info_search");
                                list1 = CommonUtils.getList(dialogMap, "list");
                                data_status_name = CommonUtils.getO(dialogMap, "state_name");

                                // A single-day range shows one date instead of start 至 end.
                                if (start_date.equals(end_date)) {
                                    apb_tv_tips.setText(start_date + "的" + data_status_name
                                            + "单据");
                                } else {
                                    apb_tv_tips.setText(start_date + "至" + end_date + "的" +
                                            data_status_name + "单据");
                                }

                                // The callback parameter shadows the field, hence the qualified
                                // name; putAll keeps any keys the dialog did not return.
                                PersonalBillActivity.this.dialogMap.putAll(dialogMap);

                                getHttp();
                            }

                        }).showScreenDialog();

            }
        });
    }


    /**
     * Reads the current filter fields at call time, so it must run after they are updated; the
     * reply is tagged 200 for the handler.
     */
    private void getHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("start_date", start_date);
        map.put("end_date", end_date);
        map.put("data_status", data_status);
        map.put("data_types", data_types);
        map.put("searchInfo", searchInfo);
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_GetPersonalDataList);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 200;
                handler.sendMessage(message);
            }
        });
    }

    private void setList() {
        // The adapter is built on the first reply only; later replies hand the new list to
        // setData.
        if (adapter == null) {
            adapter = new PersonalBillAdapter(this, Data);
            pullList.setAdapter(adapter);
        } else {
            adapter.setData(Data);
        }
        // The empty notice shows for a null or empty reply.
        if (Data == null || Data.size() == 0) {
            asa_no_list.setVisibility(View.VISIBLE);
        } else {
            asa_no_list.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100; AttendanceDetailActivity finishes with result 100 after an
        // approval or a revoke, which reloads the list with the unchanged filters.
        if (requestCode == 100 && resultCode == 100) {
            getHttp();//查看详情页面操作状态后返回，刷新列表
        }
    }
}
