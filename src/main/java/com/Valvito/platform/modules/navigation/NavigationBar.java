/*
 * The app's title bar: a left view (back icon and text), the title and a right button. Clicks go
 * to the OnTitleBarListener; colours and texts are set by NavigationModule and the app.
 */
package com.Valvito.platform.modules.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.jaldevel.module_main.widget.OnTitleBarListener;

public class NavigationBar extends FrameLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private int backgroundColor = Color.WHITE;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp in pixels, used as side padding. Four times it, 48dp, is the bar's minimum height.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setMinimumHeight(pad * 4);
        // Goes through the override, so the stored backgroundColor and the drawn colour agree.
        setBackgroundColor(backgroundColor);
        // Three WRAP_CONTENT, full-height views placed by FrameLayout gravity. The title centres
        // on the whole bar, so long side texts can overlap it.
        leftView = addText(Gravity.START | Gravity.CENTER_VERTICAL, pad);
        titleView = addText(Gravity.CENTER, pad);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        rightView = addText(Gravity.END | Gravity.CENTER_VERTICAL, pad);
        // Hidden until setRightTitle is called with show true.
        rightView.setVisibility(GONE);
        setTitleColor(Color.BLACK);
        setLeftColor(Color.BLACK);
        setRightColor(Color.BLACK);
    }

    private TextView addText(int gravity, int pad) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(pad, 0, pad, 0);
        // The icon-to-text gap is a third of the padding, 4dp.
        view.setCompoundDrawablePadding(pad / 3);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    /**
     * The listener must not be null, since the method references dereference it. This replaces
     * earlier click listeners until releaseListener clears them.
     */
    public void setOnTitleBarListener(OnTitleBarListener listener) {
        leftView.setOnClickListener(listener::onLeftClick);
        titleView.setOnClickListener(listener::onTitleClick);
        rightView.setOnClickListener(listener::onRightClick);
    }

    public void releaseListener() {
        leftView.setOnClickListener(null);
        titleView.setOnClickListener(null);
        rightView.setOnClickListener(null);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Stored because a View offers no getter for a plain colour background.
        backgroundColor = color;
        super.setBackgroundColor(color);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setLeftColor(int color) {
        leftView.setTextColor(color);
    }

    public void setRightColor(int color) {
        rightView.setTextColor(color);
    }

    public void setLeftIconTint(int color) {
        // Tints only compound drawables already set, such as the one from setLeftIcon.
        TextViewCompat.setCompoundDrawableTintList(leftView, ColorStateList.valueOf(color));
    }

    public void setRightIconTint(int color) {
        TextViewCompat.setCompoundDrawableTintList(rightView, ColorStateList.valueOf(color));
    }

    public View getLeftView() {
        return leftView;
    }

    public View getRightView() {
        return rightView;
    }

    public void setLeftTitle(String title) {
        leftView.setText(title);
    }

    public void setLeftIcon(int resId) {
        // Puts the drawable at the start side. A resId of 0 removes it.
        leftView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setRightTitle(String title, boolean show) {
        rightView.setText(title);
        // Visibility follows show alone, so text set with show false stays hidden.
        rightView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Keeps the bar's content below a notch of the given height.
     */
    public void setNotchInfo(int notchHeight) {
        // Replaces only the top padding, keeping the sides and bottom. A height of 0 removes the
        // space.
        setPadding(getPaddingLeft(), notchHeight, getPaddingRight(), getPaddingBottom());
    }
}
