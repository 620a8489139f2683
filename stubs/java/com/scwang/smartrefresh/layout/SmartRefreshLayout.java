/*
 * Small working replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh) over androidx
 * SwipeRefreshLayout, which does the pull to refresh. Its header, content and footer children are
 * put in one column; scrolling on past the end of the content (a nested scroll the content leaves
 * unconsumed) starts a load-more, which shows the footer until finishLoadmore.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

/**
 * Keeps the children in their order in one column, where those other than header and footer share
 * the height left and the last of them decides, by whether it can scroll up, if a pull may start.
 * Load-more comes only from a nested scroll, so content that does not nested-scroll never loads
 * more, unlike SmartRefreshLayout's pull-up footer; both success flags are ignored.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean loadmoreWhenNotFull = true;
    private boolean loading;
    private View content;
    private View footer;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnChildScrollUpCallback((parent, child) -> content != null && content.canScrollVertically(-1));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        // child 0 is SwipeRefreshLayout's own spinner
        while (getChildCount() > 1) {
            View child = getChildAt(1);
            removeViewAt(1);
            boolean slot = child instanceof MaterialHeader || child instanceof ClassicsFooter;
            if (child instanceof ClassicsFooter) footer = child;
            else if (!slot) content = child;
            column.addView(child, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    slot ? LayoutParams.WRAP_CONTENT : 0, slot ? 0 : 1));
        }
        addView(column, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    // A pull that ends far enough starts the refresh: the listener is told at once, not at the
    // end of the spinner's animation.
    private void pulled(boolean wasRefreshing) {
        if (!wasRefreshing && isRefreshing() && refreshListener != null) refreshListener.onRefresh(this);
    }

    @Override
    public void onStopNestedScroll(View target) {
        boolean was = isRefreshing();
        super.onStopNestedScroll(target);
        pulled(was);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean was = isRefreshing();
        boolean handled = super.onTouchEvent(ev);
        pulled(was);
        return handled;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                               int type, int[] consumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        if (dyUnconsumed > 0 && !loading && !isRefreshing() && loadmoreListener != null
                && (loadmoreWhenNotFull || target.canScrollVertically(-1))) {
            loading = true;
            if (footer != null) footer.setVisibility(VISIBLE);
            loadmoreListener.onLoadmore(this);
        }
    }

    @Override
    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public void setEnableLoadmoreWhenContentNotFull(boolean enable) {
        loadmoreWhenNotFull = enable;
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }

    @Override
    public void finishRefresh(boolean success) {
        setRefreshing(false);
    }

    @Override
    public void finishLoadmore() {
        loading = false;
        if (footer != null) footer.setVisibility(GONE);
    }

    @Override
    public void finishLoadmore(boolean success) {
        finishLoadmore();
    }
}
