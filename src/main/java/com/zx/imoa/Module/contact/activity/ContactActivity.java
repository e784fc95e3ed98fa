/*
 * Contacts screen with two pages, a contact list and a department view, held in a swipeable pager
 * and switched by two text tabs. Both fragments share one FragmentSendMessage callback: codes 0
 * and 1 copy that fragment's hotline number into tel, and codes 2 and 3 register a listener on one
 * fragment whose returned top list is stored here and pushed to the other fragment. The search
 * icon opens SearchContactActivity with the current top list, and a result under code 100 sends
 * the returned list to both fragments. Once the call permission is granted, the number last stored
 * in tel is dialled.
 */
package com.zx.imoa.Module.contact.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.imoa.Module.assignee.callback.FragmentSendMessage;
import com.zx.imoa.Module.assignee.callback.FragmentSendMessageImpl;
import com.zx.imoa.Module.contact.callback.FragmentListCallbackImpl;
import com.zx.imoa.Module.contact.fragment.ContactFragment;
import com.zx.imoa.Module.contact.fragment.DeptFragment;
import com.zx.imoa.Module.contact.widget.ContactViewPager;
import com.zx.imoa.Module.mortgagePackSearch.adapter.MyPagerAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseFragmentActivity;
import com.zx.imoa.Utils.permissions.PermissionsUtils;
import com.zx.imoa.Utils.permissions.request.IRequestPermissions;
import com.zx.imoa.Utils.permissions.request.RequestPermissions;
import com.zx.imoa.Utils.permissions.requestResult.IRequestPermissionsResult;
import com.zx.imoa.Utils.permissions.requestResult.RequestPermissionsResultSetApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactActivity extends BaseFragmentActivity {
    static FragmentManager fm;
    @BindView(id = R.id.tab_1)
    private TextView tab_contact;
    @BindView(id = R.id.tab_2)
    private TextView tab_dept;
    @BindView(id = R.id.vPager)
    private ContactViewPager viewPager;
    @BindView(id = R.id.head_im_other)
    private ImageView head_im_other;

    /**
     * Latest top list from either fragment or from the search screen; it stays null until one of
     * them delivers a list.
     */
    private List<Map<String, Object>> topDateList;

    private List<Fragment> fragments;
    private ContactFragment contactFragment;
    private DeptFragment deptFragment;
    /**
     * Tab text colours read once in initView and reused by the click and page listeners.
     */
    private int SelectedColor;
    private int unSelectedColor;
    private FragmentSendMessage fs = null;

    private IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    private IRequestPermissions requestPermissions = RequestPermissions.getInstance();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        this.setTitle("通讯录");
        SelectedColor = getResources().getColor(R.color.font_white);
        unSelectedColor = getResources().getColor(R.color.font_blue);
        tab_contact.setTextColor(SelectedColor);
        tab_dept.setTextColor(unSelectedColor);
        fm = getSupportFragmentManager();

        // A fragment must send code 0 or 1 before the permission result arrives, because
        // onRequestPermissionsResult dials whatever tel holds at that moment.
        fs = new FragmentSendMessageImpl() {
            @Override
            public void sendcode(int code) {
                switch (code) {
                    case 0:
                        tel = contactFragment.hotLine_phone;
                        break;
                    case 1:
                        tel = deptFragment.hotLine_phone;
                        break;
                    case 2:
                        // Each tab forwards its list to the other, so both fragments and
                        // topDateList stay in step whichever fragment produced the change.
                        contactFragment.setTopDateList(new FragmentListCallbackImpl() {
                            @Override
                            public void onReturn(List<Map<String, Object>> list) {
                                topDateList = list;
                                deptFragment.getTopDateList(list);
                            }
                        });
                        break;
                    case 3:
                        deptFragment.setTopDateList(new FragmentListCallbackImpl() {
                            @Override
                            public void onReturn(List<Map<String, Object>> list) {
                                topDateList = list;
                                contactFragment.getTopDateList(list);
                            }
                        });
                        break;
                }
            }
        };

        fragments = new ArrayList<Fragment>();
        // Both fragments get the callback before they are handed to the pager, and the callback
        // reaches them through these fields.
        contactFragment = new ContactFragment(fs);
        deptFragment = new DeptFragment(fs);

        fragments.add(contactFragment);
        fragments.add(deptFragment);

        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new ContactActivity.MyOnPageChangeListener());
        // With two pages and a limit of 2, neither fragment is destroyed when off screen, so both
        // can still accept getTopDateList.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);

        // The index passed in matches the pager position of each tab.
        tab_contact.setOnClickListener(new ContactActivity.MyOnClickListener(0));
        tab_dept.setOnClickListener(new ContactActivity.MyOnClickListener(1));

        head_im_other.setVisibility(View.VISIBLE);
        head_im_other.setImageResource(R.mipmap.icon_gray_search);
        head_im_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactActivity.this, SearchContactActivity.class);
                intent.putExtra("top_list", (Serializable) topDateList);
                // Code 100 is the request code that onActivityResult checks for.
                startActivityForResult(intent, 100);
            }
        });

    }

    @Override
    public void back(View view) {
        finish();
    }


    // 拨打电话
    private String tel;

    /**
     * Only the call permission request is handled; the call goes ahead only when
     * doRequestPermissionsResult returns true.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionsUtils.codeCall) {
            Boolean flag = requestPermissionsResult.doRequestPermissionsResult(ContactActivity.this, permissions, grantResults, requestCode);
            if (flag) {
                // ACTION_CALL dials straight away instead of opening the dialler, which is why the
                // permission has to be granted first.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen must also return result code 100 with data; the returned list replaces
        // topDateList and goes to both fragments.
        if (requestCode == 100 && resultCode == 100 && data != null) {
            topDateList = (List<Map<String, Object>>) data.getSerializableExtra("top_list");
            contactFragment.getTopDateList(topDateList);
            deptFragment.getTopDateList(topDateList);
        }
    }

    /**
     * 选项卡点击事件
     */
    private class MyOnClickListener implements View.OnClickListener {

        /**
         * 0 selects the contact tab and 1 the department tab.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            switch (index) {
                case 0:
                    tab_contact.setBackgroundResource(R.drawable.bg_approvel_blue_corner_left);
                    tab_dept.setBackgroundResource(R.drawable.bg_approvel_white_corner_right);
                    tab_contact.setTextColor(SelectedColor);
                    tab_dept.setTextColor(unSelectedColor);
                    break;
                case 1:
                    tab_contact.setBackgroundResource(R.drawable.bg_approvel_white_corner_left);
                    tab_dept.setBackgroundResource(R.drawable.bg_approvel_blue_corner_right);
                    tab_contact.setTextColor(unSelectedColor);
                    tab_dept.setTextColor(SelectedColor);
                    break;
            }
            // When the page actually changes, the pager also calls onPageSelected, which applies
            // the same styling again.
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * 选项卡改变事件
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Swipes restyle the tabs here so the highlight follows the page; positions other than
            // 0 and 1 leave the tabs unchanged.
            switch (arg0) {
                case 0:
                    tab_contact.setBackgroundResource(R.drawable.bg_approvel_blue_corner_left);
                    tab_dept.setBackgroundResource(R.drawable.bg_approvel_white_corner_right);
                    tab_contact.setTextColor(SelectedColor);
                    tab_dept.setTextColor(unSelectedColor);
                    break;
                case 1:
                    tab_contact.setBackgroundResource(R.drawable.bg_approvel_white_corner_left);
                    tab_dept.setBackgroundResource(R.drawable.bg_approvel_blue_corner_right);
                    tab_contact.setTextColor(unSelectedColor);
                    tab_dept.setTextColor(SelectedColor);
                    break;
            }

        }

    }
}
