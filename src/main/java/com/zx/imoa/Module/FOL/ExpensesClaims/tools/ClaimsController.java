/*
 * Adds the entry at the given position of personaList to the selection list unless an entry with
 * the same checkId value is already selected. It then refreshes the confirm label and the adapter,
 * and signals the caller through the handler.
 */
package com.zx.imoa.Module.FOL.ExpensesClaims.tools;

import android.os.Handler;
import android.widget.TextView;

import com.zx.imoa.Module.FOL.TravelClaims.adapter.SelectedTradePersonaAdapter;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class ClaimsController {
   /**
    * Mutates selecedList in place and returns that same list. An empty list takes the entry
    * without the duplicate check, skips the adapter and label, and sends only message 800.
    */
   public static List<Map<String,Object>> ChangeSelecedList(String checkId, List<Map<String, Object>> selecedList, List<Map<String, Object>> personaList,
                                                            int position,
                                                            SelectedTradePersonaAdapter selectedTradePersonaAdapter,
                                                            TextView head_other, Handler handler){

       if (selecedList.size()>0){
           boolean checkIf =false;
           for (int i = 0; i < selecedList.size(); i++) {
               String object = CommonUtils.getO(selecedList.get(i), checkId);
               // Duplicates are detected by comparing the checkId values as strings. A match adds
               // nothing and sends no message.
               if (CommonUtils.getO(personaList.get(position),checkId).equals(object)) {
                   checkIf= true;
                   break;
               }
           }
           if (!checkIf){
               selecedList.add(personaList.get(position));
               if (selectedTradePersonaAdapter != null) {
                   String checkstr;
                   // A dept_id selection shows the full department name and a plain label. Any
                   // other key shows name plus shortcode and the count, e.g. three selected
                   // entries give "确定(3)".
                   if ("dept_id".equals(checkId)){
                       checkstr = CommonUtils.getO(personaList.get(position), "dept_name_all");
                       head_other.setText("确定");
                   }else{
                       checkstr = CommonUtils.getO(personaList.get(position), "approval_user_name") +" " +CommonUtils.getO(personaList.get(position), "approval_user_shortcode");
                       head_other.setText("确定(" + selecedList.size() + ")");
                   }
                   selectedTradePersonaAdapter.addData(checkstr);
                   // Message 900 follows an adapter update, while 800 is sent when no adapter was
                   // supplied.
                   handler.sendEmptyMessage(900);
               }else{
                   handler.sendEmptyMessage(800);
               }
           }
       }else{
           selecedList.add(personaList.get(position));
           handler.sendEmptyMessage(800);
       }
       return selecedList;
   }
}
