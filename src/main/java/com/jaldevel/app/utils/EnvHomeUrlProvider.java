/*
 * Picks the H5 page URL: the debug address stored in MemCacheUtils when one is set, else the page
 * for the stored environment type, falling back to the release page when no type is stored.
 */
package com.jaldevel.app.utils;

import android.text.TextUtils;

import com.jaldevel.module_main.utils.MemCacheUtils;

public class EnvHomeUrlProvider {

    public static String getHomeUrl() {
        // The address TestActivity stores for debugging wins when one is set.
        String debugAddress = MemCacheUtils.get().getDebugAddress();
        if (!TextUtils.isEmpty(debugAddress)) {
            return debugAddress;
        }
        return getReleaseUrl();
    }

    private static String getReleaseUrl() {

        return genericReleaseModeUrl();
    }

    private static String genericReleaseModeUrl() {

        String type = MemCacheUtils.get().getEnvType();

        // Both null and an empty type fall through to "release", so the switch below never
        // receives null.
        if (!TextUtils.isEmpty(type)) {

            return getWebUrlFromEnvType(type);
        } else {

            return getWebUrlFromEnvType("release");
        }
    }

    private static String getWebUrlFromEnvType(String type) {
        // Only t1 maps to a home route; the others map to login pages. Any other key, including
        // "clean_env" from EnvTestProvider, throws IllegalArgumentException.
        switch (type) {
            case "t1":
                return "https://t1-h5.vendor.example/#/home";
            case "gray":
                return "https://gray-h5.vendor.example/#/login";
            case "t2":
                return "https://t2-h5.vendor.example/#/login";
            case "t3":
                return "https://t3-h5.vendor.example/#/login";
            case "t5":
                return "https://t5-h5.vendor.example/#/login";
            case "release":
                return "https://h5.shop.example/#/login";
            default:
                throw new IllegalArgumentException("web url not found");
        }
    }
}
