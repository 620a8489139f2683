/*
 * One ten-minute node of the player's time axis: its HH:mm time, the label shown (empty between
 * hours) and whether it falls on the hour.
 */
package com.jaldevel.module_native.bean;

public class TimeNodeBean {
    public String time;
    public String text;
    public boolean isIntegralPoint;

    public TimeNodeBean(String time, String text, boolean isIntegralPoint) {
        this.time = time;
        this.text = text;
        this.isIntegralPoint = isIntegralPoint;
    }
}
