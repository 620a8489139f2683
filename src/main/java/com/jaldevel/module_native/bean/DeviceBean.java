/*
 * One camera channel of a device as the page names it, and whether it can pan and tilt; a
 * Parcelable so it can travel inside MultiPlayerParams.
 */
package com.jaldevel.module_native.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceBean implements Parcelable {
    public String deviceId;
    public String channelNo;
    public boolean hasPtz;

    public DeviceBean() {
    }

    public DeviceBean(String deviceId, String channelNo) {
        this.deviceId = deviceId;
        this.channelNo = channelNo;
    }

    protected DeviceBean(Parcel in) {
        deviceId = in.readString();
        channelNo = in.readString();
        hasPtz = in.readByte() != 0;
    }

    public static final Creator<DeviceBean> CREATOR = new Creator<DeviceBean>() {
        @Override
        public DeviceBean createFromParcel(Parcel in) {
            return new DeviceBean(in);
        }

        @Override
        public DeviceBean[] newArray(int size) {
            return new DeviceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(deviceId);
        parcel.writeString(channelNo);
        parcel.writeByte((byte) (hasPtz ? 1 : 0));
    }
}
