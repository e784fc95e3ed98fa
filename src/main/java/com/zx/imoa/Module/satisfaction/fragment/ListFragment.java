/*
 * Shows a ranked list of satisfaction results plus an optional summary row, and opens a detail
 * screen when a row is tapped. onCreateView inflates the layout and onActivityCreated finds the
 * views and wires the row click. The host then calls setList, which stores the rows and a
 * parameter map that the click handler reads later. The fromOriginal value in that map chooses
 * both the adapter mode and the detail activity to open, and the map's dates are forwarded with
 * the click.
 */
package com.zx.imoa.Module.satisfaction.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.Module.satisfaction.activity.SatisfactionDeptManagerActivity;
import com.zx.imoa.Module.satisfaction.activity.SatisfactionViceManagerActivity;
import com.zx.imoa.Module.satisfaction.adapter.SatisfactionRankListAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.BaseFragment;
import com.zx.imoa.Utils.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListFragment extends BaseFragment {

    private View view;
    private TextView tv_dept_persent,tv_dept_count,tv_dept_score;
    private ListView listview_rank;
    private LinearLayout ll_dept_vice;
    private SatisfactionRankListAdapter adapter=null;
    /**
     * Replaced as a whole by setList; the click handler indexes into the list that was last set,
     * which is also the list given to the adapter.
     */
    private List<Map<String,Object>> list=new ArrayList<>();
    private Map<String,Object> map=new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        view=inflater.inflate(R.layout.fragment_rank_list,null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up here, so setList must not run before onActivityCreated, or these
        // fields are still null.
        listview_rank= (ListView) view.findViewById(R.id.list_rank);
        ll_dept_vice= (LinearLayout) view.findViewById(R.id.ll_dept_vice);
        tv_dept_persent= (TextView) view.findViewById(R.id.tv_dept_persent);
        tv_dept_count= (TextView) view.findViewById(R.id.tv_dept_count);
        tv_dept_score= (TextView) view.findViewById(R.id.tv_dept_score);

        listview_rank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String fromOriginal= CommonUtils.getO(map,"fromOriginal");
                Intent intent=new Intent();
                // A fromOriginal of "0" opens the vice-manager screen with the row's dept_name.
                // Any other value opens the dept-manager screen and sends the row's team_name
                // under the dept_name key.
                if("0".equals(fromOriginal)){
                    intent.setClass(getActivity(), SatisfactionViceManagerActivity.class);
                    intent.putExtra("dept_name",CommonUtils.getO(list.get(position),"dept_name"));
                }else {
                    intent.setClass(getActivity(), SatisfactionDeptManagerActivity.class);
                    intent.putExtra("dept_name",CommonUtils.getO(list.get(position),"team_name"));
                }
                intent.putExtra("fromOriginal",fromOriginal);
                intent.putExtra("start_date",CommonUtils.getO(map,"start_date"));
                intent.putExtra("end_date",CommonUtils.getO(map,"end_date"));
                intent.putExtra("dept_id",CommonUtils.getO(list.get(position),"dept_id"));
                startActivity(intent);
            }
        });
    }

    @Override
    protected View getfragmentView() {
        return view;
    }

    /**
     * Only the first element of list_vice fills the summary row, and a null or empty list hides
     * that row. The adapter is built once, with the fromOriginal value from the first call. Later
     * calls only swap its data.
     */
    public void setList(List<Map<String, Object>> list_vice, List<Map<String, Object>> list, Map<String, Object> map) {
        this.map=map;
        this.list=list;
        if(list_vice==null||list_vice.size()==0){
            ll_dept_vice.setVisibility(View.GONE);
        }else {
            Map<String,Object> map_vice=list_vice.get(0);
                ll_dept_vice.setVisibility(View.VISIBLE);
                tv_dept_persent.setText(CommonUtils.getO(map_vice, "survey_rate") + "%");
                tv_dept_score.setText(CommonUtils.getO(map_vice, "score") + "分");
                tv_dept_count.setText(CommonUtils.getO(map_vice, "join_num") + "次");
            }
        if(adapter==null){
            adapter=new SatisfactionRankListAdapter(getActivity(),this.list,CommonUtils.getO(map,"fromOriginal"));
            listview_rank.setAdapter(adapter);
        }else {
            adapter.setData(this.list);
        }
    }
}
