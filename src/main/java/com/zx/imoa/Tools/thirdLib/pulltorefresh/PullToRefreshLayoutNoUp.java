/*
 * PullToRefreshLayout without a footer, so only pull-down refresh works; refresh requests and each
 * pull distance go to its own listener type.
 */
package com.zx.imoa.Tools.thirdLib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 只能下拉刷新的PullToRefreshLayout，拉动时回报下拉距离
 */
public class PullToRefreshLayoutNoUp extends PullToRefreshLayout {
    /**
     * Separate from the base class listener; startRefresh and onPull here use only this one.
     */
    private OnRefreshListenerNoUp mListener;

    public PullToRefreshLayoutNoUp(Context context) {
        super(context);
    }

    public PullToRefreshLayoutNoUp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListenerNoUp listener) {
        mListener = listener;
    }

    @Override
    protected boolean hasLoadMore() {
        return false;
    }

    @Override
    protected void startRefresh() {
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    @Override
    protected void onPull(float distance) {
        if (mListener != null) {
            // Receives the pull-down distance on every move of a pull.
            mListener.setLayout(distance);
        }
    }

    public interface OnRefreshListenerNoUp {
        void onRefresh(PullToRefreshLayoutNoUp pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayoutNoUp pullToRefreshLayout);

        void setLayout(float y);
    }
}
