/*
 * Container whose content can be pulled down to refresh and, when a footer exists, pulled up to
 * load more. dispatchTouchEvent turns finger moves into pullDownY or pullUpY, changeState moves
 * between states and updates the header and footer labels, and onLayout shifts all three children
 * by the combined offset. A release starts a refresh or load through the listener, moveTo animates
 * the offset, and refreshFinish or loadmoreFinish shows success briefly before finish slides
 * everything back. Subclasses change behavior through hasLoadMore, startRefresh and onPull.
 */
package com.zx.imoa.Tools.thirdLib.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zx.imoa.R;

/**
 * 下拉刷新、上拉加载的容器：内容为布局中的唯一子控件，头部和底部由代码加入
 */
public class PullToRefreshLayout extends ViewGroup {
    public static final int SUCCEED = 0;
    /**
     * INIT is idle, the two RELEASE states mean a release will trigger, REFRESHING and LOADING
     * wait for the caller, and DONE holds the success text until the delayed reset.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;
    /**
     * Example: a 100 px finger move pulls the content 50 px.
     */
    private static final float RADIO = 2;// 手指移动距离与下拉距离之比

    private int state = INIT;
    /**
     * pullDownY is zero or positive and pullUpY zero or negative; the move logic keeps at most one
     * of them non-zero, and their sum is the layout offset.
     */
    private float pullDownY = 0;
    private float pullUpY = 0;
    private float lastY;
    /**
     * True while this layout, not the child, owns the current drag.
     */
    private boolean pulling = false;
    private View refreshView;
    private View loadmoreView;
    private View pullableView;
    private ValueAnimator animator;
    private OnRefreshListener mListener;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 刷新结束
     */
    public void refreshFinish(int refreshResult) {
        // Ignored unless a refresh is in progress, so a late or repeated call does nothing.
        if (refreshView == null || state != REFRESHING) {
            return;
        }
        refreshView.findViewById(R.id.refresh_progress).setVisibility(View.GONE);
        ((TextView) refreshView.findViewById(R.id.refresh_state_tv)).setText("刷新成功");
        finish();
    }

    /**
     * 加载结束
     */
    public void loadmoreFinish(int refreshResult) {
        if (loadmoreView == null || state != LOADING) {
            return;
        }
        loadmoreView.findViewById(R.id.loadmore_progress).setVisibility(View.GONE);
        ((TextView) loadmoreView.findViewById(R.id.loadmore_state_tv)).setText("加载成功");
        finish();
    }

    private void finish() {
        // DONE blocks new pulls while the success text shows for 800 ms; the delayed task then
        // resets the labels and slides back to zero.
        state = DONE;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                changeState(INIT);
                moveTo(0);
            }
        }, 800);
    }

    /**
     * Read once in onFinishInflate; returning false leaves loadmoreView null, which turns off
     * pulling up.
     */
    protected boolean hasLoadMore() {
        return true;
    }

    protected void startRefresh() {
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    /**
     * Called with the current pull-down distance on each move of a pull-down; empty here.
     */
    protected void onPull(float distance) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be the only child from the layout file, and it is taken before header
        // and footer are added after it.
        pullableView = getChildAt(0);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with this as parent only for its layout params, then added explicitly.
        refreshView = inflater.inflate(R.layout.layout_refresh_head, this, false);
        addView(refreshView);
        if (hasLoadMore()) {
            loadmoreView = inflater.inflate(R.layout.layout_load_more, this, false);
            addView(loadmoreView);
        }
    }

    private boolean canPullDown() {
        if (pullableView instanceof PullableListView) {
            // A PullableListView decides from its own rows; any other view can be pulled down once
            // it cannot scroll further up.
            return ((PullableListView) pullableView).canPullDown();
        }
        return pullableView != null && !pullableView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        // Without a footer, pulling up is never possible.
        if (loadmoreView == null || pullableView == null) {
            return false;
        }
        if (pullableView instanceof PullableListView) {
            return ((PullableListView) pullableView).canPullUp();
        }
        return !pullableView.canScrollVertically(1);
    }

    private void changeState(int to) {
        state = to;
        // Header labels change only for header states and footer labels only for footer states;
        // INIT resets both, and DONE changes neither, keeping the success text.
        if (refreshView != null && (to == INIT || to == RELEASE_TO_REFRESH || to == REFRESHING)) {
            TextView tv = (TextView) refreshView.findViewById(R.id.refresh_state_tv);
            tv.setText(to == INIT ? "下拉刷新" : to == RELEASE_TO_REFRESH ? "释放立即刷新" : "正在刷新...");
            refreshView.findViewById(R.id.refresh_progress).setVisibility(to == REFRESHING ? View.VISIBLE : View.GONE);
        }
        if (loadmoreView != null && (to == INIT || to == RELEASE_TO_LOAD || to == LOADING)) {
            TextView tv = (TextView) loadmoreView.findViewById(R.id.loadmore_state_tv);
            tv.setText(to == INIT ? "上拉加载更多" : to == RELEASE_TO_LOAD ? "释放立即加载" : "正在加载...");
            loadmoreView.findViewById(R.id.loadmore_progress).setVisibility(to == LOADING ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 头部或底部移动到指定位置：正数为下拉距离，负数为上拉距离
     */
    private void moveTo(float target) {
        if (animator != null) {
            // Cancelling first stops an older animation from writing offsets alongside this one.
            animator.cancel();
        }
        // Starts from the combined offset, which is valid because one of the two parts is zero.
        animator = ValueAnimator.ofFloat(pullDownY + pullUpY, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Splits the value back into its positive and negative parts; -40 gives pullDownY
                // 0 and pullUpY -40.
                pullDownY = Math.max(value, 0);
                pullUpY = Math.min(value, 0);
                requestLayout();
            }
        });
        animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Resyncs to the first pointer so adding or lifting a finger does not make the
                // pull jump.
                lastY = ev.getY(0);
                break;
            case MotionEvent.ACTION_MOVE:
                // Halved finger movement since the last event; positive means the finger moved
                // down.
                float dy = (ev.getY() - lastY) / RADIO;
                lastY = ev.getY();
                boolean moved = false;
                // A pull-down continues while the header is out, or starts only on a downward move
                // with the content at its top; it is blocked while loading, during DONE, or while
                // the footer is out.
                if (state != LOADING && state != DONE && pullUpY == 0 && (pullDownY > 0 || (dy > 0 && canPullDown()))) {
                    pullDownY = Math.max(pullDownY + dy, 0);
                    if (state != REFRESHING) {
                        // Example: with a 60 px header, reaching 60 switches to release-to-refresh
                        // and dropping below 60 returns to INIT; during a refresh the state stays
                        // and only the offset changes.
                        changeState(pullDownY >= refreshView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
                    }
                    onPull(pullDownY);
                    moved = true;
                } else if (state != REFRESHING && state != DONE && pullDownY == 0 && (pullUpY < 0 || (dy < 0 && canPullUp()))) {
                    pullUpY = Math.min(pullUpY + dy, 0);
                    if (state != LOADING) {
                        changeState(-pullUpY >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
                    }
                    moved = true;
                }
                if (moved) {
                    requestLayout();
                    if (!pulling) {
                        // 开始拉动时取消子控件的点击和滚动
                        pulling = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Moves the layout uses are not passed on to the child.
                    return true;
                }
                if (pulling) {
                    // 拉回原位后继续交给子控件滚动
                    pulling = false;
                    // The child saw a cancel, so a synthetic DOWN at the current position gives it
                    // a fresh gesture start.
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    super.dispatchTouchEvent(down);
                    down.recycle();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: a release in RELEASE_TO_REFRESH parks the header at its full height and
                // calls startRefresh, a release in REFRESHING above that height snaps back to it,
                // and a release in INIT with a partial pull slides back to zero.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    moveTo(refreshView.getMeasuredHeight());
                    startRefresh();
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    moveTo(-loadmoreView.getMeasuredHeight());
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                } else if (state == REFRESHING && pullDownY > refreshView.getMeasuredHeight()) {
                    moveTo(refreshView.getMeasuredHeight());
                } else if (state == LOADING && -pullUpY > loadmoreView.getMeasuredHeight()) {
                    moveTo(-loadmoreView.getMeasuredHeight());
                } else if (state == INIT && (pullDownY != 0 || pullUpY != 0)) {
                    moveTo(0);
                }
                // The child already got a cancel for this drag, so the release is not passed on
                // and cannot turn into a click.
                if (pulling) {
                    pulling = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Header and footer are measured with the same specs as the content, so their heights are
        // known for the thresholds and the layout.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int height = pullableView == null ? 0 : pullableView.getMeasuredHeight();
        // Own height follows the content only; header and footer stay outside the visible area
        // until pulled in.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // At offset 0 the header lies just above the top edge and the footer just below the
        // content; an offset of 30 with a 60 px header places the header from -30 to 30.
        int offset = (int) (pullDownY + pullUpY);
        int width = r - l;
        if (refreshView != null) {
            refreshView.layout(0, offset - refreshView.getMeasuredHeight(), width, offset);
        }
        if (pullableView != null) {
            pullableView.layout(0, offset, width, offset + pullableView.getMeasuredHeight());
        }
        if (loadmoreView != null && pullableView != null) {
            int top = offset + pullableView.getMeasuredHeight();
            loadmoreView.layout(0, top, width, top + loadmoreView.getMeasuredHeight());
        }
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
