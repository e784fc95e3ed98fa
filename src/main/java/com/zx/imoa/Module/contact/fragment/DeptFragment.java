/*
 * Browses the organization one department at a time: each server call for a dept_id returns that
 * department's sub-departments, its people and its hotlines. A horizontal breadcrumb built from
 * list records the path from the root entry, a header list shows sub-departments, and the person
 * list below shows people followed by hotlines. Tapping a sub-department fetches it and appends it
 * to the path; tapping a breadcrumb entry cuts the path back to that entry and fetches again. The
 * first load is started by setUserVisibleHint, not on creation. Person taps either dial a hotline
 * or open ContactDetailActivity, whose returned frequent list is kept and reported through fs.
 */
package com.zx.imoa.Module.contact.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.assignee.callback.FragmentSendMessage;
import com.zx.imoa.Module.contact.activity.ContactDetailActivity;
import com.zx.imoa.Module.contact.adapter.ChildDeptListViewAdapter;
import com.zx.imoa.Module.contact.adapter.DeptPersonAdapter;
import com.zx.imoa.Module.contact.adapter.HorizontalListViewAdapter;
import com.zx.imoa.Module.contact.callback.FragmentListCallbackImpl;
import com.zx.imoa.Module.contact.widget.ContactViewPager;
import com.zx.imoa.Module.contact.widget.HorizontalListView;
import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.NoScrollListView;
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
 * 项目中的部门界面的fragment
 */
@SuppressLint({"HandlerLeak", "ValidFragment"})
public class DeptFragment extends BaseFragment {
    private View view;
    private HorizontalListView listView_dept;
    private ListView sortListView;
    private ListView personListView;
    private NoScrollListView deptListView;
    private HorizontalListViewAdapter adapter;
    // Breadcrumb path. Element 0 is the root entry built locally with only "dept_child_name";
    // later elements are sub-department rows from the server. The handler pushes this list to the
    // breadcrumb adapter.
    private List<Map<String, Object>> list = new ArrayList<>();
    // Replaced on each response, so its indexes match the positions of deptListView.
    private List<Map<String, Object>> child_dept_list = new ArrayList<>();
    // Reused instance holding people, then hotlines. Because of the header view, row i of
    // personListView is element i-1.
    private List<Map<String, Object>> persons_list = new ArrayList<>();
    private LayoutInflater mInflater;
    private LinearLayout ll_person = null;
    private TextView tv_child_dept = null;
    private String dept_id = "1";
    private FragmentSendMessage fs = null;
    private View head_view = null;
    public String hotLine_phone;
    // Passed to ContactDetailActivity, and replaced from its result or through getTopDateList.
    private List<Map<String, Object>> topDateList = new ArrayList<>();
    private View rootView;
    // Found in the activity's window, so the touch listener relies on the activity layout
    // containing vPager.
    ContactViewPager viewpager;
    private IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    private IRequestPermissions requestPermissions = RequestPermissions.getInstance();

    /**
     * 有参构造函数，用来传递消息
     *
     * @param fs
     */
    @SuppressLint("ValidFragment")
    public DeptFragment(FragmentSendMessage fs) {
        this.fs = fs;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_contact_dept, null);
        mInflater = LayoutInflater.from(getActivity());
        // Views are bound here, unlike ContactFragment, which binds them in onActivityCreated.
        initView(view);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    protected View getfragmentView() {
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        rootView = activity.getWindow().getDecorView();
        viewpager = (ContactViewPager) rootView.findViewById(R.id.vPager);
    }

    private void initView(View view) {
        listView_dept = (HorizontalListView) view.findViewById(R.id.listview_dept_fragment);
        personListView = (ListView) view.findViewById(R.id.listview_person);
        //头部ListView
        head_view = LayoutInflater.from(getActivity()).inflate(R.layout.headview_child_dept, null);
        deptListView = (NoScrollListView) head_view.findViewById(R.id.listview_child_dept);
        tv_child_dept = (TextView) head_view.findViewById(R.id.tv_child_dept);
        ll_person = (LinearLayout) head_view.findViewById(R.id.ll_person);

        // The header takes position 0 of personListView, which shifts every person row by one.
        personListView.addHeaderView(head_view);
        listView_dept.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Paging of the view pager is turned off while the finger moves on the breadcrumb,
                // so a horizontal drag scrolls the path; any other action turns paging back on.
                if (event.getAction() != MotionEvent.ACTION_MOVE) {
                    viewpager.setNoScroll(false);
                } else {
                    viewpager.setNoScroll(true);
                }
                return true;
            }
        });
        // 部门路径list的onItem点击事件
        listView_dept.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is the root entry.
                if (position != 0) {
                    List<Map<String, Object>> new_list = new ArrayList<Map<String, Object>>();
                    // Keeps entries 0 to position: with path [root, A, B, C], tapping position 1
                    // leaves [root, A] and fetches A's dept_child_id.
                    for (int i = 0; i <= position; i++) {
                        new_list.add(list.get(i));
                    }
                    list = new_list;
                    getHttp(CommonUtils.getO(list.get(position), "dept_child_id"));
                    listView_dept.setSelection(list.size() - 1);
                } else {
                    // The root is department "1"; the path is reset to the single root entry.
                    getHttp("1");
                    list.clear();
                    Map<String, Object> company = new HashMap<String, Object>();
                    company.put("dept_child_name", "   示例公司");
                    list.add(company);
                }
            }
        });
        //部门list的onItem点击事件
        deptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The request is asynchronous, but the child is appended at once, so the handler
                // later shows the longer path along with the child's data.
                getHttp(CommonUtils.getO(child_dept_list.get(position), "dept_child_id"));
                list.add(child_dept_list.get(position));

            }
        });
        //人员list的onItem点击事件
        personListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //校验点击
                if (CommonUtils.filter()) {
                    return;
                }
                // Position 0 is the header view holding the sub-department list, and it is ignored
                // here.
                if (position != 0) {
                    Map<String, Object> map = persons_list.get(position - 1);
                    if ("@".equals(CommonUtils.getO(map, "personnel_start"))) {
                        hotLine_phone = CommonUtils.getO(map, "hotLine_phone");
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
                                                // Code 1 is sent here, while ContactFragment sends 0
                                                // at the same point.
                                                fs.sendcode(1);
                                            } else {
                                                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + hotLine_phone));
                                                startActivity(intent);
                                            }

                                        }
                                    }
                                });
                    } else {
                        Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
                        intent.putExtra("personnel_id", CommonUtils.getO(map, "personnel_id"));
                        // The returned list is read in onActivityResult under request code 100.
                        intent.putExtra("top_list", (Serializable) topDateList);
                        startActivityForResult(intent, 100);
                    }
                }
            }
        });

    }


    /**
     * 点击加载子部门列表
     *
     * @param dept_id
     */
    private void getHttp(String dept_id) {
        Map<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put("dept_id", dept_id);
        mapParams.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_GetDeptsContact);
        asyncPostMsg(mapParams, new HttpMsgCallbackImpl() {

            @Override
            public void onSuccess(Message message) {
                handler.sendMessage(message);
            }
        });
    }

    @SuppressLint({"HandlerLeak", "ShowToast"})
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                // A missing or empty deptList hides the sub-department label, but an adapter is
                // still set for it.
                child_dept_list = (List<Map<String, Object>>) map.get("deptList");
                List<Map<String, Object>> new_child_dept_list = (List<Map<String, Object>>) map.get("contactList");
                List<Map<String, Object>> hotLine_array = (List<Map<String, Object>>) map.get("hotLineList");
                if (child_dept_list == null || child_dept_list.size() == 0) {
                    tv_child_dept.setVisibility(View.GONE);
                } else {
                    tv_child_dept.setVisibility(View.VISIBLE);
                }
                ChildDeptListViewAdapter childDeptListViewAdapter = new ChildDeptListViewAdapter(getActivity(), child_dept_list);
                deptListView.setAdapter(childDeptListViewAdapter);


                persons_list.clear();
                // contactList must be present in every response, because addAll of null throws a
                // NullPointerException.
                persons_list.addAll(new_child_dept_list);
                if (hotLine_array != null) {
                    for (int i = 0; i < hotLine_array.size(); i++) {
                        // "@" marks hotline rows so the item click can tell them apart from
                        // people.
                        hotLine_array.get(i).put("personnel_start", "@");
                    }
                    persons_list.addAll(hotLine_array);
                }

                // persons_list is never null here, so only its size decides: the person section
                // hides when there are neither people nor hotlines.
                if (persons_list == null || persons_list.size() == 0) {
                    ll_person.setVisibility(View.GONE);
                } else {
                    ll_person.setVisibility(View.VISIBLE);
                }
                DeptPersonAdapter childPersonListViewAdapter = new DeptPersonAdapter(getActivity(), persons_list);
                personListView.setAdapter(childPersonListViewAdapter);
                // The breadcrumb adapter is created on the first response and scrolled to its end;
                // later responses pass the current list, which may be a new instance after a
                // truncation.
                if (adapter == null) {
                    adapter = new HorizontalListViewAdapter(getActivity(), list);
                    listView_dept.setAdapter(adapter);
                    listView_dept.setSelection(adapter.getCount());
                } else {
                    adapter.setData(list);
                }

            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible: an empty path creates the root entry and loads it, a path at the
        // root reloads it, and a deeper path is kept without any reload.
        if (isVisibleToUser) {// 进入Fragment
            if (list.size() == 0) {
                Map<String, Object> company = new HashMap<String, Object>();
                company.put("dept_child_name", "   示例公司");
                list.clear();
                list.add(company);
                getHttp("1");
            } else if (list.size() == 1) {
                getHttp("1");
            }
        }
    }

    public void getTopDateList(List<Map<String, Object>> topDateList) {
        // Replaces the list passed to ContactDetailActivity on the next person tap.
        this.topDateList = topDateList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 100, and a null intent is ignored.
        if (requestCode == 100 && resultCode == 100) {
            if (data != null) {
                topDateList = (List<Map<String, Object>>) data.getSerializableExtra("top_list");
                // Code 3 is sent here, while ContactFragment sends 2 for the same event.
                fs.sendcode(3);
            }
        }
    }

    public void setTopDateList(FragmentListCallbackImpl impl) {
        // Hands the current frequent list to the caller.
        impl.onReturn(topDateList);
    }
}
