/*
 * Shows a list of mission entries handed in from outside, or a no-data placeholder when that list
 * is empty. The view is inflated once and cached. Data arrives only through getPersonnelId, which
 * swaps the list and rebuilds the adapter. That call must come after onCreateView has run, because
 * the list and placeholder views are only looked up there.
 */
package com.zx.imoa.Module.ProjectProgress.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zx.imoa.Module.ProjectProgress.adapter.ProjectMissionAdapter;
import com.zx.imoa.R;
import com.zx.imoa.Utils.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonalMissionFragment extends BaseFragment {

    private View rootView;// 缓存Fragment view
    private ListView lv_personal_mission;
    private LinearLayout ll_no_date;

    private Map<String, Object> map = null;
    private List<Map<String, Object>> list = new ArrayList<>();
    private ProjectMissionAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // 只在第一次创建时初始化视图，之后复用缓存的rootView
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_personal_mission, container, false);
            lv_personal_mission = (ListView) rootView.findViewById(R.id.lv_personal_mission);
            ll_no_date=(LinearLayout)rootView.findViewById(R.id.ll_no_date);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected View getfragmentView() {
        return rootView;
    }

    /**
     * Replaces the held list with the caller's list and refreshes the display at once; the list
     * must not be null, since setData reads its size.
     */
    public void getPersonnelId(List<Map<String, Object>> list) {
        this.list = list;
        setData();
    }

    // 添加数据
    private void setData() {
        if (list.size()>0){
            lv_personal_mission.setVisibility(View.VISIBLE);
            ll_no_date.setVisibility(View.GONE);
            // A fresh adapter is built on every call instead of updating the old one, so each new
            // list fully replaces what was shown.
            adapter = new ProjectMissionAdapter(getActivity(), list);
            lv_personal_mission.setAdapter(adapter);

        }else {
            lv_personal_mission.setVisibility(View.GONE);
            ll_no_date.setVisibility(View.VISIBLE);
        }
    }
}
