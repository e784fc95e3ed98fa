/*
 * Shows a department tree for the announcement, lets the user tick and untick departments, and
 * hands the choices back to the caller. init takes the selected list, the previous display list
 * and the full list from the intent and resets the per-row flags. On a first opening it also
 * builds the display list from the level-one departments. Ticks update SelectedList, the row maps
 * in showList and a strip of chips holding the selected names. groupHandler handles chip deletion
 * (700), chip refresh (800) and resizing with a scroll to the bottom (900).
 */
package com.zx.imoa.Module.groupannouncement.activity;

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

import com.zx.imoa.Module.FOL.ExpensesClaims.tools.ClaimsController;
import com.zx.imoa.Module.FOL.TravelClaims.adapter.SelectedTradePersonaAdapter;
import com.zx.imoa.Module.FOL.TravelClaims.tools.TBFoldLayout;
import com.zx.imoa.Module.groupannouncement.adapter.SelectDeptAdapter;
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

/**
 * 选择部门
 */

public class SelectNoticeDepartmentActivity extends BaseActivity {

    @BindView(id = R.id.feedback_determine)
    private TextView determine;//确定按钮

    //已选部门
    @BindView(id = R.id.fasd_footview)
    private TextView fasd_footview;
    //已选部门
    @BindView(id = R.id.feedback_person)
    private RelativeLayout Selected_feedback_person;

    @BindView(id = R.id.feedback_flowLayout)
    private TBFoldLayout flowListView;

    //部门
    @BindView(id = R.id.fasd_listview)
    private NoScrollListView fasd_listview;

    @BindView(id = R.id.fasd_sc)
    private ScrollView fasd_sc;


    /**
     * Created lazily by createRecycler and reused afterwards.
     */
    private SelectedTradePersonaAdapter selectedTradePersonaAdapter = null;
    private SelectDeptAdapter deptAdapter = null;

    /**
     * Selected departments, matched to rows by dept_id. msg.arg1 in message 700 is an index into
     * this list.
     */
    private List<Map<String,Object>> SelectedList = new ArrayList<Map<String,Object>>();//已选择的部门
    private List<Map<String,Object>> allList = new ArrayList<Map<String,Object>>();//公用的数据集合
    /**
     * Rows currently displayed. When it arrives empty, init fills it from allList.
     */
    private List<Map<String,Object>> showList = new ArrayList<Map<String,Object>>();//显示的数据集合

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_notice_department;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("通知部门");
        init();
    }

    private void setHeight()
    {
        // The selected-chip box is capped at half the screen. With a 1920 px screen and 42dp equal
        // to 126 px, height2 is 960. A flow height of 1000 gives height1 1126, so the box gets 960
        // and the footer gets 834.
        int height2 = CommonUtils.getScreenHeight(this)/2;
        int height1 = (int)flowListView.getHeight()+DisplayUtils.dip2px(this,42);
        LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams)fasd_footview.getLayoutParams();
        RelativeLayout.LayoutParams relatedParams = (RelativeLayout.LayoutParams)Selected_feedback_person.getLayoutParams();
        // When the two heights are equal, neither branch runs and the layout params stay as they
        // were.
        if(height2 < height1)
        {
            relatedParams.height = height2;
            Selected_feedback_person.setLayoutParams(relatedParams);
            linearParams1.height = height2-DisplayUtils.dip2px(this,42);
            fasd_footview.setLayoutParams(linearParams1);
        }else if(height2 > height1)
        {
            relatedParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            Selected_feedback_person.setLayoutParams(relatedParams);
            linearParams1.height = height1+DisplayUtils.dip2px(this,42);
            fasd_footview.setLayoutParams(linearParams1);

        }
    }

    private void  init(){
        // The caller must supply all three extras, each as a SerializableList.
        SerializableList list1 = (SerializableList)getIntent().getSerializableExtra("SelectedList");
        SelectedList = list1.getList();
        // With no incoming selection, the chip strip is hidden and createRecycler is not called
        // here.
        if(SelectedList.size()<=0)
        {
            Selected_feedback_person.setVisibility(View.GONE);
        }else
        {
            Selected_feedback_person.setVisibility(View.VISIBLE);
            createRecycler();
        }

        SerializableList list2 = (SerializableList)getIntent().getSerializableExtra("showList");
        showList = list2.getList();

        SerializableList list3 = (SerializableList)getIntent().getSerializableExtra("allList");
        allList = list3.getList();

        // A missing or empty showList marks the first opening. Only then are selections copied
        // into the row flags and the level-one rows added.
        boolean isfirstIn =false;
        if(showList == null || showList.size()==0){
            showList = new ArrayList<Map<String, Object>>();
            isfirstIn = true;
        }
        for (int i = 0; i < allList.size(); i++) {
            Map<String,Object> map = allList.get(i);
            // These three flags are reset on every row of allList at each opening.
            map.put("ischoice", false);//是否选择
            map.put("isopen",false);//是否展开
            map.put("isgetdata",false);//是否获取过数据

            if(isfirstIn&&SelectedList.size()>0)
            {
                for (int j = 0; j < SelectedList.size(); j++) {
                    // Rows are matched on the dept_id string value. Several matching selections
                    // still set the flag only once.
                    if(CommonUtils.getO(SelectedList.get(j),"dept_id").equals(CommonUtils.getO(allList.get(i),"dept_id"))){
                        map.put("ischoice", true);//是否选择
                    }
                }
            }

            // dept_level must be a numeric string, because Integer.valueOf throws on anything
            // else. Deeper rows get isshow false. Level-one rows on later openings get no isshow
            // update.
            int dept_level = Integer.valueOf(CommonUtils.getO(map,"dept_level"));

            if(dept_level ==1){
                if(isfirstIn){
                    map.put("isshow", true);//是否显示
                    showList.add(map);
                }}else
            {
                map.put("isshow", false);//是否显示
            }
            allList.set(i,map);
        }

        deptAdapter = new SelectDeptAdapter(this, showList, allList);
        fasd_listview.setAdapter(deptAdapter);

        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SerializableList list = new SerializableList();
                list.setList(SelectedList);
                SerializableList list2 = new SerializableList();
                list2.setList(showList);
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectedList",list);
                bundle.putSerializable("showList",list2);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // Result code 200 is returned, but the caller checks only the request code and
                // whether data is present.
                setResult(200,intent);
                finish();
            }
        });

        //点击选择或取消选择
        fasd_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Toggles the tapped row's ischoice flag and keeps SelectedList and the chips in
                // step.
                Map<String,Object> map = showList.get(position);
                boolean is = Boolean.valueOf(CommonUtils.getO(showList.get(position),"ischoice"));
                if(is){
                    map.put("ischoice", false);//是否选择
                    // Only the first selection with the same dept_id is removed, and the chips are
                    // then rebuilt.
                    for (int i = 0; i <SelectedList.size(); i++) {
                        if(CommonUtils.getO(map,"dept_id").equals(CommonUtils.getO(SelectedList.get(i),"dept_id")))
                        {
                            SelectedList.remove(i);
                            break;
                        }
                    }
                    createRecycler();

                }else
                {
                    map.put("ischoice",true);
                    Selected_feedback_person.setVisibility(View.VISIBLE);
                    // SelectedList is not changed here. ClaimsController.ChangeSelecedList is
                    // given the key, both lists, the position, the chip adapter, the confirm
                    // button and groupHandler.
                    ClaimsController.ChangeSelecedList("dept_id",SelectedList,showList,position,selectedTradePersonaAdapter,determine,groupHandler);
                }
                showList.set(position,map);
                // The updated row is pushed back so the list redraws with the new flag.
                deptAdapter.setData(showList,allList);
            }
        });
    }

    private void createRecycler(){
        // The adapter is built and wired to groupHandler only once; later calls just replace its
        // names.
        if(selectedTradePersonaAdapter==null)
        {
            selectedTradePersonaAdapter = new SelectedTradePersonaAdapter();
            selectedTradePersonaAdapter.setHandler(groupHandler);
            selectedTradePersonaAdapter.setNewData(getSelectedList());
            flowListView.setAdapter(selectedTradePersonaAdapter);
        }else
        {
            selectedTradePersonaAdapter.setNewData(getSelectedList());
        }
        // The confirm button text is reset to 确定 on every refresh.
        determine.setText("确定");
        setHeight();
    }

    private List<String> getSelectedList(){
        List<String> list = new ArrayList<String>();
        for (int j = 0; j < SelectedList.size(); j++) {
            // Chips show dept_name_all in SelectedList order, so a chip's index equals its
            // department's index in SelectedList.
            list.add(CommonUtils.getO(SelectedList.get(j), "dept_name_all"));
        }
        return  list;
    }

    private Handler groupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 700://删除
                    // The id is read first because the entry is removed only after the matching
                    // row in showList has been unticked.
                    String id = SelectedList.get(msg.arg1).get("dept_id").toString();
                    // Only showList is searched, so a selected department that is not displayed
                    // has no row flag cleared here.
                    for (int i = 0; i < showList.size(); i++) {
                        if(id.equals(CommonUtils.getO(showList.get(i),"dept_id")))
                        {
                            Map<String,Object> map =showList.get(i);
                            map.put("ischoice", false);//是否选择
                            showList.set(i,map);
                            break;
                        }
                    }
                    deptAdapter.setData(showList,allList);
                    SelectedList.remove(msg.arg1);
                    createRecycler();
                    break;
                case 800:
                    createRecycler();
                    break;
                case 900:
                    setHeight();
                    // The scroll is posted so it runs after the new heights are laid out, leaving
                    // the view at the bottom.
                    fasd_sc.post(new Runnable() {
                        @Override
                        public void run() {
                            fasd_sc.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                    break;
            }
        }
    };
}
