/*
 * RelativeLayout that recolors its background with the cached main color: plain color drawables
 * get the new color, while shape drawables are inspected through RefUtils to decide whether the
 * fill or the outline is recolored.
 */
package com.jaldevel.module_main.widget.maincolor;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jaldevel.module_main.bean.DrawableFieldBean;
import com.jaldevel.module_main.utils.MemCacheUtils;
import com.jaldevel.module_main.utils.RefUtils;

/**
 *
 * 类描述：设置主题颜色的RelativeLayout
 */
public class RelativeLayoutMainColor extends RelativeLayout {
    public RelativeLayoutMainColor(Context context) {
        super(context);
    }

    public RelativeLayoutMainColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutMainColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RelativeLayoutMainColor(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setBackground(Drawable background) {
        int mainColor = MemCacheUtils.get().getMainColor();
        if (background instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) background;
            if (mainColor != 0) {
                colorDrawable.setColor(mainColor);
            }
        } else if (background instanceof GradientDrawable && mainColor != 0) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            // As with a color drawable, a main color of 0 leaves the shape as it is. The shape's
            // solid colors and stroke settings are read into a bean; if the helper returns null,
            // the shape is left as it is.
            DrawableFieldBean backgroundField = RefUtils.getBackGroundDrawableField(gradientDrawable);
            if (backgroundField != null) {
                // A shape with solid colors gets the main color as its fill; otherwise it is
                // treated as an outline and only its stroke is redrawn, keeping the width and dash
                // values taken from the bean.
                if (backgroundField.solidColors != null) {
                    //实心的
                    gradientDrawable.setColor(mainColor);
                } else {
                    //虚线
                    if (backgroundField.strokeDashWidth != 0) {
                        // A nonzero dash width means a dashed outline, e.g. width 2, dash 6, gap 4
                        // keeps that same pattern in the new color.
                        gradientDrawable.setStroke(backgroundField.strokeWidth, mainColor, backgroundField.strokeDashWidth, backgroundField.strokeDashGap);
                    } else {
                        gradientDrawable.setStroke(backgroundField.strokeWidth, mainColor);
                    }
                }
            }
        }
        super.setBackground(background);
    }
}
