/*
 * Shows a paged, searchable list of credit protocols and lets the user tick several rows, or
 * handle one row arriving through the handler, and submit them with a chosen region as an asset
 * print request. On create it loads the region list first, and the first page load waits for that
 * reply. Every network reply arrives as a Message on one shared handler, keyed by what: 0 is a
 * list page, 1 the regions, 2 a single-row submit and 3 a submit result. The header toggles a
 * selection mode (is_choose) that hides the search and refresh controls and rebinds the adapter
 * with check flags. Pull-to-refresh and load-more set page and the replace/append flag that
 * setList reads.
 */
package com.zx.imoa.Module.AssetsPrint.activity;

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

import com.google.gson.Gson;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.AssetsPrint.adapter.AssetsPrintAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayout;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullableListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.ScreenDialog;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资产打印申请
 * */
public class AssetsPrintActivity extends BaseActivity {

    @BindView(id = R.id.head_im_back)
    private ImageView head_im_back;

    @BindView(id = R.id.head_title)
    private TextView head_title;

    @BindView(id = R.id.head_other)
    private TextView head_other;

    @BindView(id = R.id.head_tv_cancel)
    private TextView head_tv_cancel;

    @BindView(id = R.id.rl_no_data)
    private RelativeLayout rl_no_data;

    /**
     * Pull container and the list inside it: MyListener is registered on the container, and the
     * adapter and the no-data footer are bound to the list.
     */
    @BindView(id = R.id.ptrl_agreement)
    private PullToRefreshLayout ptrl_agreement;

    @BindView(id = R.id.ptlv_agreement)
    private PullableListView ptlv_agreement;

    @BindView(id = R.id.rl_refresh)
    private RelativeLayout rl_refresh;

    @BindView(id = R.id.tv_screen_info)
    private TextView tv_screen_info;

    @BindView(id = R.id.ll_screen)
    private LinearLayout ll_screen;

    @BindView(id = R.id.rl_screen)
    private RelativeLayout rl_screen;

    /**
     * Inflated once in onCreate and shown under the list when a reply brings no rows;
     * mFooterViewInfos tracks whether it is attached.
     */
    private View footView;

    /**
     * Region rows from the region reply; city holds their region_name values in the same order, so
     * a wheel index picks the matching row's region_number.
     */
    private List<Map<String, Object>> city_list = new ArrayList<>();

    private List<String> city = new ArrayList<>();

    /**
     * List is the most recent page from the server, replaced on each what-0 reply; Data is the
     * accumulated rows shown by the adapter, and its maps also carry the per-row check flag.
     */
    private List<Map<String, Object>> List = new ArrayList<>();
    private List<Map<String, Object>> Data = new ArrayList<>();

    /**
     * True while the header is in selection mode; passed to the adapter on each rebind, and it
     * blocks pull-to-refresh reloads.
     */
    private boolean is_choose = false;

    /**
     * Count of attached footers, kept at 0 or 1 so addFooterView is never called twice for the
     * same view.
     */
    private int mFooterViewInfos = 0;

    /**
     * Set by getHttp before each request and read by setList on the reply: true clears Data first,
     * as for the first page or a new search, and false appends the page.
     */
    private Boolean empty = true;

    /**
     * page starts at 1 and is reset to 1 before every replacing load; load-more adds 1 before
     * requesting, and each request asks for 10 rows.
     */
    private int page = 1;
    private int page_size = 10;

    /**
     * date_type picks the label wording in setList: "1" for expiry, "2" for signing.
     */
    private String date_type = "1";
    private String sort_name = "1";
    private String sort_order = "1";


    /**
     * searchInfo is sent with every list request and comes from the screen dialog's info_search
     * value; start_date and end_date only shape the filter label in setList.
     */
    private String searchInfo = "";
    private String start_date = "";
    private String end_date = "";


    /**
     * Settings shared with ScreenDialog: init seeds its title keys and each dialog result is
     * merged in, so later dialogs receive the merged values.
     */
    private Map<String, Object> info_map = new HashMap<>();

    /**
     * Names of the rows being submitted, shown in the confirm dialog; rebuilt on each multi-select
     * confirm and overwritten by a single-row message.
     */
    private String name = "";

    /**
     * prot_code holds the single-row protocol id; region_number is the region picked in the wheel
     * dialog and is added to the submit request.
     */
    private String prot_code = "";
    private String region_number = "";


    @Override
    protected int getContentViewId() {
        return R.layout.activity_agreement_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from the menuname extra of the launching intent.
        head_title.setText(getIntent().getStringExtra("menuname"));

        AssetsPrintActivity.MyListener listener = new AssetsPrintActivity.MyListener();
        ptrl_agreement.setOnRefreshListener(listener);
        // Inflated with a null parent so it can be attached to and removed from the list as a
        // footer later.
        footView = LayoutInflater.from(this).inflate(R.layout.body_zanwu, null);

        // init wires the header and screen controls before getCity starts the region request,
        // whose reply triggers the first list load.
        init();
        this.getCity();
    }

    /**
     * Puts the header into browse mode and installs the click handlers; the cancel button and the
     * successful-submit path repeat these same browse-mode settings.
     */
    private void init() {
        is_choose = false;
        head_other.setText("选择");
        head_im_back.setVisibility(View.VISIBLE);
        head_tv_cancel.setVisibility(View.GONE);
        rl_screen.setVisibility(View.VISIBLE);
        rl_refresh.setVisibility(View.VISIBLE);

        info_map.put("title_search", "搜索");
        info_map.put("title_tip", "受让人、协议编号");

        // Cancel leaves selection mode: it restores the browse header, clears every row's check
        // flag and rebinds the existing adapter in browse mode.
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

        head_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's text doubles as the mode state: "选择" enters selection mode and "确定"
                // confirms the ticked rows.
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
                    // A fresh adapter is bound here instead of calling setData, so the list is
                    // rebuilt for selection mode with every check reset to "0".
                    adapter = new AssetsPrintAdapter(AssetsPrintActivity.this, Data, is_choose, handler);
                    ptlv_agreement.setAdapter(adapter);
                }else if ("确定".equals(head_other.getText())) {
                    name = "";

                    // Each ticked row adds one map with its customer, protocol and credit ids to
                    // protList, which is sent as a single JSON string; the info_map declared
                    // inside the loop is a local, separate from the screen-settings field.
                    List<Map<String, Object>> protList = new ArrayList<>();
                    final Map<String, Object> send_map = new HashMap<>();

                    for (int i = 0; i < Data.size(); i++) {
                        if ("1".equals(CommonUtils.getO(Data.get(i), "check"))) {

                            Map<String, Object> info_map = new HashMap<>();
                            info_map.put("costomer_id", CommonUtils.getO(Data.get(i), "costomer_id"));
                            info_map.put("prot_id", CommonUtils.getO(Data.get(i), "mwf_inve_clerk_protocol_id"));
                            info_map.put("credit_id", CommonUtils.getO(Data.get(i), "credit_id"));

                            protList.add(info_map);

                            // Names are joined with a leading separator: ticked rows A and B give
                            // "、A、B", and substring(1) below turns that into "A、B" before
                            // CommonUtils.threeClear is applied to the split names.
                            name = name + "、" + CommonUtils.getO(Data.get(i), "customer_name");
                        }
                    }

                    send_map.put("protList", new Gson().toJson(protList));
                    // An empty name means no row had check "1", so a toast is shown and nothing is
                    // sent.
                    if (name.length() > 0) {
                        name = name.substring(1);
                        name = CommonUtils.threeClear(name.split("、"), "、");
                    }else{
                        ToastUtils.getInstance().showShortToast("请至少选择一个协议！");
                        return;
                    }

                    // Submission needs two confirmations, the region wheel first and then a yes/no
                    // dialog; the wheel index maps into city_list because city was filled in the
                    // same order.
                    showBottomWheelDialog("地域", 0, city, new DialogCallback() {
                        @Override
                        public void onPosition(int index) {

                            region_number = CommonUtils.getO(city_list.get(index), "region_number");

                            String dialog_info = "是否确定为<font color='#ff8d01'>" + name + "</font>提交他项资产打印申请";
                            showCenterButtonDialog("取消", "确定", dialog_info, new DialogCallback() {
                                @Override
                                public void onPosition(int index) {
                                    // Only index 3 from the two-button dialog starts the request;
                                    // any other choice drops it.
                                    if (index == 3) {
                                        sendPrint(send_map);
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
                new ScreenDialog(AssetsPrintActivity.this, null
                        , info_map, new DialogCallbackMap() {
                    @Override
                    public void onMap(Map<String, Object> map) {

                        // putAll keeps the keys the dialog does not return, such as the seeded
                        // titles; a new search always restarts at page 1 and replaces the list.
                        info_map.putAll(map);

                        searchInfo = CommonUtils.getO(info_map, "info_search");

                        page = 1;
                        getHttp(true);
                    }
                }).showScreenDialog();
            }
        });
    }

    /**
     * Requests the region list; the reply is relabelled what 1 so the shared handler fills the
     * wheel names and starts the first page load.
     */
    private void getCity() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetRegionListMoa);
        map.put("isSucessClose", 1);

        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Stores the replace/append choice for setList, then requests the current page with the search
     * text; the reply is posted as what 0.
     */
    private void getHttp(boolean empty) {
        this.empty = empty;
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCreditProtocolListMoa);
        map.put("page", page);
        map.put("page_size", page_size);
        map.put("searchInfo", searchInfo);

        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Adds the API number and the chosen region to the map built by the caller, which already
     * holds protList; the reply is posted as what 3.
     */
    private void sendPrint(Map<String, Object> map) {
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_SaveChangeCreditMoa);
        map.put("region_number", region_number);

        httpUtils.asyncPostMsg(this, map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Runs on each list reply: it updates the filter label, merges List into Data, switches
     * between the list and the no-data view, and binds or updates the adapter.
     */
    private void setList(){
        // Label cases: both dates give a range, only end_date gives "before", only start_date
        // gives "after", and neither hides the label; a date_type other than "1" or "2" leaves the
        // previous text.
        if ((!"".equals(start_date)) && (!"".equals(end_date))) {
            tv_screen_info.setVisibility(View.VISIBLE);
            if ("1".equals(date_type))
                tv_screen_info.setText(start_date + " 至 " + end_date + " 期满");
            else if ("2".equals(date_type))
                tv_screen_info.setText(start_date + " 至 " + end_date + " 签约");
        }else if (("".equals(start_date)) && (!"".equals(end_date))) {
            tv_screen_info.setVisibility(View.VISIBLE);
            if ("1".equals(date_type))
                tv_screen_info.setText(end_date + " 之前 期满");
            else if ("2".equals(date_type))
                tv_screen_info.setText(end_date + " 之前 签约");
        }else if ((!"".equals(start_date)) && ("".equals(end_date))) {
            tv_screen_info.setVisibility(View.VISIBLE);
            if ("1".equals(date_type))
                tv_screen_info.setText(start_date + " 之后 期满");
            else if ("2".equals(date_type))
                tv_screen_info.setText(start_date + " 之后 签约");
        }else {
            tv_screen_info.setVisibility(View.GONE);
        }

        // Clearing before the merge means a replacing load with no rows ends with an empty Data
        // and shows the no-data view.
        if (empty)
            Data.clear();

        // A reply with no rows attaches the footer once, as the end-of-data marker under appended
        // pages.
        if (List!=null&&List.size()>0) {
            Data.addAll(List);
        }else if (mFooterViewInfos <= 0) {
            ptlv_agreement.addFooterView(footView);
            mFooterViewInfos++;
        }

        // The 选择 button is hidden when there are no rows, so selection mode cannot start on an
        // empty list.
        if (Data != null && Data.size() > 0) {
            head_other.setVisibility(View.VISIBLE);
            ptrl_agreement.setVisibility(View.VISIBLE);
            rl_no_data.setVisibility(View.GONE);
        } else {
            head_other.setVisibility(View.GONE);
            ptrl_agreement.setVisibility(View.GONE);
            rl_no_data.setVisibility(View.VISIBLE);
        }

        // The first replacing load creates and binds the adapter; later ones detach the footer and
        // push the new Data into the same adapter.
        if (empty) {
            if (adapter == null) {
                adapter = new AssetsPrintAdapter(AssetsPrintActivity.this, Data, is_choose, handler);
                ptlv_agreement.setAdapter(adapter);
            } else {
                if (mFooterViewInfos > 0) {
                    ptlv_agreement.removeFooterView(footView);
                    mFooterViewInfos = 0;
                }
                adapter.setData(Data, is_choose);
            }
        }else {
            // On an append, an empty page attaches the footer if it is absent; either way the
            // adapter gets the grown Data.
            if (List!=null&&List.size()>0) {
                adapter.setData(Data, is_choose);
            }else {
                if (mFooterViewInfos <= 0) {
                    ptlv_agreement.addFooterView(footView);
                    mFooterViewInfos++;
                }
                adapter.setData(Data, is_choose);
            }
        }
    }

    /**
     * One handler, created on the thread that builds the activity, receives every network reply
     * and is also handed to each adapter, so the UI work below runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    List = (List<Map<String, Object>>) msg.obj;
                    setList();
                    break;
                case 1:
                    // Fills the wheel names in city_list order, then starts the first list load at
                    // page 1.
                    city_list = (List<Map<String, Object>>) msg.obj;
                    for (int i = 0; i < city_list.size(); i++) {
                        city.add(CommonUtils.getO(city_list.get(i), "region_name"));
                    }

                    page = 1;
                    getHttp(true);
                    break;
                case 2:
                    // Single-row submit: builds the same one-entry protList as the multi-select
                    // path from this map, then runs the same region and confirm dialogs.
                    final Map<String, Object> map = (Map<String, Object>) msg.obj;

                    name = CommonUtils.getO(map, "customer_name");
                    prot_code = CommonUtils.getO(map, "mwf_inve_clerk_protocol_id");
                    String costomer_id = CommonUtils.getO(map, "costomer_id");
                    String credit_id = CommonUtils.getO(map, "credit_id");

                    List<Map<String, Object>> protList = new ArrayList<>();
                    Map<String, Object> info_map = new HashMap<>();
                    info_map.put("costomer_id", costomer_id);
                    info_map.put("prot_id", prot_code);
                    info_map.put("credit_id", credit_id);

                    protList.add(info_map);

                    final Map<String, Object> send_map = new HashMap<>();
                    send_map.put("protList", new Gson().toJson(protList));

                    showBottomWheelDialog("地域", 0, city, new DialogCallback() {
                        @Override
                        public void onPosition(int index) {

                            region_number = CommonUtils.getO(city_list.get(index), "region_number");

                            String dialog_info = "是否确定为<font color='#ff8d01'>" + name + "</font>提交他项资产打印申请";
                            showCenterButtonDialog("取消", "确定", dialog_info, new DialogCallback() {
                                @Override
                                public void onPosition(int index) {
                                    if (index == 3) {
                                        sendPrint(send_map);
                                    }
                                }
                            });
                        }
                    });
                    break;
                case 3:
                    // line_up_number from the submit reply is shown as the queue position.
                    Map<String, Object> dialog_map = (Map<String, Object>) msg.obj;
                    String dialog_info = "提交成功，您前面还有<font color='#ff8d01'>" + CommonUtils.getO(dialog_map, "line_up_number") + "</font>人排队！";
                    showCenterButtonDialog("确定", dialog_info, new DialogCallback() {
                        @Override
                        public void onPosition(int index) {
                            // Closing the result dialog returns to browse mode, clears every check
                            // and reloads page 1 so the list reflects the submission.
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

                            page = 1;
                            getHttp(true);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stays null until the first replacing list reply or until selection mode starts; the cancel
     * and result paths call setData on it directly.
     */
    private AssetsPrintAdapter adapter = null;

    @SuppressLint("HandlerLeak")
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // 千万别忘了告诉控件刷新完毕了哦！
                            pullToRefreshLayout.refreshFinish(0);
                            break;
                    }
                }
            };
            if (!is_choose) {
                page = 1;
                getHttp(true);
            }
            // The finish message is posted right after the request starts, so the spinner closes
            // without waiting for the reply, and it closes even when selection mode skipped the
            // reload.
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // 千万别忘了告诉控件加载完毕了哦！
                            pullToRefreshLayout.loadmoreFinish(0);
                            break;
                    }
                }
            };

            // Load-more advances page and appends; unlike refresh, it does not check is_choose.
            page += 1;
            getHttp(false);
            handler.sendEmptyMessage(1);
        }
    }
}
