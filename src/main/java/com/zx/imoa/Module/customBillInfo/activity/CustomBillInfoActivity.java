/*
 * Shows one custom application order, fetched by order_id, and lets the user approve or reject it.
 * onCreate reads the intent extras and starts getMsg, whose HTTP callback passes the response to
 * the handler as what 0. setMsg then fills the views, splits attachments into images and other
 * files, and builds the list adapters. The approve and reject buttons set advice and pass and call
 * sendMsg, whose reply returns as what 1; an approval flag of "1" ends the screen with result code
 * 100. Tapping a non-image attachment previews it, first requesting storage permission and
 * retrying in onRequestPermissionsResult.
 */
package com.zx.imoa.Module.customBillInfo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.customBillInfo.adapter.EnclosureAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.image.activity.PhotoViewActivity;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ProcedureAdapter;
import com.zx.imoa.Utils.base.ToastUtils;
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

public class CustomBillInfoActivity extends BaseActivity {

	@BindView(id = R.id.asm_btn_reject)
	private Button asm_btn_reject;
	@BindView(id = R.id.asm_btn_sure)
	private Button asm_btn_sure;
	@BindView(id = R.id.asm_et_opinion)
	private EditText asm_et_opinion;
	@BindView(id = R.id.head_title)
	private TextView head_title = null;
	@BindView(id = R.id.tv_order_no)
	private TextView tv_order_no;
	@BindView(id = R.id.tv_original_apply_personnel_name)
	private TextView tv_original_apply_personnel_name;
	@BindView(id = R.id.tv_original_apply_personnel_dept_name)
	private TextView tv_original_apply_personnel_dept_name;
	@BindView(id = R.id.tv_original_apply_personnel_post_name)
	private TextView tv_original_apply_personnel_post_name;
	@BindView(id = R.id.tv_apply_personnel_name)
	private TextView tv_apply_personnel_name;
	@BindView(id = R.id.tv_apply_personnel_dept_name)
	private TextView tv_apply_personnel_dept_name;
	@BindView(id = R.id.tv_apply_personnel_post_name)
	private TextView tv_apply_personnel_post_name;
	@BindView(id = R.id.tv_apply_type_name)
	private TextView tv_apply_type_name;
	@BindView(id = R.id.tv_notice_personnel_name)
	private TextView tv_notice_personnel_name;
	@BindView(id = R.id.tv_finish_order_date)
	private TextView tv_finish_order_date;
	@BindView(id = R.id.tv_enclosure_img)
	private TextView tv_enclosure_img;
	@BindView(id = R.id.tv_content)
	private TextView tv_content;
	@BindView(id = R.id.nl_procedure)
	private NoScrollListView nl_procedure;
	@BindView(id = R.id.nv_img_path)
	private NoScrollListView nv_img_path;
	@BindView(id = R.id.ll_content)
	private LinearLayout ll_content;
	@BindView(id = R.id.ll_notice_personnel_name)
	private LinearLayout ll_notice_personnel_name;
	@BindView(id = R.id.ll_finish_order_date)
	private LinearLayout ll_finish_order_date;
	@BindView(id = R.id.ll_img_path)
	private LinearLayout ll_img_path;
	@BindView(id = R.id.ll_dsq)
	private LinearLayout ll_dsq;
	@BindView(id = R.id.sv_custom)
	private ScrollView sv_custom;
	@BindView(id = R.id.layout_approval)
	private LinearLayout layout_approval;
	/**
	 * Detail response map; replaced when the what-0 message arrives and read by setMsg.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Addresses of image attachments, handed to the photo viewer as image_urls.
	 */
	private ArrayList<String> img_path = new ArrayList<>();
	/**
	 * Non-image attachment maps; item positions in nv_img_path index into this list, so it must
	 * stay in adapter order.
	 */
	private List<Map<String, Object>> file_path = new ArrayList<>();
	private List<Map<String, Object>> row = new ArrayList<Map<String, Object>>();
	private String order_id = "";
	private String advice = "";
	private String pass = "";
	private String big_data_type = "";
	private String sys_name = "";
	private EnclosureAdapter e_adapter = null;
	private ProcedureAdapter state_adapter = null;
	/**
	 * Static, so every instance shares the permission helpers obtained from getInstance.
	 */
	private static IRequestPermissions requestPermissions = RequestPermissions
			.getInstance();
	private static IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp
			.getInstance();
	/**
	 * Set before the permission request so onRequestPermissionsResult can preview the same file
	 * once the grant comes back.
	 */
	private String fileAddress = null;// 待预览的附件地址

	@Override
	protected int getContentViewId() {
		return R.layout.activity_custom_bill_info;
	}

	/**
	 * Created on the thread that constructs the activity, so messages sent from the HTTP callbacks
	 * are handled there and can touch views; what 0 carries the detail map, what 1 the approval
	 * reply.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				map = (Map<String, Object>) msg.obj;
				setMsg();
				break;
			case 1:
				Map<String, Object> data = (Map) msg.obj;
				if ("1".equals(CommonUtils.getO(data, "approval"))) {
					// Result code 100 tells the calling screen the approval went through.
					setResult(100);
					finish();
				} else {
					ToastUtils.getInstance().showShortToast("审批失败！");
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing extras come back as null and are sent as such in both requests.
		order_id = getIntent().getStringExtra("order_id");
		big_data_type = getIntent().getStringExtra("big_data_type");
		sys_name = getIntent().getStringExtra("sys_name");
		getMsg();
		asm_btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				advice = asm_et_opinion.getText().toString().trim();
				// Approval sends pass "1" and allows an empty opinion; reject below requires text
				// before sending pass "0".
				pass = "1";
				sendMsg();
			}
		});
		asm_btn_reject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				advice = asm_et_opinion.getText().toString().trim();
				if ("".equals(advice)) {
					showCenterButtonDialog("确定", "请输入审批意见！", null);
				} else {
					pass = "0";
					sendMsg();
				}
			}
		});

		tv_enclosure_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> image_map= new HashMap<>();
				// Viewer options sys_name and check_flag travel as a serializable HashMap; the
				// viewer opens on the first image.
				image_map.put("sys_name","IOA");
				image_map.put("check_flag",1);
				// 放大图片跳转页面
				Intent intent = new Intent(CustomBillInfoActivity.this,PhotoViewActivity.class);
				intent.putExtra("currentPosition",0);
				intent.putExtra("image_map",(Serializable)image_map);
				intent.putExtra("image_urls", img_path);
				startActivity(intent);
			}
		});
		nv_img_path.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Position maps straight into file_path, which backs the EnclosureAdapter.
				fileAddress = CommonUtils.getO(file_path.get(position), "attachment_address");
				if (!requestPermissions.checkPermissionAllGranted(CustomBillInfoActivity.this,
						PermissionsUtils.BaseStoragePermissions)) {
					requestPermissions.requestPermissions(CustomBillInfoActivity.this,
							PermissionsUtils.BaseStoragePermissions, PermissionsUtils.codeStorage);
					// Stops here; the preview resumes in onRequestPermissionsResult if the grant
					// succeeds.
					return;
				}
				CommonUtils.previewFile(CustomBillInfoActivity.this,"IOA",fileAddress);
			}
		});
	}

	public void setMsg() {
		tv_order_no.setText(CommonUtils.getO(map, "order_no"));
		tv_apply_type_name.setText(CommonUtils.getO(map, "apply_type_name"));
		tv_original_apply_personnel_name
				.setText(CommonUtils.getO(map, "original_apply_personnel_name"));
		tv_original_apply_personnel_dept_name
				.setText(CommonUtils.getO(map, "original_apply_personnel_dept_name"));
		tv_original_apply_personnel_post_name
				.setText(CommonUtils.getO(map, "original_apply_personnel_post_name"));
		// Empty optional fields hide their whole row rather than showing blank text.
		if ("".equals(CommonUtils.getO(map, "notice_personnel_name"))) {
			ll_notice_personnel_name.setVisibility(View.GONE);
		} else {
			ll_notice_personnel_name.setVisibility(View.VISIBLE);
			tv_notice_personnel_name.setText(CommonUtils.getO(map, "notice_personnel_name"));
		}
		if ("".equals(CommonUtils.getO(map, "finish_order_date"))) {
			ll_finish_order_date.setVisibility(View.GONE);
		} else {
			ll_finish_order_date.setVisibility(View.VISIBLE);
			tv_finish_order_date.setText(CommonUtils.getO(map, "finish_order_date"));
		}
		// Any sfdsq value other than "0", including an empty one, shows the ll_dsq block.
		if ("0".equals(CommonUtils.getO(map, "sfdsq"))) {
			ll_dsq.setVisibility(View.GONE);
		} else {
			ll_dsq.setVisibility(View.VISIBLE);
			tv_apply_personnel_name.setText(CommonUtils.getO(map, "apply_personnel_name"));
			tv_apply_personnel_dept_name
					.setText(CommonUtils.getO(map, "apply_personnel_dept_name"));
			tv_apply_personnel_post_name
					.setText(CommonUtils.getO(map, "apply_personnel_post_name"));
		}
		if ("".equals(CommonUtils.getO(map, "content"))) {
			ll_content.setVisibility(View.GONE);
		} else {
			ll_content.setVisibility(View.VISIBLE);
			tv_content.setText(CommonUtils.getO(map, "content"));
		}

		// img_path in the response is a JSON array string of attachment maps.
		list = (List<Map<String, Object>>) JSONArray.parse(CommonUtils.getO(map, "img_path"));
		if (list.size() <= 0) {
			ll_img_path.setVisibility(View.GONE);
		} else {
			ll_img_path.setVisibility(View.VISIBLE);
			// Appends without clearing img_path or file_path, so each call adds its attachments to
			// those already there.
			for (int i=0;i<list.size();i++) {
				String enclosure = CommonUtils.getO(list.get(i), "attachment_old_name");
				// Case-sensitive suffix check with no dot: "a.jpg" goes to img_path, while
				// "scan.PNG" goes to file_path.
				if (enclosure.endsWith("png") || enclosure.endsWith("jpg") || enclosure.endsWith("jpeg")) {
					img_path.add(CommonUtils.getO(list.get(i), "attachment_address"));
				}else {
					file_path.add(list.get(i));
				}
			}
			if (img_path.size() > 0){
				tv_enclosure_img.setVisibility(View.VISIBLE);
			}else {
				tv_enclosure_img.setVisibility(View.GONE);
			}
			e_adapter = new EnclosureAdapter(this, file_path);
			nv_img_path.setAdapter(e_adapter);
		}
		// Only "0" hides the approval buttons and switches to the detail title; any other value
		// shows them.
		if ("0".equals(CommonUtils.getO(map, "is_approval_info"))) {
			layout_approval.setVisibility(View.GONE);
			head_title.setText("自定义申请详情");
		} else {
			layout_approval.setVisibility(View.VISIBLE);
			head_title.setText("自定义申请审批");
		}
		row = CommonUtils.getList(map, "Rows");
		state_adapter = new ProcedureAdapter(this, row);
		nl_procedure.setAdapter(state_adapter);
		// Posted so it runs after the adapters' rows are laid out; scrolling earlier would use the
		// old content height.
		sv_custom.post(new Runnable() {
			@Override
			public void run() {
				sv_custom.fullScroll(ScrollView.FOCUS_UP);
			}
		});
	}
	public void getMsg() {
		Map<String, Object> postParams0 = new HashMap<String, Object>();
		postParams0.put("api_num", HttpInterface.IOA.IMOA_OUT_IOA_GetDfOrderInfo);
		postParams0.put("order_id", order_id);

		httpUtils.asyncPostMsg(CustomBillInfoActivity.this, postParams0,
				new HttpMsgCallbackImpl() {
					@Override
					public void onSuccess(Message msg) {
						msg.what = 0;
						handler.sendMessage(msg);
					}
				});
	}

	public void sendMsg() {
		filter();
		Map<String, Object> postParams0 = new HashMap<String, Object>();
		postParams0.put("api_num",
				HttpInterface.IMOA.IMOA_OUT_IMOA_CommitApproveData);
		postParams0.put("sys_name", sys_name);
		// order_id is sent under the plural key order_ids.
		postParams0.put("order_ids", order_id);
		postParams0.put("big_data_type", big_data_type);
		postParams0.put("advice", advice);
		postParams0.put("pass", pass);

		asyncPostMsg(postParams0, new HttpMsgCallbackImpl() {
			@Override
			public void onSuccess(Message msg) {
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Previews only for the storage request code, and only when the result helper returns true
		// for these grant results.
		if (requestCode == PermissionsUtils.codeStorage && requestPermissionsResult.doRequestPermissionsResult(this, PermissionsUtils.BaseStoragePermissions, grantResults,PermissionsUtils.codeStorage)) {
			CommonUtils.previewFile(this,"IOA",fileAddress);
		}
	}
}
