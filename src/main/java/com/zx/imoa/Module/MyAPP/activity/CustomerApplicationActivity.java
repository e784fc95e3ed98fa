/*
 * Shows an editable app menu: a fetched list of menu groups with a "我的应用" group put in front, a
 * side navigation list and a vertical RecyclerView of the same groups, kept in step through a
 * sliding indicator image. The menu request posts its result to handler as message 200, which
 * builds the lists and then calls setapp and initbmp. MyAppAdapter reports taps and edits back
 * through appAdapterHandler, which keeps custom_menu and choiceList matched index for index and
 * switches the title bar between browse and edit mode. Cancel restores the snapshot taken on
 * entering edit mode; finish sends the joined menu ids to the server.
 */
package com.zx.imoa.Module.MyAPP.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.MyAPP.adapter.AppTitleAdapter;
import com.zx.imoa.Module.MyAPP.adapter.MyAppAdapter;
import com.zx.imoa.Module.handPassword.dialog.GuideDialog;
import com.zx.imoa.Module.home.activity.SearchMenuActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerApplicationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(id = R.id.head_im_back)
    private ImageView head_im_back;
    @BindView(id = R.id.head_tv_back)
    private TextView head_tv_back;
    @BindView(id = R.id.head_other)
    private TextView head_other;

    //搜索
    @BindView(id = R.id.head_im_other)
    private ImageView head_im_other;

    @BindView(id = R.id.aca_im_change)
    private ImageView aca_im_change;

    @BindView(id = R.id.aca_ls_navigation)
    private NoScrollListView aca_ls_navigation;

    @BindView(id = R.id.aca_et_recycler)
    private RecyclerView aca_et_recycler;

    /**
     * Navigation list adapter; setData(i) is called on it whenever the indicator moves to group i,
     * from a click or a scroll.
     */
    private AppTitleAdapter atAdapter = null;

    /**
     * Groups as shown in both lists; index 0 is the "我的应用" group, so navigation and recycler
     * positions match.
     */
    private List<Map<String, Object>> menuList = new ArrayList<>();

    /**
     * Apps the user has picked; entry i always corresponds to choiceList entry i, and removals and
     * moves rely on that.
     */
    private List<Map<String, Object>> custom_menu = new ArrayList<>();

    /**
     * The "menunum" of each custom_menu entry, in the same order; it is handed to MyAppAdapter as
     * the chosen set.
     */
    private List<String> choiceList = new ArrayList<>();

    /**
     * This and choiceList_copy are the snapshot taken when edit mode starts, put back by cancel.
     */
    private List<Map<String, Object>> custom_menu_copy = new ArrayList<>();

    private List<String> choiceList_copy = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("应用");
        init();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    // The same custom_menu list object becomes group 0's children, so in-place
                    // edits to custom_menu show in that group. Cancel therefore refills it with
                    // clear and addAll rather than assigning a new list, which keeps that link.
                    custom_menu = MySharedPreferences.getInstance().getCustomermenu();Map<String,Object>titleMap = new HashMap<String, Object>();titleMap.put("menuname","我的应用");titleMap.put("children",custom_menu);
                    // msg.obj must be the server's menu list.
                    menuList = (List<Map<String, Object>>) msg.obj;menuList.add(0,titleMap);
                    // custom_menu can be null when nothing is stored, so the loop is guarded.
                    if (custom_menu != null && custom_menu.size() > 0) {
                        for (int i = 0; i < custom_menu.size(); i++) {
                            choiceList.add(CommonUtils.getO(custom_menu.get(i), "menunum"));
                        }
                    }

                    setapp();
                    initbmp();
                    break;
                // The guide dialog reports back with 700 when it has been shown, or 600 when it
                // was skipped; this records it on the server, and 800 then stores "0" locally once
                // the call succeeds.
                case 600:
                case 700://设置引导蒙版
                    setGuide();
                    break;
                case 800://设置引导蒙版
                    MySharedPreferences.getInstance().setGuide("0");
                    break;
                case 900://保存我的应用成功
                    // The local copy is written only after the server has accepted the save.
                    MySharedPreferences.getInstance().setCustomermenu(custom_menu);
                    break;
            }
        }
    };

    /**
     * First visible recycler position last handled by the scroll listener, so the indicator moves
     * only when it changes.
     */
    private int recycler_pos = 0;

    private void setapp() {
        atAdapter = new AppTitleAdapter(this, menuList);
        aca_ls_navigation.setAdapter(atAdapter);
        adapter = new MyAppAdapter(this, menuList, choiceList, appAdapterHandler, false,false);
        aca_et_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        aca_et_recycler.setAdapter(adapter);
        aca_et_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstItem = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();
                // A scroll started by a navigation click is skipped once, because the click
                // handler has already moved the indicator and set the selection.
                if (onclick_pos != -1) {
                    onclick_pos = -1;
                } else if (firstItem != recycler_pos) {
                    changeP(firstItem);
                    recycler_pos = firstItem;
                    atAdapter.setData(firstItem);
                }
            }
        });


    }

    private MyAppAdapter adapter = null;

    /**
     * -1 means no click-driven scroll is pending; otherwise it holds the clicked position.
     */
    private int onclick_pos = -1;

    private void init() {
        head_tv_back.setText("取消");
        head_other.setText("完成");
        head_im_other.setVisibility(View.VISIBLE);
        head_im_other.setImageResource(R.mipmap.icon_gray_search);
        head_tv_back.setOnClickListener(this);
        head_other.setOnClickListener(this);
        head_im_other.setOnClickListener(this);
        getHttpMenu();
        aca_ls_navigation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                changeP(i);
                atAdapter.setData(i);
                onclick_pos = i;
                aca_et_recycler.scrollToPosition(i);
            }
        });
        // handler is passed to the dialog so that its result comes back as a message.
        if("1".equals(getIntent().getStringExtra("guide"))){
            new GuideDialog(getWindow().getContext(), handler, 3).showScreenDialog();
        }
    }

    private void getHttpMenu() {
        Map<String, Object> params = new HashMap<>();
        params.put("api_num", HttpInterface.ESM.IMOA_OUT_ESM_GetMenu);
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // The server's message is reused with its what set to 200, so its obj reaches the
                // handler unchanged.
                msg.what = 200;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_tv_back:
                custom_menu.clear();
                custom_menu.addAll(custom_menu_copy);
                choiceList.clear();
                choiceList.addAll(choiceList_copy);

                // Leaves edit mode, which also rebuilds the adapter with the restored lists.
                setStatus(false);
                break;
            case R.id.head_other:
                // After "完成" the old snapshot is thrown away; the edited lists are sent to the
                // server as they are now, and local preferences are only updated in the 900
                // message once the save succeeds.
                custom_menu_copy.clear();
                choiceList_copy.clear();
                setStatus(false);
                //保存编辑后的数据
                String menuIds = "";
                for (int i = 0; i < custom_menu.size(); i++) {
                    if ("".equals(menuIds)) {
                        menuIds = CommonUtils.getO(custom_menu.get(i), "menuid");
                    } else {
                        menuIds += "," + CommonUtils.getO(custom_menu.get(i), "menuid");
                    }
                }
                Map<String, Object> params = new HashMap<>();
                params.put("api_num", HttpInterface.ESM.IMOA_OUT_ESM_SaveCustomMenu);
                params.put("menuid", menuIds);
                asyncPostMsg(params, new HttpMsgCallbackImpl() {
                    @Override
                    public void onSuccess(Message msg) {
                        handler.sendEmptyMessage(900);
                    }
                });
                break;

            case R.id.head_im_other:
                startActivity(new Intent(this, SearchMenuActivity.class));
                break;

        }
    }

    /**
     * offset is the pixel height of one navigation row, set in initbmp; currentpager is the row
     * the indicator is on.
     */
    private int offset;
    private int currentpager = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_customer_application;
    }

    @SuppressLint("HandlerLeak")
    private Handler appAdapterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The adapter asks for edit mode. Copies of the current lists are taken through
                // the CommonUtils helpers, and empty snapshots are kept when nothing is chosen.
                case 1:
                    custom_menu_copy = new ArrayList<>();
                    choiceList_copy = new ArrayList<>();
                    if (custom_menu != null && custom_menu.size() > 0) {
                        custom_menu_copy = CommonUtils.getNewListMap(custom_menu);
                        choiceList_copy = CommonUtils.getNewList(choiceList);
                    }
                    setStatus(true);
                    break;
                case 100://删除操作
                    // msg.obj is a menunum. Its index in choiceList is used to remove the same
                    // index from custom_menu, so it must be present in choiceList.
                    int pos = choiceList.indexOf(msg.obj);
                    choiceList.remove(pos);
                    custom_menu.remove(pos);
                    setAppAdapter(true,0);
                    break;
                case 200://添加操作
                    Map<String, Object> data = (Map<String, Object>) msg.obj;
                    // The parent position key is dropped so that only the item's own fields are
                    // stored.
                    data.remove("father_pos");//删除数据中父级的pos字段
                    choiceList.add(CommonUtils.getO(data, "menunum"));
                    custom_menu.add(data);
                    setAppAdapter(true, 0);
                    break;

                case 300://拖拽排序完成
                    Map<String, Object> dragData = (Map<String, Object>) msg.obj;
                    // The message carries the moved item together with its from and target
                    // indexes. These keys are removed before it is stored. Example: [A,B,C], from
                    // 0 and target 2, gives [B,C] and then [B,C,A].
                    int fromPos = (int) dragData.get("from");
                    int targetPos = (int) dragData.get("target");
                    dragData.remove("from");
                    dragData.remove("target");
                    choiceList.remove(fromPos);
                    custom_menu.remove(fromPos);
                    custom_menu.add(targetPos, dragData);
                    choiceList.add(targetPos, CommonUtils.getO(dragData, "menunum"));
                    break;

                case 400:
                    // The tapped item's map is handed to setStartActivityUtils.
                    setStartActivityUtils((Map<String, Object>) msg.obj);
                    break;
            }

        }
    };

    /**
     * Edit mode hides the back icon and search and shows "取消" and "完成"; browse mode does the
     * reverse. Both pass what=1, so the adapter is always recreated.
     */
    private void setStatus(boolean isEdit) {
        if (isEdit) {
            head_im_back.setVisibility(View.GONE);
            head_tv_back.setVisibility(View.VISIBLE);
            head_other.setVisibility(View.VISIBLE);
            head_im_other.setVisibility(View.GONE);
        } else {
            head_im_back.setVisibility(View.VISIBLE);
            head_tv_back.setVisibility(View.GONE);
            head_other.setVisibility(View.GONE);
            head_im_other.setVisibility(View.VISIBLE);
        }
        setAppAdapter(isEdit,1);
    }

    /**
     * When an adapter exists and what is not 1, its data is updated in place. Otherwise a new
     * adapter and layout manager are set. The scroll listener stays on the RecyclerView either
     * way.
     */
    private void setAppAdapter(boolean isEdit,int what) {
        if (adapter != null && what!=1) {
            adapter.setData(menuList, choiceList, isEdit,isEdit);
        } else {
            adapter = new MyAppAdapter(this, menuList, choiceList, appAdapterHandler, isEdit,isEdit);
            aca_et_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            aca_et_recycler.setAdapter(adapter);
        }
    }

    /**
     * 切换到指点标签，动画图片移动到指点位置
     */
    private void changeP(int i) {
        // Moves vertically from the current row to row i. Example: offset 108 px, going from 0 to
        // 2, animates from y=0 to y=216 over 300 ms.
        Animation animation = new TranslateAnimation(0, 0, currentpager * offset, offset * i);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        aca_im_change.startAnimation(animation);
        currentpager = i;
    }

    public void initbmp() {
        // Each row is taken as 36dp. With 5 groups at density 3 that is 540 px, so offset is 108.
        // menuList always has at least the title group, so the division is never by zero.
        int listHeight = DisplayUtils.dip2px(this, menuList.size() * 36);
        offset = listHeight / menuList.size();// 计算偏移量
        int appwidth = listHeight / menuList.size();
        int ss = DisplayUtils.dip2px(this, 11);
        // Centres the 11dp image within a row-sized width; at density 3 this gives (108-33)/2 = 37
        // px.
        int position = (appwidth - ss) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(position, 0);// 将动画图片平移到中间位置
        aca_im_change.setImageMatrix(matrix);// 设置动画初始位置

    }

    /**
     * 设置已显示引导蒙版
     */
    private void setGuide() {
        Map<String, Object> params = new HashMap<>();
        params.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_SaveGuideMenuLog);
        // A successful save is turned into message 800 on handler.
        params.put("isShowDialog", "1");
        asyncPostMsg(params, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                msg.what = 800;
                handler.sendMessage(msg);
            }
        });
    }

}
