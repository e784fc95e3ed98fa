/*
 * Shows the basic details of one travel reimbursement bill in a scrollable fragment: applicant,
 * state, department, amount, dates, trip details, payee bank account, two attachment groups and an
 * approval flow list. onCreateView inflates the view and wires its click handlers once. The data
 * arrives later through getMsg, which stores the map and calls setMsg to fill every view, so
 * getMsg must run only after onCreateView. Each attachment group keeps a list of image addresses
 * for a photo viewer and a list of file entries for its own adapter. Tapping a file either
 * previews it at once or first asks for storage permission; the tapped address is kept in
 * fileAddress so onRequestPermissionsResult can open it after the grant.
 */
package com.zx.imoa.Module.FOL.TravelClaims.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.Module.StaffManagement.fragment.ScrollAbleFragment;
import com.zx.imoa.Module.customBillInfo.adapter.EnclosureAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.image.activity.PhotoViewActivity;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ProcedureAdapter;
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
 * View fields are looked up once in onCreateView and are null until then; the data lists are
 * replaced on each setMsg call.
 */
public class TravelReimbursementBacisInfoFragment extends ScrollAbleFragment {
    private TextView tv_name;
    private TextView tv_user_code;
    private TextView tv_state;
    private TextView tv_dept;
    private TextView tv_total_amount;
    private TextView tv_bxrq;
    private TextView tv_confirm_date;
    private TextView tv_apply_date;
    private TextView tv_bill_code;
    private TextView tv_bill_cause;
    private LinearLayout ll_txry;
    private TextView tv_business_trip_users;
    private TextView tv_business_trip_date;
    private TextView tv_business_trip_bill;
    private TextView tv_account_type;
    private TextView tv_dazh;
    private TextView tv_corporate_account;
    private TextView tv_bank_name;
    private TextView tv_bank_card_name;
    private TextView tv_bank_card_id;
    private LinearLayout ll_img_path;
    private TextView tv_enclosure_img;
    private NoScrollListView nv_img_path;
    private LinearLayout ll_img_path_isnt;
    private TextView tv_enclosure_img_isnt;
    private NoScrollListView nv_img_path_isnt;
    private NoScrollListView nl_procedure;
    private View rootView;
    /**
     * Bill data from the last getMsg call; setMsg reads every displayed value from it by key.
     */
    private Map<String, Object> map = new HashMap<>();
    private List<Map<String, Object>> img_list = new ArrayList<>();
    /**
     * Addresses taken from img_list for the photo viewer; setMsg replaces this list on every call.
     */
    private ArrayList<String> img_path = new ArrayList<>();
    /**
     * File entries shown by e_adapter; a row position in nv_img_path indexes this list directly.
     */
    private List<Map<String, Object>> file_path = new ArrayList<>();
    private List<Map<String, Object>> row = new ArrayList<>();
    private EnclosureAdapter e_adapter = null;
    private ProcedureAdapter state_adapter = null;
    /**
     * Shared by both file lists and the permission callback: it holds the address of the file
     * tapped most recently, whichever list it came from.
     */
    private String fileAddress = null;

    /**
     * Second attachment group, filled from the pay_img_list and pay_file_list keys and handled by
     * the same rules as the first group.
     */
    private List<Map<String, Object>> img_list_isnt = new ArrayList<>();
    private ArrayList<String> img_path_isnt = new ArrayList<>();
    private List<Map<String, Object>> file_path_isnt = new ArrayList<>();
    private EnclosureAdapter sfk_adapter = null;

    /**
     * Static, so every instance of this fragment shares the same permission helpers.
     */
    private static IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    private static IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();


    @Override
    public View getScrollableView() {
        // Returns null, so this fragment reports no scrollable child view.
        return null;
    }

    @Override
    protected View getfragmentView() {
        // Returns the cached view, which stays null until onCreateView has run.
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires the view only on the first call; later calls return the same view, so
        // texts set by earlier setMsg calls remain.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_travel_reimbursement_basic_info, container, false);
            tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            tv_user_code = (TextView) rootView.findViewById(R.id.tv_user_code);
            tv_state = (TextView) rootView.findViewById(R.id.tv_state);
            tv_dept = (TextView) rootView.findViewById(R.id.tv_dept);
            tv_total_amount = (TextView) rootView.findViewById(R.id.tv_total_amount);
            tv_bxrq = (TextView) rootView.findViewById(R.id.tv_bxrq);
            tv_confirm_date = (TextView) rootView.findViewById(R.id.tv_confirm_date);
            tv_apply_date = (TextView) rootView.findViewById(R.id.tv_apply_date);
            tv_bill_code = (TextView) rootView.findViewById(R.id.tv_bill_code);
            tv_bill_cause = (TextView) rootView.findViewById(R.id.tv_bill_cause);
            ll_txry = (LinearLayout) rootView.findViewById(R.id.ll_txry);
            tv_business_trip_users = (TextView) rootView.findViewById(R.id.tv_business_trip_users);
            tv_business_trip_date = (TextView) rootView.findViewById(R.id.tv_business_trip_date);
            tv_business_trip_bill = (TextView) rootView.findViewById(R.id.tv_business_trip_bill);
            tv_account_type = (TextView) rootView.findViewById(R.id.tv_account_type);
            tv_dazh = (TextView) rootView.findViewById(R.id.tv_dazh);
            tv_corporate_account = (TextView) rootView.findViewById(R.id.tv_corporate_account);
            tv_bank_name = (TextView) rootView.findViewById(R.id.tv_bank_name);
            tv_bank_card_name = (TextView) rootView.findViewById(R.id.tv_bank_card_name);
            tv_bank_card_id = (TextView) rootView.findViewById(R.id.tv_bank_card_id);
            ll_img_path = (LinearLayout) rootView.findViewById(R.id.ll_img_path);
            tv_enclosure_img = (TextView) rootView.findViewById(R.id.tv_enclosure_img);
            nv_img_path = (NoScrollListView) rootView.findViewById(R.id.nv_img_path);
            ll_img_path_isnt = (LinearLayout) rootView.findViewById(R.id.ll_img_path_isnt);
            tv_enclosure_img_isnt = (TextView) rootView.findViewById(R.id.tv_enclosure_img_isnt);
            nv_img_path_isnt = (NoScrollListView) rootView.findViewById(R.id.nv_img_path_isnt);
            nl_procedure = (NoScrollListView) rootView.findViewById(R.id.nl_procedure);
            // Opens PhotoViewActivity at the first image, passing every address in img_path along
            // with a map holding the system name and a check flag.
            tv_enclosure_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> image_map = new HashMap<>();
                    image_map.put("sys_name", "FOL");
                    image_map.put("check_flag", 1);

                    Intent i = new Intent(getActivity(), PhotoViewActivity.class);
                    i.putExtra("currentPosition", 0);
                    i.putExtra("image_map", (Serializable) image_map);
                    // The img_path field is read when the tap happens, so the viewer gets the list
                    // built by the latest setMsg call, not the list that existed when the listener
                    // was created.
                    i.putExtra("image_urls", img_path);
                    startActivity(i);
                }
            });
            nv_img_path.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The address is stored before the permission check so the result callback can
                    // preview the same file once permission is granted.
                    fileAddress = CommonUtils.getO(file_path.get(position), "attachment_address");

                    // If any storage permission is missing, this asks for it with codeStorage and
                    // returns; the preview resumes in onRequestPermissionsResult.
                    if (!requestPermissions.checkPermissionAllGranted(getActivity(), PermissionsUtils.BaseStoragePermissions)) {
                        requestPermissions.requestPermissions(getActivity(), PermissionsUtils.BaseStoragePermissions, PermissionsUtils.codeStorage);
                        return;
                    }

                    CommonUtils.previewFile(getActivity(), "FOL", fileAddress);
                }
            });

            // Same as the first image label, but it opens the payment group's addresses.
            tv_enclosure_img_isnt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> image_map = new HashMap<>();
                    image_map.put("sys_name", "FOL");
                    image_map.put("check_flag", 1);

                    Intent i = new Intent(getActivity(), PhotoViewActivity.class);
                    i.putExtra("currentPosition", 0);
                    i.putExtra("image_map", (Serializable) image_map);
                    i.putExtra("image_urls", img_path_isnt);
                    startActivity(i);
                }
            });

            nv_img_path_isnt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Indexes file_path_isnt, the same list handed to sfk_adapter, so the tapped
                    // row and its entry line up.
                    fileAddress = CommonUtils.getO(file_path_isnt.get(position), "attachment_address");
                    if (!requestPermissions.checkPermissionAllGranted(getActivity(), PermissionsUtils.BaseStoragePermissions)) {
                        requestPermissions.requestPermissions(getActivity(), PermissionsUtils.BaseStoragePermissions, PermissionsUtils.codeStorage);
                        return;
                    }

                    CommonUtils.previewFile(getActivity(), "FOL", fileAddress);
                }
            });
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // Adds nothing beyond the superclass; the data is filled later through getMsg.
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Replaces the stored map and redraws at once; the view fields must already exist, so this
     * must not be called before onCreateView.
     */
    public void getMsg(Map<String, Object> map) {
        this.map = map;
        setMsg();
    }

    public void setMsg() {
        tv_name.setText(CommonUtils.getO(map, "apply_user_name"));
        tv_user_code.setText(CommonUtils.getO(map, "apply_user_shrotcode"));

        tv_state.setText(CommonUtils.getO(map, "bill_state_name"));
        // The state label is green for "4", gray for "5", and orange for any other value,
        // including an empty one.
        String state_id = CommonUtils.getO(map, "bill_state");
        if ("4".equals(state_id)) {
            tv_state.setBackgroundResource(R.drawable.bg_state_green);
            tv_state.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_green));
        } else if ("5".equals(state_id)) {
            tv_state.setBackgroundResource(R.drawable.bg_state_gray);
            tv_state.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_gray));
        } else {
            tv_state.setBackgroundResource(R.drawable.bg_state_orange);
            tv_state.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_orange));
        }

        String father_dept = CommonUtils.getO(map, "apply_user_pdeptname");
        String son_dept = CommonUtils.getO(map, "apply_user_deptname");
        String post = CommonUtils.getO(map, "apply_user_postname");
        // Joins the parent department, the department and the post with slashes, e.g. parent A,
        // department B, post C shows "A/B/C".
        tv_dept.setText(father_dept + "/" + son_dept + "/" + post);
        // total_amount is formatted through CommonUtils.formatThousands before the currency unit is appended.
        tv_total_amount.setText(CommonUtils.formatThousands(CommonUtils.getO(map, "total_amount")) + "元");

        // When confirm_date is empty, the label and the value are hidden together. They are made
        // visible again otherwise, because setMsg can run again with another map.
        if ("".equals(CommonUtils.getO(map, "confirm_date"))) {
            tv_bxrq.setVisibility(View.GONE);
            tv_confirm_date.setVisibility(View.GONE);
        } else {
            tv_bxrq.setVisibility(View.VISIBLE);
            tv_confirm_date.setVisibility(View.VISIBLE);
            tv_confirm_date.setText(CommonUtils.getO(map, "confirm_date"));
        }

        tv_apply_date.setText(CommonUtils.getO(map, "apply_date"));
        tv_bill_code.setText(CommonUtils.getO(map, "bill_code"));
        tv_bill_cause.setText(CommonUtils.getO(map, "bill_cause"));

        // The row holding tv_business_trip_users is hidden as a whole when no users are given.
        if ("".equals(CommonUtils.getO(map, "business_trip_users"))) {
            ll_txry.setVisibility(View.GONE);
        } else {
            ll_txry.setVisibility(View.VISIBLE);
            tv_business_trip_users.setText(CommonUtils.getO(map, "business_trip_users"));
        }

        String business_trip_startdate = CommonUtils.getO(map, "business_trip_startdate");
        String business_trip_enddate = CommonUtils.getO(map, "business_trip_enddate");
        String total_days = CommonUtils.getO(map, "business_trip_days_total");
        // Builds start + 至 + end + day count in full-width brackets, e.g. start X, end Y and 3
        // days gives "X至Y（3天）".
        tv_business_trip_date.setText(business_trip_startdate + "至" + business_trip_enddate + "（" + total_days + "天）");

        // The bill count is shown with the unit 张 after it.
        tv_business_trip_bill.setText(CommonUtils.getO(map, "business_trip_bill") + "张");
        tv_account_type.setText(CommonUtils.getO(map, "account_type_name"));

        // Corporate account label and value are shown or hidden together, depending on whether the
        // name is empty.
        if ("".equals(CommonUtils.getO(map, "corporate_account_name"))) {
            tv_dazh.setVisibility(View.GONE);
            tv_corporate_account.setVisibility(View.GONE);
        } else {
            tv_dazh.setVisibility(View.VISIBLE);
            tv_corporate_account.setVisibility(View.VISIBLE);
            tv_corporate_account.setText(CommonUtils.getO(map, "corporate_account_name"));
        }

        tv_bank_name.setText(CommonUtils.getO(map, "receivables_bank"));
        tv_bank_card_name.setText(CommonUtils.getO(map, "receivables_name"));
        tv_bank_card_id.setText(CommonUtils.getO(map, "receivables_bank_number"));

        // The section is updated only when both lists are non-null. If either is null, its
        // visibility, image button and adapter stay as they were, but img_path has still been
        // reset to empty.
        img_list = CommonUtils.getList(map, "img_list");
        file_path = CommonUtils.getList(map, "file_list");
        img_path = new ArrayList<>();
        if (img_list != null) {
            if (file_path != null) {
                // Hidden only when both lists are empty, e.g. 0 images and 2 files keep the
                // section visible with the image button hidden.
                if (img_list.size() <= 0 && file_path.size() <= 0) {
                    ll_img_path.setVisibility(View.GONE);
                } else {
                    ll_img_path.setVisibility(View.VISIBLE);
                }
                // Each image entry gives one address for the photo viewer, in list order.
                for (int i = 0; i < img_list.size(); i++) {
                    img_path.add(CommonUtils.getO(img_list.get(i), "attachment_address"));
                }
                // The image label appears only when there is at least one image, so a tap always
                // has a list to show.
                if (img_path.size() > 0) {
                    tv_enclosure_img.setVisibility(View.VISIBLE);
                } else {
                    tv_enclosure_img.setVisibility(View.GONE);
                }
                // A new adapter is built on each call over the current file_path, matching the
                // list the item click handler indexes.
                e_adapter = new EnclosureAdapter(getActivity(), file_path);
                nv_img_path.setAdapter(e_adapter);
            }
        }

        // Payment attachments follow the same null, empty and visibility rules as the first group,
        // with their own lists and adapter.
        img_list_isnt = CommonUtils.getList(map, "pay_img_list");
        file_path_isnt = CommonUtils.getList(map, "pay_file_list");
        img_path_isnt = new ArrayList<>();
        if (img_list_isnt != null) {
            if (file_path_isnt != null) {
                if (img_list_isnt.size() <= 0 && file_path_isnt.size() <= 0) {
                    ll_img_path_isnt.setVisibility(View.GONE);
                } else {
                    ll_img_path_isnt.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < img_list_isnt.size(); i++) {
                    img_path_isnt.add(CommonUtils.getO(img_list_isnt.get(i), "attachment_address"));
                }
                if (img_path_isnt.size() > 0) {
                    tv_enclosure_img_isnt.setVisibility(View.VISIBLE);
                } else {
                    tv_enclosure_img_isnt.setVisibility(View.GONE);
                }
                sfk_adapter = new EnclosureAdapter(getActivity(), file_path_isnt);
                nv_img_path_isnt.setAdapter(sfk_adapter);
            }
        }

        // The flow list is passed to ProcedureAdapter with no null or empty check here.
        row = CommonUtils.getList(map, "flow_list");
        state_adapter = new ProcedureAdapter(getActivity(), row);
        nl_procedure.setAdapter(state_adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only storage requests are handled; on success this previews fileAddress, the file tapped
        // last before the request was made.
        if (requestCode == PermissionsUtils.codeStorage) {
            if (requestPermissionsResult.doRequestPermissionsResult(getActivity(), PermissionsUtils.BaseStoragePermissions, grantResults, PermissionsUtils.codeStorage)) {
                CommonUtils.previewFile(getActivity(), "FOL", fileAddress);
            }
        }
    }
}
