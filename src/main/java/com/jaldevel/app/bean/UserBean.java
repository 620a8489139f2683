/*
 * Holds a user's credentials, tokens, current enterprise, profile and enterprise list, and can be
 * written to and rebuilt from an Android Parcel. Each class pairs a writeToParcel method with a
 * constructor that reads the same fields in the same order, and a CREATOR that calls that
 * constructor. The nested beans are Parcelable themselves, so the outer class writes them as
 * nested parcelables or a typed list and reads them back through their own CREATOR or class
 * loader.
 */
package com.jaldevel.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserBean implements Parcelable {

    public String mobile;
    public String password;
    public String accessToken;
    public CurrentEnterpriseBean currentEnterprise;
    public boolean isNeedImproveUserInfo;
    public String refreshToken;
    public UserInfoBean userInfo;
    public List<EnterpriseListBean> enterpriseList;
    public int versionCode;
    public String versionName;

    /**
     * Leaves all references null and numbers zero, for filling field by field.
     */
    public UserBean() {

    }

    /**
     * Reads must follow writeToParcel exactly; adding, removing or reordering a field on one side
     * only shifts every later read and corrupts the object.
     */
    protected UserBean(Parcel in) {
        mobile = in.readString();
        password = in.readString();
        accessToken = in.readString();
        // The nested class's loader is passed so its CREATOR can be found; a null written on the
        // other side comes back as null.
        currentEnterprise = in.readParcelable(CurrentEnterpriseBean.class.getClassLoader());
        // The boolean travels as one byte: 1 for true, 0 for false, and any nonzero byte reads as
        // true.
        isNeedImproveUserInfo = in.readByte() != 0;
        refreshToken = in.readString();
        userInfo = in.readParcelable(UserInfoBean.class.getClassLoader());
        // Rebuilds the list via EnterpriseListBean.CREATOR; a null list written by writeTypedList
        // comes back as null, not empty.
        enterpriseList = in.createTypedArrayList(EnterpriseListBean.CREATOR);
        versionCode = in.readInt();
        versionName = in.readString();
    }

    /**
     * Used by the platform to rebuild a UserBean or allocate an array of them from a parcel.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobile);
        dest.writeString(password);
        dest.writeString(accessToken);
        dest.writeParcelable(currentEnterprise, flags);
        dest.writeByte((byte) (isNeedImproveUserInfo ? 1 : 0));
        dest.writeString(refreshToken);
        dest.writeParcelable(userInfo, flags);
        // Writes a length followed by each element, or a marker for null, which
        // createTypedArrayList in the constructor reads back.
        dest.writeTypedList(enterpriseList);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
    }

    /**
     * Same four fields as EnterpriseListBean, with its own parcel format and only a protected
     * Parcel constructor, so there is no public way to build one field by field.
     */
    public static class CurrentEnterpriseBean implements Parcelable {

        public String dingCropId;
        public String enterpriseId;
        public String enterpriseName;
        public String originalName;

        protected CurrentEnterpriseBean(Parcel in) {
            dingCropId = in.readString();
            enterpriseId = in.readString();
            enterpriseName = in.readString();
            originalName = in.readString();
        }

        public static final Creator<CurrentEnterpriseBean> CREATOR = new Creator<CurrentEnterpriseBean>() {
            @Override
            public CurrentEnterpriseBean createFromParcel(Parcel in) {
                return new CurrentEnterpriseBean(in);
            }

            @Override
            public CurrentEnterpriseBean[] newArray(int size) {
                return new CurrentEnterpriseBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(dingCropId);
            dest.writeString(enterpriseId);
            dest.writeString(enterpriseName);
            dest.writeString(originalName);
        }
    }

    public static class UserInfoBean implements Parcelable {

        public String avatar;
        public String id;
        public boolean isAdmin;
        public String language;
        public String mobile;
        public String name;
        public String userId;

        /**
         * Field order here, including the byte for isAdmin, must match writeToParcel below.
         */
        protected UserInfoBean(Parcel in) {
            avatar = in.readString();
            id = in.readString();
            isAdmin = in.readByte() != 0;
            language = in.readString();
            mobile = in.readString();
            name = in.readString();
            userId = in.readString();
        }

        public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
            @Override
            public UserInfoBean createFromParcel(Parcel in) {
                return new UserInfoBean(in);
            }

            @Override
            public UserInfoBean[] newArray(int size) {
                return new UserInfoBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(avatar);
            dest.writeString(id);
            dest.writeByte((byte) (isAdmin ? 1 : 0));
            dest.writeString(language);
            dest.writeString(mobile);
            dest.writeString(name);
            dest.writeString(userId);
        }
    }

    /**
     * Element type of enterpriseList; its CREATOR is what createTypedArrayList uses to rebuild
     * each entry.
     */
    public static class EnterpriseListBean implements Parcelable {

        public String dingCropId;
        public String enterpriseId;
        public String enterpriseName;
        public String originalName;

        protected EnterpriseListBean(Parcel in) {
            dingCropId = in.readString();
            enterpriseId = in.readString();
            enterpriseName = in.readString();
            originalName = in.readString();
        }

        public static final Creator<EnterpriseListBean> CREATOR = new Creator<EnterpriseListBean>() {
            @Override
            public EnterpriseListBean createFromParcel(Parcel in) {
                return new EnterpriseListBean(in);
            }

            @Override
            public EnterpriseListBean[] newArray(int size) {
                return new EnterpriseListBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(dingCropId);
            dest.writeString(enterpriseId);
            dest.writeString(enterpriseName);
            dest.writeString(originalName);
        }
    }
}
