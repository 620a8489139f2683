/*
 * One pen colour of the image editor: its swatch drawables, plain and selected, the colour
 * resource and whether it is selected.
 */
package com.jaldevel.module_native.bean;

public class ImgColorBean {
    public int picId;
    public int picSelectedId;
    public int color;
    public boolean isSelected;

    public ImgColorBean(int picId, int picSelectedId, int color) {
        this(picId, picSelectedId, color, false);
    }

    public ImgColorBean(int picId, int picSelectedId, int color, boolean isSelected) {
        this.picId = picId;
        this.picSelectedId = picSelectedId;
        this.color = color;
        this.isSelected = isSelected;
    }
}
