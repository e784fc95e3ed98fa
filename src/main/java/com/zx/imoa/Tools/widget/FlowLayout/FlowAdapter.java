/*
 * Holds a list of items and builds one view per item for a FlowListView, asking it to rebuild
 * whenever the data changes.
 */
package com.zx.imoa.Tools.widget.FlowLayout;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流布局适配器
 */
public abstract class FlowAdapter<T> {
    private List<T> data = new ArrayList<T>();
    private FlowListView flowListView;
    protected Handler handler;

    public abstract View getView(ViewGroup parent, T item, int position);

    public abstract void initView(View view, T item, int position);

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setNewData(List<T> list) {
        // Copies the list, so later changes to the caller's list are not seen; null gives an empty
        // list.
        data = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        notifyDataChanged();
    }

    public void addData(T item) {
        data.add(item);
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        // Does nothing until the adapter has been attached through setFlowListView.
        if (flowListView != null) {
            flowListView.updateView();
        }
    }

    void setFlowListView(FlowListView flowListView) {
        this.flowListView = flowListView;
    }

    int getCount() {
        return data.size();
    }

    View createView(ViewGroup parent, int position) {
        // getView creates the view and initView then fills it, in that order, for the same item
        // and position.
        View view = getView(parent, data.get(position), position);
        initView(view, data.get(position), position);
        return view;
    }
}
