/*
 * Home screen with two four-column menu grids, an unread-message badge, and entry points to the
 * personal dialog and the message list. One Handler is shared with the grid adapters and the guide
 * dialog. It dispatches on message codes for the unread count, a menu click, guide continuation
 * and guide skip. The top grid is built once in onCreate, while the my-app grid and the unread
 * count are reloaded on every onResume.
 */
package com.zx.imoa.Module.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.MyAPP.activity.CustomerApplicationActivity;
import com.zx.imoa.Module.MyAPP.adapter.MyAppChildAdapter;
import com.zx.imoa.Module.StarAndLogin.activity.LoginActivity;
import com.zx.imoa.Module.handPassword.dialog.GuideDialog;
import com.zx.imoa.Module.messagecenter.activity.MessageCenterListActivity;
import com.zx.imoa.Module.personalcenter.dialog.MyDialog;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImpl;
import com.zx.imoa.Utils.service.ServiceUtil;
import com.zx.imoa.Utils.service.ToS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页：常用菜单、我的应用、消息中心和个人中心
 */
public class HomePageActivity extends BaseActivity implements View.OnClickListener {
    @BindView(id = R.id.iv_home_my)
    private ImageView iv_home_my;
    @BindView(id = R.id.rl_message)
    private RelativeLayout rl_message;
    @BindView(id = R.id.tv_unread_num)
    private TextView tv_unread_num;
    @BindView(id = R.id.rv_top_menu)
    private RecyclerView rv_top_menu;
    @BindView(id = R.id.rv_my_app)
    private RecyclerView rv_my_app;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_home_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("首页");
        iv_home_my.setOnClickListener(this);
        rl_message.setOnClickListener(this);
        rv_top_menu.setLayoutManager(new GridLayoutManager(this, 4));
        rv_my_app.setLayoutManager(new GridLayoutManager(this, 4));
        // handler is set by a field initialiser, which runs before onCreate, so the adapter
        // receives a non-null Handler.
        rv_top_menu.setAdapter(new MyAppChildAdapter(this, MySharedPreferences.getInstance().getCommonmenu(), new ArrayList<String>(), 1, false, handler));
        // 手动登录后绑定推送
        if ("1".equals(getIntent().getStringExtra("check_bd_server"))) {
            ServiceUtil.getInstance().startTaskIntentService(this, ToS.TOS_BDPUSH_SERVICE);
        }
        // The guide shows only while the stored flag is "1"; case 600 sets it to "0" once the
        // server has recorded the skip.
        if ("1".equals(MySharedPreferences.getInstance().getGuide())) {
            new GuideDialog(this, handler, 1).showScreenDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 我的应用在应用页编辑后保存，回到首页时重新读取
        List<Map<String, Object>> myApps = new ArrayList<>(MySharedPreferences.getInstance().getCustomermenu());
        Map<String, Object> more = new HashMap<>();
        more.put("menunum", "10000");
        more.put("menuname", "全部应用");
        myApps.add(more);
        rv_my_app.setAdapter(new MyAppChildAdapter(this, myApps, new ArrayList<String>(), 1, false, handler));
        // The unread count is refreshed on each resume.
        getUnreadCount();
    }

    private void getUnreadCount() {
        Map<String, Object> map = new HashMap<>();
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_GetUnreadCount);
        map.put("isShowDialog", "1");
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message msg) {
                // The reply is retagged 100, so the shared handler treats obj as the unread-count
                // map.
                msg.what = 100;
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100://未读消息数
                    String num = CommonUtils.getO((Map<String, Object>) msg.obj, "unread_num");
                    // The badge hides when unread_num is empty or "0". Any other value, e.g. "3",
                    // shows it with that text.
                    boolean hasUnread = !"".equals(num) && !"0".equals(num);
                    tv_unread_num.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
                    tv_unread_num.setText(num);
                    break;
                case 400://点击菜单
                    // obj is passed on as a menu map to setStartActivityUtils.
                    setStartActivityUtils((Map<String, Object>) msg.obj);
                    break;
                case 500://引导第三步在应用页继续
                    Intent intent = new Intent(HomePageActivity.this, CustomerApplicationActivity.class);
                    intent.putExtra("guide", "1");
                    startActivity(intent);
                    break;
                case 600://跳过引导
                    Map<String, Object> params = new HashMap<>();
                    params.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_SaveGuideMenuLog);
                    params.put("isShowDialog", "1");
                    asyncPostMsg(params, new HttpMsgCallbackImpl() {
                        @Override
                        public void onSuccess(Message msg) {
                            // The flag changes only on success, so if the request fails the guide
                            // appears again at the next onCreate.
                            MySharedPreferences.getInstance().setGuide("0");
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_my:
                // Any onPosition value takes this path, and finish removes the home page so that
                // back does not return to it.
                new MyDialog(this).showDialog(new DialogCallbackImpl() {
                    @Override
                    public void onPosition(int value) {
                        // 退出登录后回到登录页
                        startActivity(new Intent(HomePageActivity.this, LoginActivity.class));
                        finish();
                    }
                });
                break;
            case R.id.rl_message:
                startActivity(new Intent(this, MessageCenterListActivity.class));
                break;
        }
    }
}
