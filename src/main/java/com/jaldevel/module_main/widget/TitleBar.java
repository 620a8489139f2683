/*
 * The screens' title bar: a back button, the title, a right text or picture and a bottom line,
 * on the main colour unless another colour is given.
 */
package com.jaldevel.module_main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevel.module_main.R;
import com.jaldevel.module_main.R2;
import com.jaldevel.module_main.utils.MemCacheUtils;

public class TitleBar extends LinearLayout {
    @BindView(R2.id.iv_left)
    ImageView ivLeft;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.iv_right)
    ImageView ivRight;
    @BindView(R2.id.tv_right)
    TextView tvRight;
    @BindView(R2.id.ll_root)
    LinearLayout llRoot;
    @BindView(R2.id.view_line)
    TextView btmLine;

    /**
     * Inflates layout_title_bar into this vertical LinearLayout and only then binds the fields,
     * because binding needs the inflated views to find.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_title_bar, this);
        ButterKnife.bind(this, this);
    }

    public void setBackgroundMainColor() {
        // Reads the colour from MemCacheUtils when called, so a bar coloured earlier keeps its old
        // colour until this is called again.
        setBackgroundMainColor(MemCacheUtils.get().getMainColor());
    }

    public void setBackgroundMainColor(int color) {
        // Colours the inner root layout, not this view itself.
        llRoot.setBackgroundColor(color);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void isShowLeft(boolean isShow) {
        // Uses INVISIBLE rather than GONE, so the hidden icon keeps its space in the layout.
        ivLeft.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    public void isShowRightPic(boolean isShow) {
        ivRight.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
    }

    public void setOnTitleLongClickListener(OnLongClickListener listener) {
        tvTitle.setOnLongClickListener(listener);
    }
}
