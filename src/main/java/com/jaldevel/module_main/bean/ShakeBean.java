/*
 * Holds one public boolean switch, which is false until set.
 */
package com.jaldevel.module_main.bean;

/**
 * 是否开启摇一摇打开相机
 */
public class ShakeBean {
    public boolean isOpen;
}
