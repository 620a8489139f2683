/*
 * Supplies the fixed pen palette and tool menu for the image editor, building new lists on every
 * call so callers can change them without affecting later calls.
 */
package com.jaldevel.module_native.media;

import com.jaldevel.module_native.R;
import com.jaldevel.module_native.bean.ImgColorBean;
import com.jaldevel.module_native.bean.ImgMenuBean;

import java.util.ArrayList;

public class ImageEditorProvider {

    public static ArrayList<ImgColorBean> genericPenColors() {
        ArrayList<ImgColorBean> colors = new ArrayList<>();
        // Red comes first and is the only entry built with the extra true argument. The rest use
        // the three-argument form: a plain drawable, a _c drawable and a color.
        colors.add(new ImgColorBean(R.drawable.mn_shape_pen_color_red, R.drawable.mn_shape_pen_color_red_c, R.color.red_5f, true));
        colors.add(new ImgColorBean(R.drawable.mn_shape_pen_color_orange, R.drawable.mn_shape_pen_color_orange_c, R.color.orange_f2));
        colors.add(new ImgColorBean(R.drawable.mn_shape_pen_color_yellow, R.drawable.mn_shape_pen_color_yellow_c, R.color.yellow_fc));
        colors.add(new ImgColorBean(R.drawable.mn_shape_pen_color_green, R.drawable.mn_shape_pen_color_green_c, R.color.green_7d));
        colors.add(new ImgColorBean(R.drawable.mn_shape_pen_color_blue, R.drawable.mn_shape_pen_color_blue_c, R.color.blue_89));

        return colors;
    }

    public static ArrayList<ImgMenuBean> genericMenuList() {
        ArrayList<ImgMenuBean> menus = new ArrayList<>();
        // A single menu entry: the pen icon with the value 1.
        menus.add(new ImgMenuBean(R.mipmap.mn_ic_pen, 1));

        return menus;
    }

}
