/*
 * TextView that treats the main_color resource as a marker: whenever a text color equal to that
 * resource is set, the cached main color is used instead when one exists.
 */
package com.jaldevel.module_main.widget.maincolor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jaldevel.module_main.R;
import com.jaldevel.module_main.utils.MemCacheUtils;

/**
 *
 * 类描述：设置主题颜色的TextView
 */
public class TextViewMainColor extends AppCompatTextView {
    public TextViewMainColor(Context context) {
        super(context);
    }

    public TextViewMainColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewMainColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTextColor(int color) {
        int theColor = getResources().getColor(R.color.main_color);
        // Only an exact match with the resource color is redirected; any other color, or a cached
        // value of 0, is applied as given.
        if(color == theColor ){
            int mainColor = MemCacheUtils.get().getMainColor();
            if (mainColor != 0) {
                super.setTextColor(mainColor);
            }else{
                super.setTextColor(color);
            }
        }else{
            super.setTextColor(color);
        }
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        // The list is applied first so getCurrentTextColor gives the color for the current state;
        // if it matches the resource, one main color replaces the whole list.
        super.setTextColor(colors);
        int theColor = getResources().getColor(R.color.main_color);
        if(this.getCurrentTextColor() == theColor){
            int mainColor = MemCacheUtils.get().getMainColor();
            if (mainColor != 0) {
                super.setTextColor(mainColor);
            }
        }
    }
}
