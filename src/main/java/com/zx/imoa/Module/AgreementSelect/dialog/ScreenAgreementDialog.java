/*
 * Shows a right-side filter and sort dialog built from a caller-supplied map. The constructor
 * reads the titles and the current date_type, sort_name and sort_order codes. showScreenDialog
 * must come after it: it inflates the layout, fills the widgets in init, wires the listeners in
 * initView, and then sizes the window. While the dialog is open, radio-group listeners and
 * date-picker callbacks update the fields. Only commit writes them back into the same map, passes
 * it to callBack.onMap and closes the dialog.
 */
package com.zx.imoa.Module.AgreementSelect.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.BaseDialog;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.common.dialog.BasicDialog;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackImplString;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallbackMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Each call to showScreenDialog builds a new dialog and new widgets; the code fields persist
 * across calls on one instance.
 */
@TargetApi(24)
public class ScreenAgreementDialog {
    /**
     * Created in showScreenDialog; commit dismisses it, and tapping outside cancels it without a
     * callback.
     */
    private Dialog dialog;
    private Context context;

    private TextView tv_title_search,tv_search_delete,tv_title_date,tv_start_date_str,tv_start_date,tv_end_date_str,tv_end_date,
            tv_title_sort_type, tv_sort_ecpiration, tv_sort_agreement, tv_title_sort_mode, tv_asc, tv_desc, tv_reset, tv_commit;

    private EditText tv_search;

    private RadioButton rb_start_date, rb_end_date,
            rb_sort_expiration, rb_sort_agreement,
            rb_asc, rb_desc;
    private RadioGroup rg_date, rg_sort_type, rg_sort_mode;



    /*显示标题*/
    private String title_search = "", title_date = "", start_date = "", end_date = "";
    /**
     * The titles are read once in the constructor and shown as the section headings.
     */
    private String title_sort_type = "";
    private String title_sort_mode = "";

    /**
     * The constructor replaces this default with the caller's map, so commit writes into the
     * caller's own object.
     */
    private Map<String, Object> info_map = new HashMap<String, Object>();
    private DialogCallbackMap callBack;

    /**
     * Codes are "1" or "2" and are updated only by the radio-group listeners. Whatever the map
     * held is kept until a group's checked button changes.
     */
    private String date_type = "", sort_name = "", sort_order = "";

    /**
     * Only reads values here; the widgets do not exist until showScreenDialog.
     */
    public ScreenAgreementDialog(Context context, Map<String, Object> info_map, DialogCallbackMap callBack) {
        this.context = context;
        this.info_map = info_map;
        this.callBack = callBack;
        this.title_search = CommonUtils.getO(info_map, "title_search");
        this.title_date = CommonUtils.getO(info_map, "title_date");
        this.title_sort_type = CommonUtils.getO(info_map, "title_sort_type");
        this.title_sort_mode = CommonUtils.getO(info_map, "title_sort_mode");

        this.date_type = CommonUtils.getO(info_map, "date_type");
        this.sort_name = CommonUtils.getO(info_map, "sort_name");
        this.sort_order = CommonUtils.getO(info_map, "sort_order");
    }

    public void showScreenDialog() {
        // The style comes from resources; the content view is set after init and initView.
        dialog = new BaseDialog(context, R.style.CustomerDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_screen_agreement, null);

        tv_title_search = (TextView) view.findViewById(R.id.tv_title_search);//搜索框：协议人...
        tv_search = (EditText) view.findViewById(R.id.tv_search);//搜索框
        tv_search_delete = (TextView) view.findViewById(R.id.tv_search_delete);//删除搜索内容

        tv_title_date = (TextView) view.findViewById(R.id.tv_title_date);//日期：收益期
        rg_date = (RadioGroup) view.findViewById(R.id.rg_date);
        rb_start_date = (RadioButton) view.findViewById(R.id.rb_start_date);
        tv_start_date_str = (TextView) view.findViewById(R.id.tv_start_date_str);
        rb_end_date = (RadioButton) view.findViewById(R.id.rb_end_date);
        tv_end_date_str = (TextView) view.findViewById(R.id.tv_end_date_str);
        tv_start_date = (TextView) view.findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) view.findViewById(R.id.tv_end_date);

        tv_title_sort_type = (TextView) view.findViewById(R.id.tv_title_sort_type);//排序：排序方式
        rg_sort_type = (RadioGroup) view.findViewById(R.id.rg_sort_type);
        rb_sort_expiration = (RadioButton) view.findViewById(R.id.rb_sort_expiration);
        tv_sort_ecpiration = (TextView) view.findViewById(R.id.tv_sort_ecpiration);
        rb_sort_agreement = (RadioButton) view.findViewById(R.id.rb_sort_agreement);
        tv_sort_agreement = (TextView) view.findViewById(R.id.tv_sort_agreement);

        tv_title_sort_mode = (TextView) view.findViewById(R.id.tv_title_sort_mode);//排序：排序模式
        rg_sort_mode = (RadioGroup) view.findViewById(R.id.rg_sort_mode);
        rb_asc = (RadioButton) view.findViewById(R.id.rb_asc);
        tv_asc = (TextView) view.findViewById(R.id.tv_asc);
        rb_desc = (RadioButton) view.findViewById(R.id.rb_desc);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);


        tv_reset = (TextView) view.findViewById(R.id.tv_reset);//重置与确定
        tv_commit = (TextView) view.findViewById(R.id.tv_commit);

        // init prefills before initView attaches listeners, so the prefill fires none of them. The
        // fields already hold the same codes from the constructor, so nothing is lost.
        init();
        initView();

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();

        // The window attributes are set after show, overriding the style's size and position for
        // this instance.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);//设置边缘为0，即窗口显示大小

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Integer division comes first: for a 1080-pixel screen, 1080 / 10 = 108, and 108 * 8 =
        // 864, a width of 80% of the screen.
        layoutParams.width = CommonUtils.getScreenWidth(context) / 10 * 8;//宽度占屏幕80%
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;//高度
        layoutParams.gravity = Gravity.RIGHT;//靠右
        dialogWindow.setWindowAnimations(R.style.dialog_anim_right);
        dialogWindow.setAttributes(layoutParams);
    }


    //方法和类型的初始化,提前进行数据填写
    private void init() {
        tv_title_search.setText(title_search);
        tv_title_date.setText(title_date);
        tv_title_sort_type.setText(title_sort_type);
        tv_title_sort_mode.setText(title_sort_mode);

        tv_search.setText(CommonUtils.getO(info_map, "searchInfo"));//协议人
        start_date = CommonUtils.getO(info_map, "start_date");//开始日期
        end_date = CommonUtils.getO(info_map, "end_date");//截止日期
        tv_start_date.setText(start_date);
        tv_end_date.setText(end_date);

        // A code other than "1" or "2" leaves the group unchecked while date_type keeps that code.
        if ("1".equals(date_type)) {//按起始日期
            rb_start_date.setChecked(true);
        } else if ("2".equals(date_type)) {//按到期日期
            rb_end_date.setChecked(true);
        }

        if ("1".equals(sort_name)) {//按"协议到期日期"
            rb_sort_expiration.setChecked(true);
        } else if ("2".equals(sort_name)) {//按排序"协议人"
            rb_sort_agreement.setChecked(true);
        }

        if ("1".equals(sort_order)) {//正序
            rb_asc.setChecked(true);
        } else if ("2".equals(sort_order)) {//倒序
            rb_desc.setChecked(true);
        }
    }


    private void initView() {
        // Clears only the text box; info_map is untouched until commit.
        tv_search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_search.setText("");//清空搜索内容
            }
        });
        // The labels next to the radio buttons check them; the matching group listener then
        // updates the code field.
        tv_start_date_str.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_start_date.setChecked(true);
            }
        });
        tv_end_date_str.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_end_date.setChecked(true);
            }
        });
        tv_sort_ecpiration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_sort_expiration.setChecked(true);
            }
        });
        tv_sort_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_sort_agreement.setChecked(true);
            }
        });

        tv_asc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_asc.setChecked(true);
            }
        });
        tv_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_desc.setChecked(true);
            }
        });


        // This is the only place that changes date_type after the dialog opens; it fires only when
        // the checked button actually changes.
        rg_date.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_start_date:
                        date_type = "1";//按起始日期
                        break;
                    case R.id.rb_end_date:
                        date_type = "2";//按截止日期
                        break;
                }

            }
        });

        // Maps the checked sort-field button to sort_name: "1" for expiration, "2" for the
        // agreement name.
        rg_sort_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_sort_expiration:
                        sort_name = "1";//协议到期日期
                        break;
                    case R.id.rb_sort_agreement:
                        sort_name = "2";//协议人
                        break;
                }
            }
        });

        // Maps the checked direction button to sort_order: "1" for ascending, "2" for descending.
        rg_sort_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_asc:
                        sort_order = "1";//正序ASC
                        break;
                    case R.id.rb_desc:
                        sort_order = "2";//倒序desc
                        break;
                }
            }
        });

        // Shows the delete button whenever the box has text and hides it when empty; it runs only
        // on edits made after this listener is attached.
        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty() && s.toString().equals("")) {
                    tv_search_delete.setVisibility(View.GONE);
                } else {
                    tv_search_delete.setVisibility(View.VISIBLE);
                }
            }
        });

        // The picker opens at the current start_date. Its onString callback updates both the field
        // and the label, and onPosition is left empty.
        tv_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasicDialog mBasicDialog = new BasicDialog(context);
                mBasicDialog.showDatePickerDialog("日期", start_date, new DialogCallbackImplString() {
                    @Override
                    public void onPosition(int flag) {
                    }
                    @Override
                    public void onString(String text) {
                        start_date = text;//返回的日期
                        tv_start_date.setText(start_date);//日期
                    }
                }, "", "");


            }
        });
        // Same as the start date but for end_date; commit reads these fields, not the label text.
        tv_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasicDialog mBasicDialog = new BasicDialog(context);
                mBasicDialog.showDatePickerDialog("日期", end_date, new DialogCallbackImplString() {
                    @Override
                    public void onPosition(int flag) {
                    }

                    @Override
                    public void onString(String text) {
                        end_date = text;//返回的日期
                        tv_end_date.setText(end_date);//日期
                    }

                }, "", "");
            }
        });


        // Resets the widgets and the date fields to defaults. Checking the first button of each
        // group sets the codes to "1" through the listeners, or leaves them at "1" if already
        // checked. Nothing reaches the caller until commit.
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_search.setText("");//协议人
                rb_start_date.setChecked(true);
                tv_start_date.setText("");//开始日期
                tv_end_date.setText("");//截止日期
                start_date = "";
                end_date = "";
                rb_sort_expiration.setChecked(true);
                rb_asc.setChecked(true);
            }
        });

        // Commit copies the search text and the current codes into info_map, hands that same map
        // to callBack.onMap and closes the dialog.
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info_map.put("searchInfo", tv_search.getText().toString());//协议人
                info_map.put("date_type", date_type);

                // When compareDate(start_date, end_date) returns true, the two dates are stored in
                // swapped order; otherwise they are stored as picked.
                if (CommonUtils.compareDate(start_date, end_date)) {//开始日期大于截止日期
                    info_map.put("start_date", end_date);//开始日期
                    info_map.put("end_date", start_date);//截止日期
                } else {
                    info_map.put("start_date", start_date);//开始日期
                    info_map.put("end_date", end_date);//截止日期
                }

                info_map.put("sort_name", sort_name);
                info_map.put("sort_order", sort_order);
                // The callback receives the same map object passed to the constructor, now
                // updated.
                callBack.onMap(info_map);
                dialog.dismiss();
            }
        });
    }
}
