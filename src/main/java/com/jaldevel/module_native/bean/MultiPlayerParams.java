/*
 * What the multi-player screen plays: a url and its device, the devices to page through, whether
 * the time axis is hidden and whether the url is a replay. A Parcelable, as it rides in the
 * launching Intent and the saved state.
 */
package com.jaldevel.module_native.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MultiPlayerParams implements Parcelable {
    public String url;
    public DeviceBean device;
    public ArrayList<DeviceBean> deviceList;
    public boolean hideTimeMenu;
    public boolean isReplay;

    public MultiPlayerParams(String url, ArrayList<DeviceBean> deviceList, boolean isReplay) {
        this.url = url;
        this.deviceList = deviceList;
        this.isReplay = isReplay;
    }

    public MultiPlayerParams(String url, DeviceBean device, boolean hideTimeMenu, ArrayList<DeviceBean> deviceList) {
        this.url = url;
        this.device = device;
        this.hideTimeMenu = hideTimeMenu;
        this.deviceList = deviceList;
    }

    protected MultiPlayerParams(Parcel in) {
        url = in.readString();
        device = in.readParcelable(DeviceBean.class.getClassLoader());
        deviceList = in.createTypedArrayList(DeviceBean.CREATOR);
        hideTimeMenu = in.readByte() != 0;
        isReplay = in.readByte() != 0;
    }

    public static final Creator<MultiPlayerParams> CREATOR = new Creator<MultiPlayerParams>() {
        @Override
        public MultiPlayerParams createFromParcel(Parcel in) {
            return new MultiPlayerParams(in);
        }

        @Override
        public MultiPlayerParams[] newArray(int size) {
            return new MultiPlayerParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
        parcel.writeParcelable(device, i);
        parcel.writeTypedList(deviceList);
        parcel.writeByte((byte) (hideTimeMenu ? 1 : 0));
        parcel.writeByte((byte) (isReplay ? 1 : 0));
    }
}
