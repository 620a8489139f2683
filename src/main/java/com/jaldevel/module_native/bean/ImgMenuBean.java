/*
 * One tool of the image editor's menu: its icon and the type reported when it is tapped.
 */
package com.jaldevel.module_native.bean;

public class ImgMenuBean {
    public int picId;
    public int type;

    public ImgMenuBean(int picId, int type) {
        this.picId = picId;
        this.type = type;
    }
}
