/*
 * One picked or recorded media file: its mime type, name, path and size in bytes; a Parcelable, as
 * the picker returns a list of them in its result Intent.
 */
package com.jaldevel.module_native.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaItemBean implements Parcelable {
    public String mimeType;
    public String name;
    public String path;
    public long size;

    public MediaItemBean(String mimeType, String name, String path, long size) {
        this.mimeType = mimeType;
        this.name = name;
        this.path = path;
        this.size = size;
    }

    protected MediaItemBean(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readLong());
    }

    public static final Creator<MediaItemBean> CREATOR = new Creator<MediaItemBean>() {
        @Override
        public MediaItemBean createFromParcel(Parcel in) {
            return new MediaItemBean(in);
        }

        @Override
        public MediaItemBean[] newArray(int size) {
            return new MediaItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mimeType);
        parcel.writeString(name);
        parcel.writeString(path);
        parcel.writeLong(size);
    }
}
