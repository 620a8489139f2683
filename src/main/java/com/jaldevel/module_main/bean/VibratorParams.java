/*
 * Holds one vibration duration value, which is zero unless set.
 */
package com.jaldevel.module_main.bean;

public class VibratorParams {
    //震动时长
    public int duration;
}
