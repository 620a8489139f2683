/*
 * Describes one enterprise entry (id, logo, name, VIP flag, open time, status, and whether it is
 * the current one) and is Parcelable, so it can be passed between Android components.
 */
package com.jaldevel.module_main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterpriseBean implements Parcelable {
    public boolean current;
    public String enterprise_id;
    public String enterprise_logo;
    public String enterprise_name;
    public int is_vip;
    public long open_time;
    public int status;

    public EnterpriseBean() {
    }

    /**
     * The field order here mirrors writeToParcel exactly; current travels as one byte, and any
     * nonzero value reads as true.
     */
    protected EnterpriseBean(Parcel in) {
        current = in.readByte() != 0;
        enterprise_id = in.readString();
        enterprise_logo = in.readString();
        enterprise_name = in.readString();
        is_vip = in.readInt();
        open_time = in.readLong();
        status = in.readInt();
    }

    public static final Creator<EnterpriseBean> CREATOR = new Creator<EnterpriseBean>() {
        @Override
        public EnterpriseBean createFromParcel(Parcel in) {
            return new EnterpriseBean(in);
        }

        @Override
        public EnterpriseBean[] newArray(int size) {
            return new EnterpriseBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Encodes current as byte 1 for true and 0 for false, matching the read in the Parcel
        // constructor.
        parcel.writeByte((byte) (current ? 1 : 0));
        parcel.writeString(enterprise_id);
        parcel.writeString(enterprise_logo);
        parcel.writeString(enterprise_name);
        parcel.writeInt(is_vip);
        // open_time is a long and must be read back with readLong to keep the rest of the stream
        // aligned.
        parcel.writeLong(open_time);
        parcel.writeInt(status);
    }
}
