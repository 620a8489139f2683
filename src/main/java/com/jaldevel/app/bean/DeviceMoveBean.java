/*
 * Carries a direction and event for one channel of one device as four plain string fields; the
 * empty constructor leaves all of them null.
 */
package com.jaldevel.app.bean;

public class DeviceMoveBean {

    public String direction;
    public String event;
    public String deviceId;
    public String channelNo;

    public DeviceMoveBean() {

    }

    public DeviceMoveBean(String direction, String event, String deviceId, String channelNo) {
        this.direction = direction;
        this.event = event;
        this.deviceId = deviceId;
        this.channelNo = channelNo;
    }

}
