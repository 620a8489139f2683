/*
 * Holds a list of DeviceBean entries; the no-argument constructor leaves the list null rather than
 * empty.
 */
package com.jaldevel.app.bean;

import com.jaldevel.module_native.bean.DeviceBean;

import java.util.ArrayList;

public class LiveUrlBean {

    public ArrayList<DeviceBean> deviceList;

    public LiveUrlBean() {
    }

    public LiveUrlBean(ArrayList<DeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

}
