/*
 * Button that fills a shape background with the app's cached main color each time a background is
 * set; other drawable types pass through unchanged.
 */
package com.jaldevel.module_main.widget.maincolor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.jaldevel.module_main.utils.MemCacheUtils;

/**
 *
 * 类描述：设置主题颜色的Button
 */
public class ButtonMainColor extends AppCompatButton {
    public ButtonMainColor(Context context) {
        super(context);
    }

    public ButtonMainColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonMainColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackground(Drawable background) {
        // Only a GradientDrawable's fill is replaced; a cached main color of 0 means none is set,
        // so the drawable keeps its own color. The drawable object itself is changed before it
        // reaches the superclass.
        if (background instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) background;
            int mainColor = MemCacheUtils.get().getMainColor();
            if (mainColor != 0) {
                drawable.setColor(mainColor);
            }
        }
        super.setBackground(background);
    }
}
