/*
 * Lets the user search bank names and returns one to the calling screen. Names come from the local
 * database; when the table is empty, a background thread first fills it from the bankname.xls
 * asset. Each text change runs a LIKE query; if nothing matches, the typed text itself becomes the
 * only row and selectBank is set to "2" instead of "1", so the caller can tell a typed name from a
 * listed one. Tapping a row returns bank_name and select_bank with result code 200.
 */
package com.zx.imoa.Module.profitcard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.Module.profitcard.adapter.BankNameAdapter;
import com.zx.imoa.Module.profitcard.bean.BankNameBean;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MyDataBase;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Utils.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class SelectOpenBankActivity extends BaseActivity{
    @BindView(id = R.id.head_et_search) private EditText head_et_search;
    @BindView(id = R.id.tv_tip) private TextView tv_tip;
    @BindView(id = R.id.head_im_search) private ImageView head_im_search;
    @BindView(id = R.id.lv_bankname) private ListView lv_bankname;

    private BankNameAdapter adapter=null;
    private List<BankNameBean> listBank=new ArrayList<>();
    /**
     * "1" after a search with matches, "2" when the typed text was offered as the only row, and
     * empty until the first non-empty search.
     */
    private String selectBank="";

    Workbook workBook;
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is only logged; the list is not refreshed, and later searches query the
            // newly saved rows.
            if(msg.what==1) {
                Log.i("存储银行名称", "OK");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        head_et_search.setFocusable(true);
        head_et_search.requestFocus();
        head_et_search.setFocusableInTouchMode(true);
        head_et_search.setHint("输入开户行名称");

        listBank=MyDataBase.getInstance().queryAllData(BankNameBean.class);

        // A null or empty result means the names have not been imported yet, so the import runs
        // once, off the main thread.
        if(listBank==null||listBank.size()==0){
            listBank=new ArrayList<>();
            new Thread(){
                @Override
                public void run() {
                    getBanknameList();
                    // Sent after getBanknameList returns, including when it caught an exception.
                    handler.sendEmptyMessage(1);
                        }
            }.start();
        }

        head_et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text empties listBank in place, which is also the list the adapter
                // holds, so the list view becomes empty.
                if(TextUtils.isEmpty(s+"")){
                    head_im_search.setImageResource(R.mipmap.icon_gray_search);
                    tv_tip.setVisibility(View.GONE);
                    if(listBank!=null){
                        listBank.clear();
                    }

                    if(adapter==null){
                        adapter=new BankNameAdapter(SelectOpenBankActivity.this,listBank);
                        lv_bankname.setAdapter(adapter);
                    }else{
                        adapter.setDate(listBank);
                    }
                }else{
                    head_im_search.setImageResource(R.mipmap.icon_gray_delect);
                    // The typed text is wrapped in % on both sides, so typing "工商" matches any
                    // name containing it.
                    listBank=MyDataBase.getInstance().query(BankNameBean.class,"bank_name like ?",new String[]{"%"+String.valueOf(s)+"%"});
                    if(listBank!=null&&listBank.size()!=0){
                        tv_tip.setVisibility(View.GONE);
                        selectBank="1";
                    }else{
                        tv_tip.setVisibility(View.VISIBLE);
                        listBank=new ArrayList<>();
                        BankNameBean bank=new BankNameBean();
                        bank.setBank_name(head_et_search.getText().toString());
                        selectBank="2";
                        listBank.add(bank);
                    }

                    if(adapter==null){
                        adapter=new BankNameAdapter(SelectOpenBankActivity.this,listBank);
                        lv_bankname.setAdapter(adapter);
                    }else{
                        adapter.setDate(listBank);
                    }
                }
            }
        });

        lv_bankname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes listBank, which is the same list last handed to the adapter.
                intent.putExtra("bank_name", listBank.get(position).getBank_name());
                intent.putExtra("select_bank", selectBank);
                setResult(200, intent);
                finish();
            }
        });

        head_im_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                head_im_search.setImageResource(R.mipmap.icon_gray_search);
                head_et_search.setText("");
            }
        });
    }

    private void getBanknameList(){
        try {
            // Each row is saved with a separate save call while the sheet is read.
            workBook= Workbook.getWorkbook(getAssets().open("bankname.xls"));
            Sheet sheet=workBook.getSheet(0);
            int virtical=sheet.getRows();
            // The loop starts at row 1, skipping row 0, and reads column index 1 of each row.
            for (int i =1; i < virtical; i++) {
                String name=sheet.getCell(1,i).getContents();
                BankNameBean bank=new BankNameBean();
                bank.setBank_name(name);
                MyDataBase.getInstance().save(bank);
            }
            workBook.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (BiffException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_query_bankname;
    }
}
