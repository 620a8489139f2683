/*
 * Carries a company's name and two color strings, and can cross Android component boundaries as a
 * Parcelable.
 */
package com.jaldevel.module_main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CompanyBean implements Parcelable {
    public String primaryColor;
    public String backgroundColor;

    public String name;

    public CompanyBean() {
    }

    public CompanyBean(String name, String primaryColor, String backgroundColor) {
        this.name = name;
        this.primaryColor = primaryColor;
        this.backgroundColor = backgroundColor;
    }


    /**
     * Reads primaryColor, then backgroundColor, then name; this must stay in the same order as
     * writeToParcel, or the values land in the wrong fields.
     */
    protected CompanyBean(Parcel in) {
        primaryColor = in.readString();
        backgroundColor = in.readString();
        name = in.readString();
    }

    /**
     * The framework uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<CompanyBean> CREATOR = new Creator<CompanyBean>() {
        @Override
        public CompanyBean createFromParcel(Parcel in) {
            return new CompanyBean(in);
        }

        @Override
        public CompanyBean[] newArray(int size) {
            return new CompanyBean[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(primaryColor);
        parcel.writeString(backgroundColor);
        parcel.writeString(name);
    }
}
