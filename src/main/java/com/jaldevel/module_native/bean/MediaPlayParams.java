/*
 * The page's request to play a stream inline: the url, its device, whether it is a replay, whether
 * the time axis is hidden and the devices a multi-player screen may page through.
 */
package com.jaldevel.module_native.bean;

import java.util.ArrayList;

public class MediaPlayParams {
    public String url;
    public DeviceBean device;
    public boolean isReplay;
    public boolean hideTimeMenu;
    public ArrayList<DeviceBean> deviceList;
}
