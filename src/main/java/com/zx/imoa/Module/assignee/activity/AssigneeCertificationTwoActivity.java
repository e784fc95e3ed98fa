/*
 * Shows two onboarding steps, creating a profit card and completing information; each row is blue
 * when its flag in customerMap is "1" and orange otherwise. customerMap comes from the launching
 * intent. Tapping an unfinished row opens its screen and passes the map, using request code 100
 * for the profit card and 200 for completion. onActivityResult repaints a row when its screen
 * returns 200 or -1 respectively, and records is_bind so a second tap is ignored. Leaving through
 * either back path returns -1 to the caller.
 */
package com.zx.imoa.Module.assignee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.Module.profitcard.activity.NewProfitcardActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;
import com.zx.imoa.Utils.base.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AssigneeCertificationTwoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(id = R.id.rl_profitcard)
    private RelativeLayout rl_profitcard = null;
    @BindView(id = R.id.rl_complete)
    private RelativeLayout rl_complete = null;

    @BindView(id = R.id.tv_profitcard)
    private TextView tv_profitcard = null;
    @BindView(id = R.id.tv_complete)
    private TextView tv_complete = null;

    @BindView(id = R.id.tv_profitcard_arrow)
    private TextView tv_profitcard_arrow = null;
    @BindView(id = R.id.tv_complete_arrow)
    private TextView tv_complete_arrow = null;

    private Map<String, Object> customerMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("完善信息");
        // setView reads this map immediately afterwards, so the launching intent has to carry it.
        customerMap=(Map<String, Object>)getIntent().getSerializableExtra("customerMap");
        setView();
    }

    /**
     * 设置View
     */
    private void setView() {
        // A finished step hides its arrow, because onClick ignores taps on it.
        if("1".equals(CommonUtils.getO(customerMap,"is_bind"))){
            tv_profitcard.setText("已创建");
            tv_profitcard.setTextColor(ContextCompat.getColor(this,R.color.font_blue));
            tv_profitcard_arrow.setVisibility(View.INVISIBLE);
        }else{
            tv_profitcard.setText("未创建");
            tv_profitcard.setTextColor(ContextCompat.getColor(this,R.color.font_orange));
            tv_profitcard_arrow.setVisibility(View.VISIBLE);
        }

        if("1".equals(CommonUtils.getO(customerMap,"is_complete"))){
            tv_complete.setText("已完善");
            tv_complete.setTextColor(ContextCompat.getColor(this,R.color.font_blue));
            tv_complete_arrow.setVisibility(View.INVISIBLE);
        }else{
            tv_complete.setText("未完善");
            tv_complete.setTextColor(ContextCompat.getColor(this,R.color.font_orange));
            tv_complete_arrow.setVisibility(View.VISIBLE);
        }

        // Both rows route to onClick, which dispatches on the view id.
        rl_profitcard.setOnClickListener(this);
        rl_complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.rl_profitcard:
                // No prerequisite is checked here; any unfinished profit card can be started.
                if(!"1".equals(CommonUtils.getO(customerMap,"is_bind"))){
                    intent=new Intent(AssigneeCertificationTwoActivity.this, NewProfitcardActivity.class);
                    intent.putExtra("customerMap",(Serializable) customerMap);
                    startActivityForResult(intent,100);
                }
                break;
            case R.id.rl_complete:
                if(!"1".equals(CommonUtils.getO(customerMap,"is_complete"))){
                    intent=new Intent(AssigneeCertificationTwoActivity.this, AssigneeCompleteActivity.class);
                    intent.putExtra("customerMap",(Serializable) customerMap);
                    startActivityForResult(intent,200);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 100:
                // Success is result code 200; any other result leaves the row marked as not
                // created.
                if(resultCode==200){
                    tv_profitcard.setText("已创建");
                    tv_profitcard.setTextColor(ContextCompat.getColor(this,R.color.font_blue));
                    tv_profitcard_arrow.setVisibility(View.INVISIBLE);
                    // Recorded so that the next tap on the row is ignored.
                    customerMap.put("is_bind","1");
                }
                break;
            case 200:
                // -1 is Activity.RESULT_OK; only the label is repainted, and customerMap is not
                // changed.
                if(resultCode==-1){
                    tv_complete.setText("已完善");
                    tv_complete.setTextColor(ContextCompat.getColor(this,R.color.font_blue));
                    tv_complete_arrow.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The back key and back() both finish with -1, so the caller sees the same result
            // either way.
            setResult(-1);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_assignee_certification_two;
    }

    @Override
    public void back(View view) {
        setResult(-1);
        finish();
    }
}
