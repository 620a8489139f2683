/*
 * Wraps a single image URL string in one public field.
 */
package com.jaldevel.app.bean;

public class ImgDataBean {

    public String url;

    public ImgDataBean() {
    }

    public ImgDataBean(String url) {
        this.url = url;
    }
}
