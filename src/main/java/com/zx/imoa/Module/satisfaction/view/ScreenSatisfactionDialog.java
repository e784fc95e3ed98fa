/*
 * Builds a right-side filter panel where the user picks a date range and one of four sort orders,
 * then reports the choice through a DialogCallbackMap. The constructor reads the current and
 * default values from info_map. showScreenDialog builds and shows the dialog, and calls init to
 * wire the controls. Until commit, edits live only in the start_date, end_date and order_by_numint
 * fields. On commit they are written back into the same map, which is then passed to the callback.
 */
package com.zx.imoa.Module.satisfaction.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.Module.satisfaction.adapter.SatisfacitonCheckAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseDialog;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.BasicDialog;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.N)
public class ScreenSatisfactionDialog {
    private Dialog dialog;
    private TextView tv_start_date,tv_end_date,tv_reset,tv_commit,tv_title_date;
    private NoScrollListView nlv_sort;
    private LinearLayout ll_date;
    private SatisfacitonCheckAdapter sort_adapter;
    /**
     * This is the caller's map itself, not a copy, so commit overwrites its start_date, end_date
     * and order_by_num entries in place.
     */
    private Map<String,Object> info_map=new HashMap<>();
    private String start_date_defult="",end_date_defult="",title_date="";
    private String start_date="",end_date="";
    private Context context;
    private DialogCallbackMap callBack;
    private List<String> sortList=new ArrayList<>();
    /**
     * Zero-based index into sortList, while info_map stores the order one-based.
     */
    private int order_by_numint;
    public ScreenSatisfactionDialog(Context context,Map<String,Object> info_map,DialogCallbackMap callBack){
        this.context=context;
        this.info_map=info_map;
        this.callBack=callBack;
        title_date=CommonUtils.getO(info_map,"title_date");
        start_date=CommonUtils.getO(info_map,"start_date");
        end_date=CommonUtils.getO(info_map,"end_date");
        start_date_defult=CommonUtils.getO(info_map,"start_date_defult");
        end_date_defult=CommonUtils.getO(info_map,"end_date_defult");
        // order_by_num is one-based: "1" becomes index 0, the first sort label. A value that does
        // not parse as an integer makes the constructor throw.
        order_by_numint= Integer.valueOf(CommonUtils.getO(info_map,"order_by_num"))-1;

        // The order of these labels defines what each index means, so reordering them changes
        // which sort a stored order_by_num selects.
        sortList.add("平均分倒序");
        sortList.add("平均分正序");
        sortList.add("调查率倒序");
        sortList.add("调查率正序");
    }

    public void showScreenDialog(){
        dialog=new BaseDialog(context, R.style.CustomerDialog);
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_satisfaction_screen,null);
        tv_start_date= (TextView) view.findViewById(R.id.tv_start_date);
        tv_end_date= (TextView) view.findViewById(R.id.tv_end_date);
        nlv_sort= (NoScrollListView) view.findViewById(R.id.nlv_sort);
        ll_date= (LinearLayout) view.findViewById(R.id.ll_date);
        tv_title_date= (TextView) view.findViewById(R.id.tv_title_date);
        tv_reset= (TextView) view.findViewById(R.id.tv_reset);
        tv_commit= (TextView) view.findViewById(R.id.tv_commit);

        // init uses the views found above, so it has to run after these lookups.
        init();

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();

        Window window = dialog.getWindow();
        // 设置显示位置、大小和动画
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Integer math takes eighty percent of the screen width, rounded down to whole tenths:
        // 1080 gives 108*8 = 864 pixels, and 1085 also gives 864.
        wl.width= CommonUtils.getScreenWidth(context)/10*8;
        wl.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.RIGHT;
        window.setWindowAnimations(R.style.dialog_anim_right);
        window.setAttributes(wl);
    }

    //初始化
    private void init(){

        sort_adapter=new SatisfacitonCheckAdapter(context,sortList,order_by_numint);
        nlv_sort.setAdapter(sort_adapter);

        sort_adapter.setCusClickListener(new SatisfacitonCheckAdapter.addClickListener() {
            @Override
            public void selectClick(int position) {
                // Only records the index; nothing reaches info_map until commit.
                order_by_numint=position;
            }
        });

        //日期选择
        if(!"".equals(title_date)){
            ll_date.setVisibility(View.VISIBLE);
            tv_title_date.setText(title_date);
            tv_start_date.setText(start_date);
            tv_end_date.setText(end_date);
        }else {
            ll_date.setVisibility(View.GONE);
        }

        tv_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current start_date. A picked value replaces both the
                // field and the label, and onPosition does nothing.
                new BasicDialog(context).showDatePickerDialog("日期", start_date, new DialogCallbackImplString() {
                    @Override
                    public void onString(String pickDate) {
                        start_date=pickDate;
                        tv_start_date.setText(start_date);
                    }

                    @Override
                    public void onPosition(int postion) {

                    }
                },"","");
            }
        });

        tv_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the start picker, but for end_date.
                new BasicDialog(context).showDatePickerDialog("日期", end_date, new DialogCallbackImplString() {
                    @Override
                    public void onString(String pickDate) {
                        end_date=pickDate;
                        tv_end_date.setText(end_date);
                    }

                    @Override
                    public void onPosition(int postion) {

                    }
                },"","");
            }
        });

        //重置
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset restores the default range and the first sort order in the fields and
                // views only. info_map is left alone until commit.
                start_date=start_date_defult;
                end_date=end_date_defult;
                tv_start_date.setText(start_date_defult);
                tv_end_date.setText(end_date_defult);
                order_by_numint=0;
                if(sort_adapter==null){
                    sort_adapter=new SatisfacitonCheckAdapter(context,sortList,order_by_numint);
                    nlv_sort.setAdapter(sort_adapter);
                }else {
                    sort_adapter.setData(sortList,order_by_numint);
                }
            }
        });

        //确定
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When compareDate returns true for the pair, the dates are stored swapped:
                // start_date gets the end field's value and end_date gets the start field's.
                if(CommonUtils.compareDate(start_date,end_date)){
                    info_map.put("start_date",end_date);
                    info_map.put("end_date",start_date);
                }else {
                    info_map.put("start_date",start_date);
                    info_map.put("end_date",end_date);
                }
                // Converted back to one-based, so index 2 is stored as the Integer 3.
                info_map.put("order_by_num",order_by_numint+1);
                // The callback gets info_map already updated, and the dialog is dismissed after it
                // returns.
                callBack.onMap(info_map);
                dialog.dismiss();
            }
        });
    }
}
