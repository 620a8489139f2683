/*
 * Tab layout that puts the cached main color in its background, both when the main_color resource
 * value is passed as a color and when a ColorDrawable is set.
 */
package com.jaldevel.module_main.widget.maincolor;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.androidkun.xtablayout.XTabLayout;
import com.jaldevel.module_main.R;
import com.jaldevel.module_main.utils.MemCacheUtils;

/**
 *
 * 类描述：TabLayout设置为主色调
 */
public class XTabLayoutMainColor extends XTabLayout {
    public XTabLayoutMainColor(Context context) {
        super(context);
    }

    public XTabLayoutMainColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayoutMainColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundColor(int color) {
        int theColor = getResources().getColor(R.color.main_color);
        // The resource color acts as a marker: only that exact value is swapped, and a cached 0
        // falls back to the passed color.
        if(color == theColor){
            int mainColor = MemCacheUtils.get().getMainColor();
            if (mainColor != 0) {
                super.setBackgroundColor(mainColor);
            }else{
                super.setBackgroundColor(color);
            }
        }else{
            // Set as a drawable of its own, so setBackground below does not swap it for the
            // main color when the view has no color drawable yet.
            super.setBackground(new ColorDrawable(color));
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // Any ColorDrawable is recolored whatever its original color, unlike setBackgroundColor;
        // other drawables reach the superclass unchanged.
        if (background instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) background;
            int mainColor = MemCacheUtils.get().getMainColor();
            if (mainColor != 0) {
                colorDrawable.setColor(mainColor);
            }
        }
        super.setBackground(background);
    }
}
