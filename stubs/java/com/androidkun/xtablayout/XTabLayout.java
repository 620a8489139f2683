/*
 * Small working replacement for XTabLayout (com.androidkun.xtablayout): a row of title tabs for a
 * ViewPager. A tap selects the page, a page change selects the tab; mode 1 (fixed) shares the width
 * between the tabs, any other mode lets the row scroll.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Builds one centered text tab per page title when setupWithViewPager runs, sizing the tabs by the
 * mode set at that moment. Unlike XTabLayout, attributes are not read, text colors are fixed and
 * no indicator line is drawn.
 */
public class XTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private int mode = 1;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strip = new LinearLayout(context);
        addView(strip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setTabMode(mode);
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        setFillViewport(mode == 1);
    }

    public void setupWithViewPager(final ViewPager pager) {
        strip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{0xFF1E6FFF, 0xFF7F7F7F}));
            final int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            strip.addView(tab, new LinearLayout.LayoutParams(mode == 1 ? 0 : LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, mode == 1 ? 1 : 0));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) strip.getChildAt(i).setSelected(i == position);
    }
}
