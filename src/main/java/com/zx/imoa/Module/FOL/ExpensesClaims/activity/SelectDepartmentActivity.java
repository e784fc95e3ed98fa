/*
 * Lets the user pick one or more departments from a department list and returns the picks to the
 * caller. init reads three serialized lists from the intent: the already selected departments, the
 * rows shown last time, and every department. It flags each department map and, on a first
 * opening, shows the level-2 departments. Tapping a row toggles its "ischoice" flag and keeps
 * SelectedList in step, and createRecycler redraws the chips of selected names from SelectedList.
 * groupHandler takes messages from the chip adapter and ClaimsController, and the confirm button
 * returns "selectedList" and "showList" with result code 200.
 */
package com.zx.imoa.Module.FOL.ExpensesClaims.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zx.imoa.Module.FOL.ExpensesClaims.adapter.SelectResponsibleDepartmentAdapter;
import com.zx.imoa.Module.FOL.ExpensesClaims.tools.ClaimsController;
import com.zx.imoa.Module.FOL.TravelClaims.adapter.SelectedTradePersonaAdapter;
import com.zx.imoa.Module.FOL.TravelClaims.tools.TBFoldLayout;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Tools.widget.SerializableList;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectDepartmentActivity extends BaseActivity {
    @BindView(id = R.id.fasd_listview)
    private NoScrollListView fasd_listview;
    @BindView(id = R.id.fasd_footview)
    private TextView fasd_footview;
    @BindView(id = R.id.fasd_sc)
    private ScrollView fasd_sc;
    @BindView(id = R.id.feedback_determine)
    private TextView determine;
    @BindView(id = R.id.feedback_person)
    private RelativeLayout Selected_feedback_person;
    @BindView(id = R.id.feedback_flowLayout)
    private TBFoldLayout flowListView;
    //已选择部门
    private SelectedTradePersonaAdapter selectedTradePersonaAdapter = null;
    //部门适配器
    private SelectResponsibleDepartmentAdapter deptAdapter = null;
    //选择列表
    private List<Map<String, Object>> SelectedList = new ArrayList<>();
    //所有部门
    private List<Map<String, Object>> allList = new ArrayList<>();
    //显示部门
    private List<Map<String, Object>> showList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.fol_activity_select_department;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("责任部门");
        init();
    }

    /**
     * Handles 700 (remove the chip at arg1), 800 (redraw chips) and 900 (resize the panel and
     * scroll to the bottom).
     */
    private Handler groupHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 700: {
                    // The dept_id is read before the entry is removed from SelectedList below; if
                    // no shown row matches, only the removal happens.
                    String id = SelectedList.get(message.arg1).get("dept_id").toString();
                    for (int i = 0; i < showList.size(); i++) {
                        if (id.equals(CommonUtils.getO(showList.get(i), "dept_id"))) {
                            Map map = showList.get(i);
                            map.put("ischoice", false);
                            showList.set(i, map);
                            break;
                        }
                    }
                    deptAdapter.setData(showList , allList);
                    SelectedList.remove(message.arg1);
                    createRecycler();
                }
                break;
                case 800: {
                    createRecycler();
                    break;
                }
                case 900: {
                    setHeight();
                    // Posted so the scroll runs after the layout pass that applies the heights
                    // just set.
                    fasd_sc.post(new Runnable() {
                        @Override
                        public void run() {
                            fasd_sc.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
                break;
            }
        }
    };

    /**
     * 初始化高度
     */
    private void setHeight() {
        // a is half the screen height; b is the chip area height plus 42dp. Example: on a 1920px
        // screen a = 960; with 1000px of chips and 42dp = 126px, b = 1126 > a, so the panel is
        // capped at 960 and the footer set to 834.
        int a = CommonUtils.getScreenHeight(this) / 2;
        int b = flowListView.getHeight() + DisplayUtils.dip2px(this, 42);

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) fasd_footview.getLayoutParams();
        RelativeLayout.LayoutParams reParams = (RelativeLayout.LayoutParams) Selected_feedback_person.getLayoutParams();
        if (a < b) {
            reParams.height = a;
            Selected_feedback_person.setLayoutParams(reParams);
            linearParams.height = a - DisplayUtils.dip2px(this, 42);
            fasd_footview.setLayoutParams(linearParams);
        } else if (a > b) {
            reParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            Selected_feedback_person.setLayoutParams(reParams);
            linearParams.height = b + DisplayUtils.dip2px(this, 42);
            fasd_footview.setLayoutParams(linearParams);
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // The caller must supply the "SelectedList", "showList" and "allList" extras as
        // SerializableList.
        SerializableList serializableList = (SerializableList) getIntent().getSerializableExtra("SelectedList");
        SelectedList = serializableList.getList();
        // The selected panel is hidden when nothing was selected before.
        if (SelectedList.size() <= 0) {
            Selected_feedback_person.setVisibility(View.GONE);
        } else {
            Selected_feedback_person.setVisibility(View.VISIBLE);
            createRecycler();
        }
        showList = ((SerializableList) getIntent().getSerializableExtra("showList")).getList();
        allList = ((SerializableList) getIntent().getSerializableExtra("allList")).getList();
        // init is true when no shown rows were passed in (a first opening); the visible rows are
        // then rebuilt from allList.
        boolean init = false;
        if (showList == null || showList.size() == 0) {
            init = true;
            showList = new ArrayList<>();
        }
        //数据处理
        for (int i = 0; i < allList.size(); i++) {
            // Every department gets its flags reset: not chosen, not open, and "isgetdata" false.
            Map map = allList.get(i);
            map.put("ischoice", false);
            map.put("isopen", false);
            //默认不是最底层
            map.put("isgetdata", false);
            //处理已选数据
            if (init && SelectedList.size() > 0) {
                for (int s = 0; s < SelectedList.size(); s++) {
                    if (CommonUtils.getO(SelectedList.get(s), "dept_id").equals(CommonUtils.getO(allList.get(i), "dept_id"))) {
                        map.put("ischoice", true);
                    }
                }
            }
            //dept_level为2的部门初始显示
            if (Integer.valueOf(CommonUtils.getO(map, "dept_level")) == 2) {
                if (init) {
                    map.put("isshow", true);
                    showList.add(map);
                }
            } else {
                map.put("isshow", false);
            }
            allList.set(i, map);
        }

        deptAdapter = new SelectResponsibleDepartmentAdapter(this, showList, allList);
        fasd_listview.setAdapter(deptAdapter);
        //确认
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The returned key is "selectedList", not the "SelectedList" key read in init; the
                // caller must read the new key.
                SerializableList sl = new SerializableList();
                sl.setList(SelectedList);
                SerializableList showlist = new SerializableList();
                showlist.setList(showList);
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectedList", sl);
                bundle.putSerializable("showList", showlist);
                Intent mIntent = new Intent();
                mIntent.putExtras(bundle);
                //设置返回数据
                setResult(200, mIntent);
                //关闭当前页面
                finish();
            }
        });
        //    定义点击事件
        fasd_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
                Map map = showList.get(i);
                boolean ischoice = Boolean.valueOf(CommonUtils.getO(showList.get(i), "ischoice"));
                // A row that is already chosen is deselected, and the first SelectedList entry
                // with the same dept_id is removed.
                if (ischoice) {
                    map.put("ischoice", false);
                    for (int s = 0; s < SelectedList.size(); s++) {
                        if (CommonUtils.getO(map, "dept_id").equals(CommonUtils.getO(SelectedList.get(s), "dept_id"))) {
                            SelectedList.remove(s);
                            break;
                        }
                    }
                    createRecycler();
                } else {
                    // A newly chosen row makes the panel visible; updating SelectedList and the
                    // chips is handed to ClaimsController, together with groupHandler.
                    map.put("ischoice", true);
                    Selected_feedback_person.setVisibility(View.VISIBLE);
                    //手动赋值
                    ClaimsController.ChangeSelecedList("dept_id", SelectedList, showList, i, selectedTradePersonaAdapter, determine, groupHandler);
                }
                // The changed map is written back and the adapter refreshed so the row shows its
                // new state.
                showList.set(i, map);
                deptAdapter.setData(showList , allList);

            }
        });
    }

    /**
     * 加载已选择
     */
    private void createRecycler() {
        // The chip adapter is created once and given groupHandler so that chip removals come back
        // as message 700.
        if (selectedTradePersonaAdapter == null) {
            selectedTradePersonaAdapter = new SelectedTradePersonaAdapter();
            selectedTradePersonaAdapter.setHandler(groupHandler);
            selectedTradePersonaAdapter.setNewData(getSelectedList());
            flowListView.setAdapter(selectedTradePersonaAdapter);
        } else {
            selectedTradePersonaAdapter.setNewData(getSelectedList());
        }
        // The button text is reset each time the chips change, and the panel height is then
        // recalculated from the new chip height.
        determine.setText("确定");
        setHeight();
    }

    /**
     * 构建已选择的数据
     */
    private List<String> getSelectedList() {
        // Chip labels are the "dept_name_all" values, in SelectedList order.
        List<String> selecteList = new ArrayList<>();
        for (int i = 0; i < SelectedList.size(); i++) {
            selecteList.add(CommonUtils.getO(SelectedList.get(i), "dept_name_all"));
        }
        return selecteList;
    }


}
