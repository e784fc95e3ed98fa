/*
 * Fills a mortgage-pack basic-info form from the static MortgagePackMakeActivity.mp_map. The user
 * can edit the loan amount and the validity dates and link further contracts, and the parent reads
 * the values back through getmap. onCreateView binds the views and onActivityCreated attaches the
 * listeners. refesh must then run to load mp_map into map and call setmsg, which fills the views,
 * opens the contract dialog when contracts exist, and measures the layout. The dialog answers
 * through handler, which updates the contract numbers, stores the linked ids and merges the house
 * certificates without duplicates.
 */
package com.zx.imoa.Module.MortgagePackMake.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.Module.MortgagePackMake.activity.MortgagePackMakeActivity;
import com.zx.imoa.Module.MortgagePackMake.adapter.MortgagePackHouseAdapter;
import com.zx.imoa.Module.MortgagePackMake.dialog.MortgagePackMakeProtocolDialog;
import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseFragment;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MortgagePackMakeBasicFragment extends BaseFragment {

    // 布局
    private View view;

    // 信息
    private TextView tv_cre_per_name; // 客户名称
    private TextView tv_loca_num;     // 贷款账号
    private RelativeLayout rl_htbh;   // 关联合同
    private TextView tv_protocol_id_year_num; // 合同编号
    private TextView tv_product_top_type_name;// 大类
    private TextView tv_product_sub_type_name;// 小类
    private NoScrollListView nslv_houselist;// 产证信息
    private TextView xing1;
    private EditText et_cre_pledge_mon;// 贷款金额
    private TextView xing2;
    private RelativeLayout rl_other_date;
    private TextView tv_other_start_date;
    private TextView zhi;
    private TextView tv_other_end_date;

    private Map<String,Object> map = null;
    private List<Map<String,Object>> address_list = null;
    private MortgagePackHouseAdapter mph_adapter = null;
    private LinearLayout ll_more_big;// 展开按钮
    private LinearLayout ll_more_small;// 收起按钮

    private LinearLayout ll_sum;// 总布局
    private RelativeLayout rl_up;// 上半布局
    private LinearLayout ll_down;// 下半布局
    /**
     * Pixel heights filled in by the layout callbacks in sethigh. sum_down_high is the space left
     * for rl_up once ll_down's height is taken from the total.
     */
    private int up_high = 0;
    private int down_high = 0;
    private int sum_high = 0;
    private int sum_down_high = 0;

    // 合同信息
    private List<Map<String, Object>> protocol_list = new ArrayList<>();
    /**
     * Set only by handler from the dialog result. It stays "" until a contract is linked, and
     * getmap returns it as protocol_ids.
     */
    private String ifc_cre_loan_protocol_info_id = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 加载布局
        view = inflater.inflate(R.layout.fragment_mortgage_pack_make_basic, container, false);

        // 信息
        tv_cre_per_name =  view.findViewById(R.id.tv_cre_per_name);
        tv_loca_num =  view.findViewById(R.id.tv_loca_num);
        rl_htbh = view.findViewById(R.id.rl_htbh);
        tv_protocol_id_year_num = view.findViewById(R.id.tv_protocol_id_year_num);
        tv_product_top_type_name =  view.findViewById(R.id.tv_product_top_type_name);
        tv_product_sub_type_name =  view.findViewById(R.id.tv_product_sub_type_name);
        nslv_houselist =  view.findViewById(R.id.nslv_houselist);
        xing1 =  view.findViewById(R.id.xing1);
        et_cre_pledge_mon =  view.findViewById(R.id.et_cre_pledge_mon);
        xing2 =  view.findViewById(R.id.xing2);
        rl_other_date =  view.findViewById(R.id.rl_other_date);
        tv_other_start_date =  view.findViewById(R.id.tv_other_start_date);
        zhi =  view.findViewById(R.id.zhi);
        tv_other_end_date =  view.findViewById(R.id.tv_other_end_date);

        ll_more_big=view.findViewById(R.id.ll_more_big);
        ll_more_small=view.findViewById(R.id.ll_more_small);
        ll_sum=view.findViewById(R.id.ll_sum);
        rl_up=view.findViewById(R.id.rl_up);
        ll_down=view.findViewById(R.id.ll_down);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 关联合同事件
        rl_htbh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // protocol_list starts empty and is only replaced in setmsg, so before refesh, or
                // when the data has no contracts, this shows the toast instead.
                if (protocol_list.size() > 0){
                    new MortgagePackMakeProtocolDialog(getActivity(),protocol_list, handler).showDialog();
                }else {
                    ToastUtils.getInstance().showShortToast("未找到可关联合同");
                }
            }
        });

        // 有效期事件
        rl_other_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBotttomTwoDateTimerDialog(
                        "有效期",
                        tv_other_start_date.getText()+"",
                        tv_other_end_date.getText()+"",
                        new DialogCallbackImplString(){

                    @Override
                    public void onString(String str) {
                        // An empty result leaves both dates and the separator unchanged.
                        if ("".equals(str)) {
                            return;
                        }
                        zhi.setVisibility(View.VISIBLE);
                        // The result holds the start date before the comma and the end date after
                        // it.
                        String[] time = str.split(",");
                        String strdaozhishijian = time[0];
                        String strxingshizhixingqi = time[1];
                        tv_other_start_date.setText(strdaozhishijian);
                        tv_other_end_date.setText(strxingshizhixingqi);

                    }

                    @Override
                    public void onPosition(int position) {

                    }
                });
            }
        });

        // 合同展示事件控制
        ll_more_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts rl_up back to its natural height, which undoes the clipping done in
                // sethigh, and hides the expand button.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_up.getLayoutParams();
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                rl_up.setLayoutParams(params);
                ll_more_big.setVisibility(View.GONE);
            }
        });

        // 贷款金额输入框限制
        et_cre_pledge_mon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //监听当前输入是否是小数，如果小数点后大于6位则截断
                if (s.toString().contains(".")) {
                    // Digits after the point are counted as length - 1 - index of the point. For
                    // example, "1.1234567" gives 9 - 1 - 1 = 7, which is more than 6, so it is cut
                    // to index + 7, giving "1.123456". setText runs this watcher again with the
                    // shorter text.
                    if (s.length() - 1 - s.toString().indexOf(".") > 6) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 7);
                        et_cre_pledge_mon.setText(s);
                        et_cre_pledge_mon.setSelection(s.length());
                    }
                }

                // substring(0) is the whole trimmed text, so this only matches input that is
                // exactly ".". The field is cleared, and the "0." built in s is used only by the
                // checks below and is never written back.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_cre_pledge_mon.setText("");
                }

                // A leading zero may only be followed by a point. For example, "05" is cut back to
                // "0" with the cursor after it, and the method returns.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_cre_pledge_mon.setText(s.subSequence(0, 1));
                        et_cre_pledge_mon.setSelection(1);
                        return;
                    }
                }

                // Without a point, the number is capped at four digits. For example, typing
                // "12345" leaves "1234" with the cursor at the end.
                if (!s.toString().contains(".") && s.toString().trim().length() > 4){
                    if (!s.toString().substring(4, 5).equals(".")){
                        et_cre_pledge_mon.setText(s.subSequence(0, 4));
                        et_cre_pledge_mon.setSelection(4);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected View getfragmentView() {
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            System.out.println("MortgagePackMakeBasicFragment,可见");
        }else {
            System.out.println("MortgagePackMakeBasicFragment,不可见");
        }
    }

    /**
     * 页面刷新
     */
    public void refesh(){
        // 获取传值
        map = MortgagePackMakeActivity.mp_map;

        // 拿到数据给各个控件赋值
        setmsg();
    }

    /**
     * 供父页面取值的方法
     */
    public Map<String, Object> getmap() {
        // Reads the current widget values on each call, trimmed, so it reflects any edits made
        // after setmsg.
        Map<String, Object> retuenmap = new HashMap<>();

        retuenmap.put("protocol_ids", ifc_cre_loan_protocol_info_id);
        retuenmap.put("cre_pledge_mon", et_cre_pledge_mon.getText().toString().trim());
        retuenmap.put("other_start_date", tv_other_start_date.getText().toString().trim());
        retuenmap.put("other_end_date", tv_other_end_date.getText().toString().trim());

        return retuenmap;
    }

    /**
     * Needs map set by refesh and the views bound by onCreateView. It builds a new house adapter
     * each time, so certificates merged earlier by handler are replaced by the base list.
     */
    private void setmsg() {
        // 拿到数据给各个控件赋值
        // 客户名称
        tv_cre_per_name.setText(CommonUtils.getO(map, "cre_per_name"));
        // 贷款账号
        tv_loca_num.setText(CommonUtils.getO(map, "loca_num"));
        // 合同编号
        tv_protocol_id_year_num.setText(CommonUtils.getO(map, "protocol_id_year_num"));
        // 大类
        tv_product_top_type_name.setText(CommonUtils.getO(map, "product_top_type_name"));
        // 小类
        tv_product_sub_type_name.setText(CommonUtils.getO(map, "product_sub_type_name"));
        // 产证信息
        address_list = CommonUtils.getList(map, "houseList");
        // address_list stays the base certificate list; handler merges the linked contracts'
        // houses into a copy and leaves this list unchanged.
        mph_adapter = new MortgagePackHouseAdapter(getActivity(), address_list);
        nslv_houselist.setAdapter(mph_adapter);
        // 贷款金额
        et_cre_pledge_mon.setText(CommonUtils.getO(map, "cre_pledge_mon"));
        // 开始时间
        tv_other_start_date.setText(CommonUtils.getO(map, "other_start_date"));
        // 结束时间
        tv_other_end_date.setText(CommonUtils.getO(map, "other_end_date"));

        // isback 非空时禁止编辑
        if("".equals(MortgagePackMakeActivity.isback)){
            et_cre_pledge_mon.setEnabled(true);
            rl_other_date.setEnabled(true);
        }else {
            et_cre_pledge_mon.setEnabled(false);
            rl_other_date.setEnabled(false);
        }

        // 合同信息
        if(!"".equals(CommonUtils.getO(map,"protocol_list"))){
            // The value is cast to a list of maps, which must be mutable because each entry is
            // given a "check" flag below.
            protocol_list = (List<Map<String, Object>>) map.get("protocol_list");// 关联合同
            if (protocol_list.size() > 0){
                // 初始化合同选中状态
                for(int i=0; i<protocol_list.size(); i++){
                    // Every contract starts unselected before the dialog is shown.
                    protocol_list.get(i).put("check", "0");
                }
                // The dialog opens on its own on each refresh that has contracts. Its selection
                // comes back through handler.
                new MortgagePackMakeProtocolDialog(getActivity(),protocol_list, handler).showDialog();
            }
        }

        // Measurement is queued after the new data is set, so it reads the heights from the next
        // layout pass.
        sethigh();// 控制合同信息的高度监听
    }

    // 关联合同后更新数据的handler
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what 541 are handled. obj must be a map that holds info_id, nums
            // and hou_list.
            if(msg.what ==541){
                Map<String, Object> getmap = (Map<String, Object>) msg.obj;
                ifc_cre_loan_protocol_info_id = CommonUtils.getO(getmap,"info_id");
                Log.i("wsy",ifc_cre_loan_protocol_info_id);
                // The text is rebuilt from the base contract number each time, so a later
                // selection replaces the previously linked numbers. For example, base "A1" with
                // nums "B2" shows "A1、B2".
                String str = CommonUtils.getO(map,"protocol_id_year_num");
                String xiangguanhetong = CommonUtils.getO(getmap,"nums");
                if(!"".equals(xiangguanhetong)){
                    str = str+ "、" + CommonUtils.getO(getmap,"nums");
                }
                tv_protocol_id_year_num.setText(str);

                // 被关联合同的产证信息
                List<Map<String, Object>> distinct_list = new ArrayList<>();
                List<Map<String, Object>> related_list = (List<Map<String, Object>>) getmap.get("hou_list");

                // 默认信息的产证 + 被关联合同的产证
                List<Map<String, Object>> merged_list = new ArrayList<>();
                // The merge starts from the base list, so houses from a previous selection are not
                // carried into a new one.
                merged_list.addAll(address_list);
                merged_list.addAll(related_list);

                // 去重，以"房产地址"判断是否相同
                if (merged_list.size() > 0) {
                    // The first entry is added before the loop, and the loop still checks it
                    // again, finds its own address and skips it. Each later entry is kept only if
                    // no kept entry has the same house_address. For example, addresses X, Y, X
                    // become X, Y, keeping the first occurrence.
                    distinct_list.add(merged_list.get(0));
                }
                for (int i = 0; i < merged_list.size(); i++){
                    boolean b = false;
                    for (int j = 0; j < distinct_list.size(); j++) {
                        if (merged_list.get(i).get("house_address").equals(distinct_list.get(j).get("house_address"))) {
                            b = true;
                        }
                    }
                    if (b == false) {
                        distinct_list.add(merged_list.get(i));
                    }
                }

                // 去重后的产证信息
                mph_adapter.setDataList(distinct_list);
            }
        }
    };

    /**
     * Registers three one-shot layout callbacks. The ll_sum callback is added last and reads
     * up_high and down_high, which the other two callbacks store.
     */
    private void sethigh(){
        //获取view的高度
        getViewWidth(rl_up, new OnViewListener() {
            @Override
            public void onView(int width, int height) {
                up_high = height;
            }
        });

        //获取view的高度
        getViewWidth(ll_down, new OnViewListener() {
            @Override
            public void onView(int width, int height) {
                down_high = height;
            }
        });

        //获取view的高度
        getViewWidth(ll_sum, new OnViewListener() {
            @Override
            public void onView(int width, int height) {
                sum_high = height;

                // 算出产证信息可显示区域的高度
                sum_down_high = sum_high - down_high;
                // For example, with a total of 1000 and a lower part of 400, 600 is available. If
                // rl_up measures 800, it is clipped to 600 and the expand button is shown; if it
                // fits, nothing changes.
                if (sum_down_high < up_high){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_up.getLayoutParams();
                    params.height = sum_down_high;
                    rl_up.setLayoutParams(params);
                    ll_more_big.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //回调接口
    public interface OnViewListener {
        void onView(int width, int height);
    }

    //获取View控件的宽高
    public static void getViewWidth(final View view, final OnViewListener onViewListener) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 移除监听
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 调用回调接口
                if (onViewListener != null) {
                    onViewListener.onView(view.getWidth(), view.getHeight());
                }
            }

        });
    }

}
