/*
 * Shows an indexed contact list built from one server call: frequent contacts first, then service
 * hotlines, then all contacts. getHttp posts the request, and the handler merges the three
 * returned lists into dateList and binds a SortAdapter to it. The side bar and the scroll listener
 * both read each row's "personnel_start" key to drive the floating section header tv_catalog.
 * Tapping a hotline row offers a call; tapping any other row opens ContactDetailActivity with the
 * frequent list, and the list it returns is stored and reported through fs. onResume loads from
 * the server while TopDateList is still null, and otherwise rebuilds the rows locally.
 */
package com.zx.imoa.Module.contact.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.assignee.callback.FragmentSendMessage;
import com.zx.imoa.Module.contact.activity.ContactDetailActivity;
import com.zx.imoa.Module.contact.adapter.SortAdapter;
import com.zx.imoa.Module.contact.callback.FragmentListCallbackImpl;
import com.zx.imoa.Module.contact.widget.CharacterParser;
import com.zx.imoa.Module.contact.widget.SideBar;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.BaseFragment;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.permissions.PermissionsUtils;
import com.zx.imoa.Utils.permissions.request.IRequestPermissions;
import com.zx.imoa.Utils.permissions.request.RequestPermissions;
import com.zx.imoa.Utils.permissions.requestResult.IRequestPermissionsResult;
import com.zx.imoa.Utils.permissions.requestResult.RequestPermissionsResultSetApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目中的联系人界面的fragment
 */
@SuppressLint({"HandlerLeak", "ValidFragment"})
public class ContactFragment extends BaseFragment {
    private SideBar sideBar;
    private TextView tv_catalog;
    private ListView sortListView;
    private SortAdapter adapter;
    private CharacterParser characterParser;
    // Section key of the first visible row, as last passed to setTextView by the scroll listener.
    private String sortString = "";
    private List<Map<String, Object>> HotLineDateList = new ArrayList<Map<String, Object>>();
    private List<Map<String, Object>> ContactDateList = new ArrayList<Map<String, Object>>();
    // Stays null until the first server response or a call to getTopDateList, and onResume treats
    // null as "not loaded yet". Its rows carry the "?" section key.
    private List<Map<String, Object>> TopDateList;


    // 是否正在触摸侧边栏的标识
    private boolean flag = false;
    private View view = null;
    // Rows the list shows, in order: frequent ("?"), hotlines ("@"), contacts. Listener positions
    // index straight into it because the ListView has no header view, and the same instance is
    // handed to SortAdapter and refilled in place.
    private List<Map<String, Object>> dateList = new ArrayList<Map<String, Object>>();
    // Receives code 0 after a call-permission request is made here, and code 2 whenever the
    // frequent list changes.
    private FragmentSendMessage fs = null;
    // Number of the last tapped hotline, read later by the dialog callback when the call is
    // placed.
    public String hotLine_phone;

    private IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    private IRequestPermissions requestPermissions = RequestPermissions.getInstance();

    /**
     * 有参构造函数，用来传递消息
     *
     * @param fs
     */
    @SuppressLint("ValidFragment")
    public ContactFragment(FragmentSendMessage fs) {
        this.fs = fs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_contact_information, null);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here, after the activity exists, using the view stored by onCreateView.
        initView(view);
    }

    @Override
    protected View getfragmentView() {
        return view;
    }

    private void initView(View view) {
        characterParser = CharacterParser.getInstance();
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        tv_catalog = (TextView) view.findViewById(R.id.tv_catalog);
        sortListView = (ListView) view.findViewById(R.id.listview);


        // Stays hidden until setTextView first receives a non-empty key.
        tv_catalog.setVisibility(View.GONE);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Set while a finger is on the side bar, and cleared again in onTouchUp.
                flag = true;
                // The adapter exists only after the server data has arrived. A touch before that
                // is ignored.
                if (adapter == null) {
                    return;
                }
                // getPositionForLetter returns -1 when no row has that letter. Only "?" then falls
                // back to the top, because frequent contacts start at position 0; any other
                // missing letter leaves the list where it is.
                int position = adapter.getPositionForLetter(s);
                if (position != -1) {
                    sortListView.setSelection(position);
                    setTextView(s);
                } else if (s.equals("?")) {
                    sortListView.setSelection(0);
                    setTextView(s);
                }
            }

            public void onTouchUp() {
                flag = false;
            }
        });
        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                try {
                    // A total of 0 means the list is empty, so dateList.get is skipped. Any
                    // exception from a row lookup is printed and does not stop scrolling.
                    if (totalItemCount > 0) {
                        Map<String, Object> map = dateList.get(firstVisibleItem);
                        sortString = CommonUtils.getO(map, "personnel_start");
                        setTextView(sortString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When CommonUtils.filter() returns true, the tap is dropped.
                if (CommonUtils.filter()) {
                    return;
                }
                // "@" marks hotline rows; it is set on every hotline map in the handler and in
                // refreshTopContact.
                if ("@".equals(CommonUtils.getO(dateList.get(position), "personnel_start"))) {
                    hotLine_phone = CommonUtils.getO(dateList.get(position), "hotLine_phone");
                    String text = "<font color='#0984f5'>" + hotLine_phone + "</font>" +
                            "\n确定拨打电话吗?";
                    showCenterButtonDialog(
                            "取消", "拨打", text, false, new DialogCallback() {
                                @Override
                                public void onPosition(int position) {
                                    // Only position 3 places the call; any other position does
                                    // nothing here.
                                    if (position == 3) {
                                        //拨打电话
                                        if (!requestPermissions.checkPermissionAllGranted(getActivity(), PermissionsUtils.BaseCallPermissions)) {
                                            //帮助类，调用申请的权限
                                            requestPermissions.requestPermissions(getActivity(),
                                                    PermissionsUtils.BaseCallPermissions, PermissionsUtils.codeCall);
                                            // When permission is missing, it is requested and no
                                            // call is made, so the user has to tap again after
                                            // granting.
                                            fs.sendcode(0);
                                        } else {
                                            // ACTION_CALL dials without the dialer screen, which
                                            // is why the permission check above comes first.
                                            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + hotLine_phone));
                                            startActivity(intent);
                                        }

                                    }
                                }
                            });
                } else {
                    Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
                    intent.putExtra("personnel_id", CommonUtils.getO(dateList.get(position), "personnel_id"));
                    // Request code 100 is the one onActivityResult checks for before reading the
                    // "top_list" extra sent back.
                    intent.putExtra("top_list", (Serializable) TopDateList);
                    startActivityForResult(intent, 100);
                }
            }
        });




    }

    /**
     * 设置列表头
     *
     * @param sortString1
     */
    private void setTextView(String sortString1) {

        // A null or empty key leaves the header text and visibility as they were.
        if (!TextUtils.isEmpty(sortString1)) {
            tv_catalog.setVisibility(View.VISIBLE);
            // The two marker keys map to fixed labels, and other keys are shown as they are; for
            // example "B" shows "B".
            if (sortString1.equals("?")) {
                tv_catalog.setText("常用联系人");
            } else if (sortString1.equals("@")) {
                tv_catalog.setText("服务热线");
            } else {
                tv_catalog.setText(sortString1);
            }
        }

    }

    /**
     * 获取网络数据，显示列表
     */
    private void getHttp() {
        Map<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_GetContactsAndHotLines);
        asyncPostMsg(mapParams, new HttpMsgCallbackImpl() {

            @Override
            public void onSuccess(Message message) {
                // Handing the message to the handler moves the list work onto the handler's looper
                // thread, where the views are updated.
                handler.sendMessage(message);
            }
        });
    }

    @SuppressLint({"HandlerLeak", "ShowToast"})
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Only what == 0 is handled, and other messages are ignored.
            if (msg.what == 0) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                ContactDateList = CommonUtils.getList(map, "contactList");
                List<?> topList = CommonUtils.getList(map, "topContactList");
                HotLineDateList = CommonUtils.getList(map, "hotLineList");
                dateList.clear();
                // Each response builds a new frequent list, so the earlier one is dropped.
                TopDateList = new ArrayList<>();
                if (topList != null) {
                    for (int i = 0; i < topList.size(); i++) {
                        // Each frequent entry is matched with a contact by personnel_id, gets all
                        // of that contact's fields merged in plus the "?" key, and is kept.
                        // Unmatched entries are dropped: if ids 7 and 9 are frequent but the
                        // contacts hold only 7, TopDateList ends with one row.
                        String s = CommonUtils.getO((Map)topList.get(i), "personnel_id");
                        for (int j = 0; ContactDateList != null && j < ContactDateList.size(); j++) {
                            if (s.equals(CommonUtils.getO(ContactDateList.get(j), "personnel_id"))) {
                                ((Map) topList.get(i)).putAll(ContactDateList.get(j));
                                ((Map) topList.get(i)).put("personnel_start", "?");
                                TopDateList.add((Map<String, Object>) topList.get(i));
                                // Only the first contact with a matching id is merged.
                                break;
                            }
                        }

                    }
                    // dateList is cleared when each response arrives, then appended to in order.
                    dateList.addAll(TopDateList);
                    // Sent only when the response carries topContactList.
                    fs.sendcode(2);
                }
                //服务热线数据
                if (HotLineDateList != null) {
                    for (int i = 0; i < HotLineDateList.size(); i++) {
                        HotLineDateList.get(i).put("personnel_start", "@");
                    }
                    dateList.addAll(HotLineDateList);
                }
                //联系人数据
                if (ContactDateList != null) {
                    dateList.addAll(ContactDateList);
                }
                // A new adapter is created for every response.
                adapter = new SortAdapter(getActivity(), dateList);
                sortListView.setAdapter(adapter);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 100, and a null intent is ignored.
        if (requestCode == 100 && resultCode == 100) {
            if (data != null) {
                // Only the stored list changes here; the visible rows are rebuilt by
                // refreshTopContact when onResume runs on return.
                TopDateList = (List<Map<String, Object>>) data.getSerializableExtra("top_list");
                fs.sendcode(2);
            }
        }
    }

    public void refreshTopContact() {
        // Rebuilds dateList in the same order as the handler, but without a network call, reusing
        // the stored hotline and contact lists. TopDateList must be non-null, because addAll
        // throws on null.
        dateList.clear();
        dateList.addAll(TopDateList);
        if (HotLineDateList != null) {
            for (int i = 0; i < HotLineDateList.size(); i++) {
                // Putting "@" again leaves already marked rows unchanged.
                HotLineDateList.get(i).put("personnel_start", "@");
            }
            dateList.addAll(HotLineDateList);
        }
        if (ContactDateList != null) {
            dateList.addAll(ContactDateList);
        }
        // The adapter gets the same dateList instance, which now holds the new rows.
        adapter.updateListView(dateList);
    }

    public void setTopDateList(FragmentListCallbackImpl impl) {
        // Hands the current frequent list to the caller; it is null before the first load.
        impl.onReturn(TopDateList);
    }

    public void getTopDateList(List<Map<String, Object>> TopDateList) {
        // Once this is non-null, onResume rebuilds locally instead of calling the server.
        this.TopDateList = TopDateList;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TopDateList == null) {
            getHttp();
        } else {
            refreshTopContact();
        }
    }

}
