/*
 * Shows a paged, filterable list of customer protocols and submits print requests for chosen ones.
 * onCreate wires the views and asks for the region list; only when that reply reaches the handler
 * is the first page requested, and each page reply goes through handler what 0 into setList, which
 * merges it into Data and drives the adapter. The header button switches to a selection mode where
 * rows carry a "check" flag; confirming joins the checked ids, asks for a region and a
 * confirmation, then sendPrint posts the request. Every server reply meets in one Handler keyed by
 * msg.what, which is also handed to the adapter.
 */
package com.zx.imoa.Module.AgreementSelect.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.AgreementSelect.adapter.AgreementSelectAdapter;
import com.zx.imoa.Module.AgreementSelect.dialog.ScreenAgreementDialog;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 协议选择列表（打印申请）
 */
public class AgreementSelectActivity extends BaseActivity {
    // 具体数据
    private List<Map<String, Object>> city_list = new ArrayList<>();
    /**
     * Region display names for the region wheel, filled in the same order as city_list, so a wheel
     * position indexes both lists.
     */
    private List<String> city = new ArrayList<>();
    /**
     * Rows of the most recent page reply; setList appends them to Data.
     */
    private List<Map<String, Object>> List = new ArrayList<>();
    /**
     * All rows the adapter shows; a row counts as selected when its "check" value is "1".
     */
    private List<Map<String, Object>> Data = new ArrayList<>();

    /**
     * While true, a pull-down refresh does not reload the list.
     */
    private boolean is_choose = false;// 是否进入选择
    /**
     * Kept at 0 or 1 so the empty footer is added at most once and removed only when present.
     */
    private int mFooterViewInfos = 0;// 上次添加空布局状态
    /**
     * True when the pending reply is a fresh first page (Data is cleared first), false for a
     * load-more page that is appended.
     */
    private Boolean empty = true;
    private View footView;

    private int page = 1;
    private int page_size = 10;

    private String date_type = "1";// 1：期满 2：签约
    private String sort_name = "1";
    private String sort_order = "1";
    private String searchInfo = "";// 搜索信息
    private String start_date = "";// 开始时间
    private String end_date = "";// 结束时间
    private Map<String, Object> info_map = new HashMap<>();

    private String prot_code = "";// 选择的协议编号 , 隔开
    private String name = "";// 选择的客户
    private String region_number = "";// 选择的城市编号号

    // 控件
    @BindView(id = R.id.head_im_back)
    private ImageView head_im_back;
    @BindView(id = R.id.head_title)
    private TextView head_title;
    @BindView(id = R.id.head_tv_cancel)
    private TextView head_tv_cancel;
    @BindView(id = R.id.head_other)
    private TextView head_other;

    @BindView(id = R.id.rl_refresh)
    private RelativeLayout rl_refresh;
    @BindView(id = R.id.tv_screen_info)
    private TextView tv_screen_info;
    @BindView(id = R.id.ll_screen)
    private LinearLayout ll_screen;
    @BindView(id = R.id.rl_screen)
    private RelativeLayout rl_screen;

    @BindView(id = R.id.ptrl_agreement)
    private PullToRefreshLayout ptrl_agreement;
    @BindView(id = R.id.ptlv_agreement)
    private PullableListView ptlv_agreement;

    @BindView(id = R.id.rl_no_data)
    private RelativeLayout rl_no_data;

    private AgreementSelectAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        head_title.setText(getIntent().getStringExtra("menuname"));
        MyListener myListener = new MyListener();
        ptrl_agreement.setOnRefreshListener(myListener);
        // Inflated once and reused as the list footer shown when a page comes back empty.
        footView = LayoutInflater.from(AgreementSelectActivity.this).inflate(R.layout.body_zanwu, null);

        init();
        // The first list query is not issued here; it runs when the region reply arrives in
        // handler case 1, so rows load only after the regions.
        getCity();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_agreement_select;
    }

    /**
     * Each callback posts to a local Handler right after issuing the request, so the spinner
     * finishes on the next main-loop pass rather than when the reply arrives.
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @SuppressLint("HandlerLeak")
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }
            };

            // In selection mode Data is not reloaded, so checked rows are not replaced; rl_refresh
            // is hidden in that mode as well.
            if (!is_choose) {
                page = 1;
                getHttp(true);
            }

            handler.sendEmptyMessage(1);
        }

        @SuppressLint("HandlerLeak")
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }
            };
            // page advances before the request whatever its outcome; getHttp(false) makes setList
            // append instead of replace.
            page++;
            getHttp(false);

            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Puts the screen into browse mode, seeds info_map with the filter dialog titles and default
     * filter values, and wires the header and filter click handlers.
     */
    private void init() {
        // 初始进入默认为选择效果
        is_choose = false;
        head_other.setText("选择");
        head_im_back.setVisibility(View.VISIBLE);
        head_tv_cancel.setVisibility(View.GONE);
        rl_screen.setVisibility(View.VISIBLE);
        rl_refresh.setVisibility(View.VISIBLE);

        // 默认值
        info_map.put("title_search", "搜索");
        info_map.put("title_date", "日期");
        info_map.put("title_sort_type", "排序项");
        info_map.put("title_sort_mode", "排序方式");
        info_map.put("date_type", date_type);
        info_map.put("sort_name", sort_name);
        info_map.put("sort_order", sort_order);

        // Leaves selection mode: restores the browse header, unchecks every row and redraws
        // through the existing adapter.
        head_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                is_choose = false;
                head_other.setText("选择");
                head_im_back.setVisibility(View.VISIBLE);
                head_tv_cancel.setVisibility(View.GONE);
                rl_screen.setVisibility(View.VISIBLE);
                rl_refresh.setVisibility(View.VISIBLE);

                for (int i = 0; i < Data.size(); i++) {
                    Data.get(i).put("check", "0");
                }

                adapter.setData(Data, is_choose);
            }
        });

        // One button serves two states told apart by its text: "选择" enters selection mode and "确定"
        // submits the checked rows.
        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("选择".equals(head_other.getText())) {
                    is_choose = true;
                    head_other.setText("确定");
                    head_im_back.setVisibility(View.GONE);
                    head_tv_cancel.setVisibility(View.VISIBLE);
                    rl_screen.setVisibility(View.GONE);
                    rl_refresh.setVisibility(View.GONE);

                    for (int i = 0; i < Data.size(); i++) {
                        Data.get(i).put("check", "0");
                    }

                    // Entering selection mode builds a new adapter with is_choose true and sets it
                    // on the list, replacing the one setList created.
                    adapter = new AgreementSelectAdapter(AgreementSelectActivity.this, Data, is_choose, handler);
                    ptlv_agreement.setAdapter(adapter);
                } else if ("确定".equals(head_other.getText())) {
                    prot_code = "";
                    name = "";
                    // Each checked row adds a leading separator that is stripped afterwards, e.g.
                    // ids 7 and 9 give ",7,9" and then "7,9".
                    for (int i = 0; i < Data.size(); i++) {
                        // 选中的
                        if ("1".equals(CommonUtils.getO(Data.get(i), "check"))) {
                            prot_code += "," + CommonUtils.getO(Data.get(i), "mwf_inve_clerk_protocol_id");
                            name += "、" + CommonUtils.getO(Data.get(i), "cus_name");
                        }
                    }

                    // An empty prot_code means no row had check "1", so nothing is submitted.
                    if (prot_code.length() <= 0) {
                        ToastUtils.getInstance().showShortToast("请至少选择一个协议！");
                        return;
                    }

                    prot_code = prot_code.substring(1);
                    name = name.substring(1);
                    name = CommonUtils.threeClear(name.split("、"), "、");

                    // The wheel position indexes city_list, which lines up with city because both
                    // were filled together in handler case 1.
                    showBottomWheelDialog("地域", 0, city, new DialogCallback() {
                        @Override
                        public void onPosition(int position) {
                            region_number = CommonUtils.getO(city_list.get(position), "region_number");
                            String content = "是否确定为<font color='#ff8d01'>" + name + "</font>提交打印协议申请";
                            showCenterButtonDialog("取消", "确定", content, new DialogCallback() {
                                @Override
                                public void onPosition(int position) {
                                    // Only callback position 3 leads to submission; any other
                                    // position leaves the selection as it is.
                                    if (position == 3) {
                                        // 提交打印申请
                                        sendPrint();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });

        ll_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's returned map is merged into info_map, so keys it leaves out keep
                // their earlier values; the filter fields are then read back and the list restarts
                // at page 1.
                new ScreenAgreementDialog(AgreementSelectActivity.this, info_map, new DialogCallbackMap() {
                    @Override
                    public void onMap(Map<String, Object> map) {
                        info_map.putAll(map);
                        searchInfo = CommonUtils.getO(info_map, "searchInfo");
                        date_type = CommonUtils.getO(info_map, "date_type");
                        start_date = CommonUtils.getO(info_map, "start_date");
                        end_date = CommonUtils.getO(info_map, "end_date");
                        sort_name = CommonUtils.getO(info_map, "sort_name");
                        sort_order = CommonUtils.getO(info_map, "sort_order");

                        page = 1;
                        getHttp(true);
                    }
                }).showScreenDialog();
            }
        });
    }

    /**
     * Requests the region list; the reply is forwarded to handler as what 1.
     */
    private void getCity() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetRegionListMoa);
        map.put("isSucessClose", 1);

        httpUtils.asyncPostMsg(AgreementSelectActivity.this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Posts the query for the current page and filters; the reply reaches handler as what 0, and
     * is_fresh is kept in empty so setList knows whether to replace or append.
     */
    private void getHttp(boolean is_fresh) {
        empty = is_fresh;

        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCustomerProtocolList);
        map.put("page", page);
        map.put("page_size", page_size);
        map.put("sort_name", sort_name);
        map.put("sort_order", sort_order);
        map.put("searchInfo", searchInfo);
        // 1：期满 2：签约
        if ("1".equals(date_type)) {
            map.put("begin_of_date_start", "");
            map.put("begin_of_date_end", "");
            map.put("end_of_date_start", start_date);
            map.put("end_of_date_end", end_date);
        } else if ("2".equals(date_type)) {
            map.put("begin_of_date_start", start_date);
            map.put("begin_of_date_end", end_date);
            map.put("end_of_date_start", "");
            map.put("end_of_date_end", "");
        }

        httpUtils.asyncPostMsg(AgreementSelectActivity.this, map, new HttpMsgCallbackImpl() {
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Submits prot_code, either one id or several joined by commas, with the chosen region;
     * success reaches handler as what 3.
     */
    private void sendPrint() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_SaveProtocolPrintApply);
        map.put("mwf_inve_clerk_protocol_ids", prot_code);
        map.put("region_number", region_number);

        httpUtils.asyncPostMsg(AgreementSelectActivity.this, map, new HttpMsgCallbackImpl() {
            public void onSuccess(Message msg) {
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Runs on each page reply: updates the filter summary, replaces or extends Data, toggles the
     * empty state, and keeps the footer and adapter in step.
     */
    private void setList() {
        // 已选筛选
        if (!"".equals(start_date) && !"".equals(end_date)) {
            tv_screen_info.setVisibility(View.VISIBLE);
            if ("1".equals(date_type)) {
                tv_screen_info.setText(start_date + " 至 " + end_date + " 期满");
            } else if ("2".equals(date_type)) {
                tv_screen_info.setText(start_date + " 至 " + end_date + " 签约");
            }
        } else if ("".equals(start_date) && !"".equals(end_date)) {
            tv_screen_info.setVisibility(View.VISIBLE);
            if ("1".equals(date_type)) {
                tv_screen_info.setText(end_date + " 之前 期满");
            } else if ("2".equals(date_type)) {
                tv_screen_info.setText(end_date + " 之前 签约");
            }
        } else if (!"".equals(start_date) && "".equals(end_date)) {
            tv_screen_info.setVisibility(View.VISIBLE);
            if ("1".equals(date_type)) {
                tv_screen_info.setText(start_date + " 之后 期满");
            } else if ("2".equals(date_type)) {
                tv_screen_info.setText(start_date + " 之后 签约");
            }
        } else {
            tv_screen_info.setVisibility(View.GONE);
        }

        // A fresh query clears Data before the new page is added; load-more keeps earlier rows.
        if (empty) {
            Data.clear();
        }

        if (List != null && List.size() > 0) {
            Data.addAll(List);
        } else {
            // An empty page adds the footer, and the counter stops it being added twice.
            if (mFooterViewInfos <= 0) {
                ptlv_agreement.addFooterView(footView);
                mFooterViewInfos++;
            }
        }

        // With no rows at all the select button and the list are hidden and the no-data view is
        // shown.
        if (Data != null && Data.size() > 0) {
            head_other.setVisibility(View.VISIBLE);
            ptrl_agreement.setVisibility(View.VISIBLE);
            rl_no_data.setVisibility(View.GONE);
        } else {
            head_other.setVisibility(View.GONE);
            ptrl_agreement.setVisibility(View.GONE);
            rl_no_data.setVisibility(View.VISIBLE);
        }

        if (empty) {
            // The first fresh reply creates the adapter; later fresh replies remove any footer and
            // reuse the adapter.
            if (adapter == null) {
                adapter = new AgreementSelectAdapter(AgreementSelectActivity.this, Data, is_choose, handler);
                ptlv_agreement.setAdapter(adapter);
            } else {
                // 下拉刷新移除空布局
                if (mFooterViewInfos > 0) {
                    ptlv_agreement.removeFooterView(footView);
                    mFooterViewInfos = 0;
                }
                adapter.setData(Data, is_choose);
            }
        } else {
            // On load-more the adapter is refreshed in both branches; an empty page also adds the
            // footer when it is not already shown.
            if (List != null && List.size() > 0) {
                adapter.setData(Data, is_choose);
            } else {
                // 上拉加载展示空布局
                if (mFooterViewInfos <= 0) {
                    ptlv_agreement.addFooterView(footView);
                    mFooterViewInfos++;
                }
                adapter.setData(Data, is_choose);
            }
        }
    }

    /**
     * Runs on the main thread and dispatches on what: 0 a list page, 1 the region list, 2 one row
     * to print, 3 a submitted print request.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 查询数据
                    // msg.obj is cast to a list of row maps unchecked; setList reads it through
                    // the List field.
                    List = (List<Map<String, Object>>) msg.obj;
                    setList();
                    break;

                case 1:// 获取城市
                    city_list = (List<Map<String, Object>>) msg.obj;
                    // city grows in step with city_list so wheel positions match region entries.
                    for (int i = 0; i < city_list.size(); i++) {
                        city.add(CommonUtils.getO(city_list.get(i), "region_name"));
                    }

                    // The first page is requested only here, after the regions are in place.
                    page = 1;
                    getHttp(true);
                    break;

                case 2:// 单个协议提交打印
                    Map<String, Object> temp_map = (Map<String, Object>) msg.obj;
                    // The single row's id and customer name replace any earlier selection, then
                    // the same region and confirmation steps as the header button follow.
                    prot_code = CommonUtils.getO(temp_map, "mwf_inve_clerk_protocol_id");
                    name = CommonUtils.getO(temp_map, "cus_name");

                    showBottomWheelDialog("地域", 0, city, new DialogCallback() {
                        @Override
                        public void onPosition(int position) {
                            region_number = CommonUtils.getO(city_list.get(position), "region_number");
                            String content = "是否确定为<font color='#ff8d01'>" + name + "</font>提交打印协议申请";
                            showCenterButtonDialog("取消", "确定", content, new DialogCallback() {
                                @Override
                                public void onPosition(int position) {
                                    if (position == 3) {
                                        // 提交打印申请
                                        sendPrint();
                                    }
                                }
                            });
                        }
                    });
                    break;

                case 3:// 提交打印申请成功
                    Map<String, Object> str_map = (Map<String, Object>) msg.obj;
                    // line_up_number from the reply is shown as the number of requests queued
                    // ahead.
                    String content = "提交成功，您前面还有<font color='#ff8d01'>" + CommonUtils.getO(str_map, "line_up_number") + "</font>人排队！";

                    // Closing the dialog returns to browse mode and unchecks all rows, as the
                    // cancel button does.
                    showCenterButtonDialog("确定", content, new DialogCallback() {
                        @Override
                        public void onPosition(int position) {
                            is_choose = false;
                            head_other.setText("选择");
                            head_im_back.setVisibility(View.VISIBLE);
                            head_tv_cancel.setVisibility(View.GONE);
                            rl_screen.setVisibility(View.VISIBLE);
                            rl_refresh.setVisibility(View.VISIBLE);

                            for (int i = 0; i < Data.size(); i++) {
                                Data.get(i).put("check", "0");
                            }

                            adapter.setData(Data, is_choose);
                        }
                    });

                    break;

                default:
                    break;
            }
        }
    };
}
