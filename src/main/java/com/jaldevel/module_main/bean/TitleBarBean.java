/*
 * Carries one string field; the color value is not parsed here.
 */
package com.jaldevel.module_main.bean;

public class TitleBarBean {
    //背景颜色
    public String backgroundColor;
}
