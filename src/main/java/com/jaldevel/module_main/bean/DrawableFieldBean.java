/*
 * Groups stroke and fill attributes for building a drawable: stroke width, dash width and gap, and
 * color state lists for the fill and the stroke.
 */
package com.jaldevel.module_main.bean;

import android.content.res.ColorStateList;

/**
 * 图像属性
 */
public class DrawableFieldBean {
    public int strokeWidth;
    public float strokeDashGap;
    public float strokeDashWidth;
    public ColorStateList solidColors;
    public ColorStateList strokeColors;

    public DrawableFieldBean() {
    }

    /**
     * The argument order puts dash width before dash gap, which differs from the field order, so
     * callers must match the parameter list.
     */
    public DrawableFieldBean(int strokeWidth, float strokeDashWidth, float strokeDashGap, ColorStateList solidColors, ColorStateList strokeColors) {
        this.strokeWidth = strokeWidth;
        this.strokeDashGap = strokeDashGap;
        this.strokeDashWidth = strokeDashWidth;
        this.solidColors = solidColors;
        this.strokeColors = strokeColors;
    }
}
