/*
 * Request to edit one image, optionally stamping a watermark text.
 */
package com.jaldevel.module_main.bean;

public class EditPicBean {
    //需要编辑的图片链接
    public String imgUrl;
    //水印功能，默认没有,当需要水印的时候需要传值
    public String waterMarkContent;
}
