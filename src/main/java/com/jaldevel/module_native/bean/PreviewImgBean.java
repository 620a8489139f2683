/*
 * The page's request to preview images: the urls and the index of the one shown first.
 */
package com.jaldevel.module_native.bean;

import java.util.ArrayList;

public class PreviewImgBean {
    public int current;
    public ArrayList<String> urls;
}
