/*
 * Wraps a list of URL strings; the list is stored as passed.
 */
package com.jaldevel.app.bean;

import java.util.ArrayList;

public class ImgDataBeanArray {
    public ArrayList<String> url;

    public ImgDataBeanArray(ArrayList<String> url) {
        this.url = url;
    }
}
