/*
 * The replay time the user picked on the time axis and the device it is for, sent to the page.
 */
package com.jaldevel.module_native.bean;

public class PlayerTimeBean {
    public String time;
    public DeviceBean device;

    public PlayerTimeBean(String time, DeviceBean device) {
        this.time = time;
        this.device = device;
    }
}
