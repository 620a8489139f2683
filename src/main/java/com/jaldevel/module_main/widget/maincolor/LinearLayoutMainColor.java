/*
 * LinearLayout that replaces the color of its background with the cached main color each time
 * setBackground runs, covering both plain color drawables and shape drawables.
 */
package com.jaldevel.module_main.widget.maincolor;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jaldevel.module_main.utils.MemCacheUtils;

/**
 *
 * 类描述：设置主题颜色的LinearLayout
 */
public class LinearLayoutMainColor extends LinearLayout {

    public LinearLayoutMainColor(Context context) {
        super(context);
    }

    public LinearLayoutMainColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutMainColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LinearLayoutMainColor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setBackground(Drawable background) {
        // The color is read on every call, so a background set after the main color changes picks
        // up the new value; 0 leaves the background untouched.
        int mainColor = MemCacheUtils.get().getMainColor();
        if (background instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) background;
            if (mainColor != 0) {
                colorDrawable.setColor(mainColor);
            }
        } else if (background instanceof GradientDrawable) {
            // For a shape, setColor replaces the whole solid fill, e.g. a gray rounded box becomes
            // a main-colored rounded box with the same corners.
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            if (mainColor != 0) {
                gradientDrawable.setColor(mainColor);
            }
        }
        super.setBackground(background);
    }
}
