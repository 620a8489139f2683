/*
 * Reads the private stroke and fill settings out of a drawable's gradient state by reflection and
 * packs them into a DrawableFieldBean.
 */
package com.jaldevel.module_main.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.jaldevel.module_main.bean.DrawableFieldBean;

import java.lang.reflect.Field;

public class RefUtils {

    public static DrawableFieldBean getBackGroundDrawableField(Drawable drawable) {
        try {
            // getDeclaredField looks only at the drawable's own class. Any class that does not
            // itself declare mGradientState, including a subclass of one that does, ends in
            // NoSuchFieldException and a null result.
            Field gradientStateField = drawable.getClass().getDeclaredField("mGradientState");
            gradientStateField.setAccessible(true);
            Object mGradientState = gradientStateField.get(drawable);

            if (mGradientState == null) {
                return null;
            }
            Field stokeWidthField = mGradientState.getClass().getDeclaredField("mStrokeWidth");
            Field dashGapField = mGradientState.getClass().getDeclaredField("mStrokeDashGap");
            Field dashWidthField = mGradientState.getClass().getDeclaredField("mStrokeDashWidth");
            Field solidColorsField = mGradientState.getClass().getDeclaredField("mSolidColors");
            Field strokeColorsField = mGradientState.getClass().getDeclaredField("mStrokeColors");


            ColorStateList mSolidColors = (ColorStateList) solidColorsField.get(mGradientState);
            ColorStateList mStrokeColors = (ColorStateList) strokeColorsField.get(mGradientState);
            // The casts unbox the reflected values, so the stroke width must be an int and the
            // dash sizes floats. Only the two reflection exceptions are caught, so a
            // ClassCastException would reach the caller.
            int stokewidth = (int) stokeWidthField.get(mGradientState);
            float dashWidth = (float) dashWidthField.get(mGradientState);
            float dashGap = (float) dashGapField.get(mGradientState);

            return new DrawableFieldBean(stokewidth, dashWidth, dashGap, mSolidColors, mStrokeColors);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }
}
