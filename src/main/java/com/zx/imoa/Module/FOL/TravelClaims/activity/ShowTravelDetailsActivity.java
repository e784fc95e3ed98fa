/*
 * Shows one travel expense entry passed in through the intent: its date, trip length, places, five
 * cost amounts and any attachments. onCreate reads costMap and its image and file lists, then init
 * fills the text views, builds the image URL list and the file adapter, and wires the click
 * handlers. Tapping the image label opens a photo viewer over all image URLs. Tapping a file
 * stores its address in fileAddress and either previews it at once or first asks for storage
 * permission. onRequestPermissionsResult then previews the stored address if the permission was
 * granted.
 */
package com.zx.imoa.Module.FOL.TravelClaims.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.Module.customBillInfo.adapter.EnclosureAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.image.activity.PhotoViewActivity;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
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
 * @Description 显示选中的出差费用明细
 */

public class ShowTravelDetailsActivity extends BaseActivity {

    /**
     * Both permission helpers are static singletons, so every instance of this screen uses the
     * same objects.
     */
    private static IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    private static IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    @Override
    protected int getContentViewId() {
        // The layout id returned here must contain every view id bound by the @BindView fields
        // below.
        return R.layout.fol_activity_show_travel_details;
    }

    @BindView(id = R.id.fastd_tv1)
    private TextView fastd_tv1;//开始日期
    @BindView(id = R.id.fastd_tv2)
    private TextView fastd_tv2;//出差天数
    @BindView(id = R.id.fastd_tv3)
    private TextView fastd_tv3;//出发地
    @BindView(id = R.id.fastd_tv4)
    private TextView fastd_tv4;//目的地
    @BindView(id = R.id.fastd_expense_tv1)
    private TextView fastd_expense_tv1;//城市间交通费
    @BindView(id = R.id.fastd_expense_tv2)
    private TextView fastd_expense_tv2;//市内(差旅)交通费
    @BindView(id = R.id.fastd_expense_tv3)
    private TextView fastd_expense_tv3;//住宿费
    @BindView(id = R.id.fastd_expense_tv4)
    private TextView fastd_expense_tv4;//餐旅费
    @BindView(id = R.id.fastd_expense_tv5)
    private TextView fastd_expense_tv5;//其它费用

    @BindView(id = R.id.ll_img_path)
    private LinearLayout ll_img_path;
    @BindView(id = R.id.tv_enclosure_img)
    private TextView tv_enclosure_img;
    @BindView(id = R.id.nv_img_path)
    private NoScrollListView nv_img_path;

    /**
     * Collects image URLs in img_list order and is passed whole to the photo viewer.
     */
    private ArrayList<String> img_path = new ArrayList<>();
    private List<Map<String, Object>> file_path = new ArrayList<>();

    private Map<String, Object> costMap;
    private List<Map<String, Object>> img_list;

    /**
     * Holds the file tapped most recently, so the permission callback can preview it after the
     * user grants storage access.
     */
    private String fileAddress = null;

    private EnclosureAdapter e_adapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("费用明细");

        // The intent must carry a "costMap" extra, because the next line reads from it straight
        // away.
        costMap = (Map<String, Object>) getIntent().getSerializableExtra("costMap");
        img_list = (List<Map<String, Object>>) costMap.get("img_list");
        // file_list replaces the empty list set at declaration and may be null. It is handed
        // to the adapter when img_list or file_list has entries.
        file_path = (List<Map<String, Object>>) costMap.get("file_list");


        init();

    }

    private void init() {
        fastd_tv1.setText(CommonUtils.getO(costMap, "business_trip_date"));
        // The "天" suffix marks the value as a number of days.
        fastd_tv2.setText(CommonUtils.getO(costMap, "business_trip_days") + "天");
        fastd_tv3.setText(CommonUtils.getO(costMap, "start_address"));
        fastd_tv4.setText(CommonUtils.getO(costMap, "end_address"));

        // Each of the five cost keys goes through setAmount, so all amount fields share one
        // display format.
        fastd_expense_tv1.setText(CommonUtils.setAmount((CommonUtils.getO(costMap, "longDistance_cost"))));
        fastd_expense_tv2.setText(CommonUtils.setAmount((CommonUtils.getO(costMap, "city_cost"))));
        fastd_expense_tv3.setText(CommonUtils.setAmount((CommonUtils.getO(costMap, "hotel_cost"))));
        fastd_expense_tv4.setText(CommonUtils.setAmount((CommonUtils.getO(costMap, "meals_cost"))));
        fastd_expense_tv5.setText(CommonUtils.setAmount((CommonUtils.getO(costMap, "other_cost"))));

        // The attachment block is shown when img_list or file_list has entries, so attached
        // files stay visible even when there are no images.
        if ((img_list != null && img_list.size() > 0) || (file_path != null && file_path.size() > 0)) {
            ll_img_path.setVisibility(View.VISIBLE);
            // The null check in the loop condition lets a file-only entry with a null img_list
            // skip the loop without failing.
            for (int i = 0; img_list != null && i < img_list.size(); i++) {
                // One URL is added per image entry, so img_path has the same length and order as
                // img_list. The else branch below applies when only files are attached.
                img_path.add(CommonUtils.getO(img_list.get(i), "attachment_address"));
            }

            // The image label is shown only when at least one image URL was collected; otherwise
            // it is hidden inside the visible attachment block.
            if (img_path.size() > 0) {
                tv_enclosure_img.setVisibility(View.VISIBLE);
            } else {
                tv_enclosure_img.setVisibility(View.GONE);
            }

            // The list view shows file_path entries, not images, so list positions index file_path
            // directly.
            e_adapter = new EnclosureAdapter(this, file_path);
            nv_img_path.setAdapter(e_adapter);
        } else {
            ll_img_path.setVisibility(View.GONE);
        }
        // This listener is set even when the attachment block is hidden; in that case the label
        // cannot be tapped.
        tv_enclosure_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> image_map = new HashMap<>();
                image_map.put("sys_name", "FOL");
                image_map.put("check_flag", 1);

                Intent intent = new Intent(ShowTravelDetailsActivity.this, PhotoViewActivity.class);
                // The viewer opens on the first image, index 0, and can reach the rest through
                // image_urls.
                intent.putExtra("currentPosition", 0);
                intent.putExtra("image_map", (Serializable) image_map);
                intent.putExtra("image_urls",img_path);
                startActivity(intent);
            }
        });

        nv_img_path.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the adapter built over file_path, so it is a valid index
                // into that list.
                fileAddress = (String) CommonUtils.getO(file_path.get(position), "attachment_address");


                // Without storage permission the preview is postponed: the request is sent and the
                // method returns, leaving fileAddress for the permission callback.
                if (!requestPermissions.checkPermissionAllGranted(ShowTravelDetailsActivity.this, PermissionsUtils.BaseStoragePermissions)) {
                    requestPermissions.requestPermissions(ShowTravelDetailsActivity.this, PermissionsUtils.BaseStoragePermissions, PermissionsUtils.codeStorage);
                    return;
                } else {
                    CommonUtils.previewFile(ShowTravelDetailsActivity.this, "FOL", fileAddress);
                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //返回申请存储权限
        if (requestCode == PermissionsUtils.codeStorage) {
            // The preview runs only when the result helper reports the storage permissions as
            // granted, using the address saved at the last tap.
            if (requestPermissionsResult.doRequestPermissionsResult(this, PermissionsUtils.BaseStoragePermissions, grantResults, PermissionsUtils.codeStorage)) {
                CommonUtils.previewFile(ShowTravelDetailsActivity.this, "FOL", fileAddress);
            }
        }
    }


}
