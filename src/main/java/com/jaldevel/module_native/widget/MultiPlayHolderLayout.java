/*
 * Placeholder that a four-slot player grid shows in place of a player that has no source; it only
 * inflates its layout into itself and holds no state.
 */
package com.jaldevel.module_native.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jaldevel.module_native.R;

/**
 * 多播放界面中每一个播放窗口的占位对象
 */
public class MultiPlayHolderLayout extends LinearLayout {
    public MultiPlayHolderLayout(Context context) {
        this(context, null);
    }

    public MultiPlayHolderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MultiPlayHolderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Attaches the inflated layout as children of this LinearLayout; bind has no fields to
        // fill here, as none are annotated.
        View.inflate(getContext(), R.layout.mn_layout_multi_play_holder, this);
        ButterKnife.bind(this);
    }
}
