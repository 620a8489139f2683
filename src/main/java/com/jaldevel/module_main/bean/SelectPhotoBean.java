/*
 * Carries photo picking options (count, source types, watermark, compression, uid, privacy) and an
 * optional OSS upload config, all Parcelable. writeToParcel and the Parcel constructor must walk
 * the fields in the same order. The nested OssConfigBean is written through writeParcelable, which
 * records its class name, and is read back with its own class loader.
 */
package com.jaldevel.module_main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SelectPhotoBean implements Parcelable {
    public boolean compressed;

    public int count;

    public ArrayList<String> sourceType;

    public String waterMarkContent;

    public String uid;

    public boolean isPrivate;

    public OssConfigBean ossConfig;

    public static class OSSFileBean {
        //旧路径
        public String filePath;
        //新路径
        public String objectKey;
    }

    /**
     * Holds OSS endpoint, bucket, credential and path settings, and its only constructor takes a
     * Parcel. The parcel order is accessKeyId, accessKeySecret, bucketName, endpoint, path,
     * securityToken, expiration, which differs from the declaration order, so a new field must be
     * added at the same position in both methods.
     */
    public static class OssConfigBean implements Parcelable {
        public String endpoint;
        public String bucketName;
        public String accessKeyId;
        public String accessKeySecret;
        public String expiration;
        public String securityToken;
        public String path;

        protected OssConfigBean(Parcel in) {
            accessKeyId = in.readString();
            accessKeySecret = in.readString();
            bucketName = in.readString();
            endpoint = in.readString();
            path = in.readString();
            securityToken = in.readString();
            expiration = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(accessKeyId);
            dest.writeString(accessKeySecret);
            dest.writeString(bucketName);
            dest.writeString(endpoint);
            dest.writeString(path);
            dest.writeString(securityToken);
            dest.writeString(expiration);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<OssConfigBean> CREATOR = new Creator<OssConfigBean>() {
            @Override
            public OssConfigBean createFromParcel(Parcel in) {
                return new OssConfigBean(in);
            }

            @Override
            public OssConfigBean[] newArray(int size) {
                return new OssConfigBean[size];
            }
        };
    }

    public SelectPhotoBean() {
    }

    public SelectPhotoBean(ArrayList<String> sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * uid, isPrivate and ossConfig keep their defaults (null, false, null) and must be set
     * afterwards.
     */
    public SelectPhotoBean(int count, ArrayList<String> sourceType, String waterMarkContent, boolean compressed) {
        this.count = count;
        this.sourceType = sourceType;
        this.waterMarkContent = waterMarkContent;
        this.compressed = compressed;
    }

    protected SelectPhotoBean(Parcel in) {
        count = in.readInt();
        // Reads back as null when a null list was written, so a missing sourceType stays null.
        sourceType = in.createStringArrayList();
        // Booleans travel as a single byte, and any nonzero byte reads as true.
        compressed = in.readByte() != 0;
        waterMarkContent = in.readString();
        uid = in.readString();
        isPrivate = in.readByte() != 0;
        // Yields null if ossConfig was null when it was written.
        ossConfig = in.readParcelable(OssConfigBean.class.getClassLoader());
    }

    public static final Creator<SelectPhotoBean> CREATOR = new Creator<SelectPhotoBean>() {
        @Override
        public SelectPhotoBean createFromParcel(Parcel in) {
            return new SelectPhotoBean(in);
        }

        @Override
        public SelectPhotoBean[] newArray(int size) {
            return new SelectPhotoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is count, sourceType, compressed, waterMarkContent, uid, isPrivate,
        // ossConfig, which is exactly the read order in the Parcel constructor.
        parcel.writeInt(count);
        parcel.writeStringList(sourceType);
        parcel.writeByte((byte) (compressed ? 1 : 0));
        parcel.writeString(waterMarkContent);
        parcel.writeString(uid);
        parcel.writeByte((byte) (isPrivate ? 1 : 0));
        parcel.writeParcelable(ossConfig, i);
    }
}
