/*
 * Holds one location fix for business code: coordinates, address parts and the coordinate system
 * they are in. Fields are public and mutable. from() copies them out of an AMapLocation,
 * hasAddress() decides whether a reverse geocode is needed, and mergeAddress() fills gaps from its
 * answer without erasing known values.
 */
package com.jaldevel.module_native.location;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

/**
 * 业务定位结果。
 */
public class LocationResult {
    /** GCJ-02，默认坐标系 */
    public static final String COORD_TYPE_GCJ02 = "GCJ02";
    /** WGS84 坐标系 */
    public static final String COORD_TYPE_WGS84 = "WGS84";

    public double latitude;
    public double longitude;
    public String address;
    public String city;
    /** 省级 */
    public String province;
    /** 区县 */
    public String district;
    /**
     * 当前经纬度对应的坐标系。
     */
    public String coordType;

    /**
     * Leaves coordType null, unlike the other constructors, which default it to GCJ02.
     */
    public LocationResult() {
    }

    /**
     * 坐标系默认 {@link #COORD_TYPE_GCJ02}
     */
    public LocationResult(double latitude, double longitude, String address, String city, String province) {
        this(latitude, longitude, address, city, province, null, COORD_TYPE_GCJ02);
    }

    public LocationResult(double latitude, double longitude, String address, String city, String province,
                          String district, String coordType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.city = city;
        this.province = province;
        this.district = district;
        // Both null and empty coordType become GCJ02.
        this.coordType = TextUtils.isEmpty(coordType) ? COORD_TYPE_GCJ02 : coordType;
    }

    /**
     * aMapLocation must be non-null, because every field is read from it without a check.
     */
    public static LocationResult from(AMapLocation aMapLocation) {
        LocationResult result = new LocationResult();
        result.latitude = aMapLocation.getLatitude();
        result.longitude = aMapLocation.getLongitude();
        result.address = aMapLocation.getAddress();
        result.city = aMapLocation.getCity();
        result.province = aMapLocation.getProvince();
        result.district = aMapLocation.getDistrict();
        result.coordType = resolveCoordType(aMapLocation);
        return result;
    }

    public boolean hasAddress() {
        // District alone does not count, so a result with only district set still goes to reverse
        // geocoding.
        return !TextUtils.isEmpty(address) || !TextUtils.isEmpty(city) || !TextUtils.isEmpty(province);
    }

    /**
     * Only non-empty arguments overwrite. Passing all null or empty values leaves the object
     * unchanged.
     */
    public void mergeAddress(String addr, String cityName, String provinceName, String districtName) {
        if (!TextUtils.isEmpty(addr)) {
            address = addr;
        }
        if (!TextUtils.isEmpty(cityName)) {
            city = cityName;
        }
        if (!TextUtils.isEmpty(provinceName)) {
            province = provinceName;
        }
        if (!TextUtils.isEmpty(districtName)) {
            district = districtName;
        }
    }

    /**
     * WGS84 时返回 WGS84，其余情况按 GCJ-02 处理。
     */
    private static String resolveCoordType(AMapLocation aMapLocation) {
        String type = aMapLocation.getCoordType();
        if (TextUtils.isEmpty(type)) {
            return COORD_TYPE_GCJ02;
        }
        // The comparison ignores case, so "wgs84" also maps to WGS84; any other non-empty value
        // becomes GCJ02.
        if (COORD_TYPE_WGS84.equalsIgnoreCase(type)) {
            return COORD_TYPE_WGS84;
        }
        return COORD_TYPE_GCJ02;
    }
}
