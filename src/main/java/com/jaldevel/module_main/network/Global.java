/*
 * Shared constants for module names, view package paths, the request method, the token query key
 * and environment names. Also maps an environment name to its server base URL.
 */
package com.jaldevel.module_main.network;

import android.text.TextUtils;

import com.jaldevel.module_main.utils.MemCacheUtils;

public class Global {

    public static final String MODULE_KXY = "module_kxy";
    public static final String MODULE_NATIVE = "module_native";
    public static final String FRAGMENT_PATH = "com.jaldevel.kxy.view.fragment";
    public static final String ACTIVITY_PATH = "com.jaldevel.kxy.view.activity";
    public static final String REQUEST_GET = "GET";
    //access_token
    public static final String TOKEN_KEY = "access_token";
    public static final String CLIENT_VERSION = "Android";
    public static final String CACHE_NAME = "CoolCollege";

    public static final String CLEAN_ENV = "clean_env";

    /**
     * Environment names accepted by getServerHost.
     */
    public static final String ENV_T1 = "t1";
    public static final String ENV_T2 = "t2";
    public static final String ENV_T3 = "t3";
    public static final String ENV_T5 = "t5";
    public static final String ENV_RELEASE = "release";
    public static final String ENV_GRAY = "gray";

    /**
     * Uses the environment cached in MemCacheUtils; a null or empty value falls back to release.
     */
    public static String getEnvHost() {
        String type = MemCacheUtils.get().getEnvType();
        if (!TextUtils.isEmpty(type)) {
            return getServerHost(type);
        } else {
            return getServerHost(Global.ENV_RELEASE);
        }
    }

    /**
     * Each known name maps to a fixed base URL ending in a slash, so paths can be appended
     * directly. An unknown name throws IllegalArgumentException, and a null name throws
     * NullPointerException from the string switch.
     */
    public static String getServerHost(String env) {
        switch (env) {
            case ENV_T1:
                return "https://t1-api.shopapp.example/";
            case ENV_T2:
                return "https://t2-api.shopapp.example/";
            case ENV_T3:
                return "https://t3-api.shopapp.example/";
            case ENV_T5:
                return "https://t5-h5.shopapp.example/";
            case ENV_GRAY:
                return "https://gray-api.shopapp.example/";
            case ENV_RELEASE:
                return "https://api.shopapp.example/";
            default:
                throw new IllegalArgumentException("host not found");
        }
    }
}
