/*
 * Shows a centered ranking dialog built from a title and a rank string. Both public show methods
 * put titleStr and tipStr into a map, add isTop only when rank is "1", and pass the map to
 * showCenterDialog. That method inflates the layout and sizes a rank image from the screen width.
 * It shows plain text for first place and HTML-rendered text, with the rank and level in orange,
 * for any other rank. After show() it resizes the window to 80% of the screen width and to the
 * image height plus 50dp.
 */
package com.zx.imoa.Module.PersonalPerformanceStatistics;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.text.HtmlCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.R;
import com.zx.imoa.Utils.base.BaseDialog;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：排名Dialog
 */

public class StatisticsRankingDialog {

    private Context context;

    public StatisticsRankingDialog(Context _context) {
        this.context = _context;
    }


    /**
     * Comparing against the literal lets a null rank fall to the else branch instead of throwing;
     * any value other than "1" is placed as-is inside the font tag.
     */
    public void showPerformanceDialogStyle1(String title, String rank){
        String titleStr = "";
        String tipStr = "";
        Map<String,Object> map = new HashMap<>();
        if("1".equals(rank)){
            titleStr = title;
            map.put("isTop",1);
            // This is plain text with a newline, because showCenterDialog renders the first-place
            // case without HTML parsing.
            tipStr = "卓烁小伙伴\n恭喜您"+titleStr+"第一！";
        }else{
            titleStr = title;
            tipStr = "卓烁小伙伴，恭喜你已经超过<font color='#ff8d01'>"+rank+"</font>的同业小伙伴，继续努力哦！";
        }

        map.put("titleStr",titleStr);
        map.put("tipStr",tipStr);

        showCenterDialog(map);


    }


    /**
     * Same flow as showPerformanceDialogStyle1, but the tip for any rank other than first also
     * shows the level, highlighted, before the rank.
     */
    public void showPerformanceDialogStyle2(String title, String level,String rank){
        String titleStr = "";
        String tipStr = "";
        Map<String,Object> map = new HashMap<>();
        if("1".equals(rank)){
            titleStr = title;
            map.put("isTop",1);
            tipStr = "卓烁小伙伴\n恭喜您"+titleStr+"第一！";
        }else{
            titleStr = title;
            tipStr = "卓烁小伙伴，存量级别<font color='#ff8d01'>"+level+"</font>，恭喜你已经超过<font color='#ff8d01'>"+rank+"</font>的同业小伙伴，继续努力哦！";
        }

        map.put("titleStr",titleStr);
        map.put("tipStr",tipStr);

        showCenterDialog(map);
    }

    public void showCenterDialog(Map<String,Object> map){

        Dialog dialog = new BaseDialog(context, R.style.CustomerDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_performance_rank, null);
        TextView dpr_tv_title = (TextView)view.findViewById(R.id.dpr_tv_title) ;
        ImageView dpr_im_rank = (ImageView)view.findViewById(R.id.dpr_im_rank);
        TextView dpr_tv_rank = (TextView)view.findViewById(R.id.dpr_tv_rank) ;
        TextView dpr_btn_cancel = (TextView)view.findViewById(R.id.dpr_btn_cancel) ;
        LinearLayout dpr_ll = (LinearLayout)view.findViewById(R.id.dpr_ll);

        dpr_tv_title.setText(CommonUtils.getO(map,"titleStr"));

        int rankWidth = 0;
        int rankHeight = 0;
        // The image is 37% of the 80%-wide dialog, truncated by integer division at each step, and
        // its height keeps a 400:512 ratio. For a 1080 px screen: 1080/10*8 = 864, 864/100 = 8,
        // 8*37 = 296, and 296*512/400 = 378.
        rankWidth = CommonUtils.getScreenWidth(context)/10*8;
        rankWidth = rankWidth/100;
        rankWidth*=37;
        rankHeight = rankWidth*512/400;
        if("1".equals(CommonUtils.getO(map,"isTop"))){
            dpr_im_rank.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dpr_im_rank.getLayoutParams();
            layoutParams.width = rankWidth;
            layoutParams.height = rankHeight;
            dpr_im_rank.setLayoutParams(layoutParams);
            // Left padding equal to the image width keeps the content of dpr_ll clear of the
            // image.
            dpr_ll.setPadding(rankWidth,0,0,0);
            LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) dpr_tv_rank.getLayoutParams();
            textLayoutParams.leftMargin = DisplayUtils.dip2px(context, 10);
            textLayoutParams.rightMargin = DisplayUtils.dip2px(context, 10);
            dpr_tv_rank.setLayoutParams(textLayoutParams);

            // Set as plain text so the newline in the first-place tip survives; HTML parsing would
            // collapse it to a space.
            dpr_tv_rank.setText(CommonUtils.getO(map,"tipStr"));
        }else{
            dpr_im_rank.setVisibility(View.GONE);
            dpr_tv_rank.setText(HtmlCompat.fromHtml(CommonUtils.getO(map,"tipStr"), HtmlCompat.FROM_HTML_MODE_COMPACT));
        }

        ((BaseDialog) dialog).setIscanback(false);
        dpr_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // With outside touches disabled, the cancel button is the close path set up here.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();

        Window dialogWindow = dialog.getWindow();

        // Clearing the decor padding lets the content fill exactly the width set below.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = CommonUtils.getScreenWidth(context)/10*8;
        // Height uses rankHeight even when the image is hidden, so both variants get the same
        // window size: 378 px plus 50dp in the 1080 px example.
        lp.height = rankHeight+ DisplayUtils.dip2px(context, 50);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

    }
}
