/*
 * Provides base URL constants, one per environment: numbered test hosts, a gray host and release,
 * each value ending with a slash.
 */
package com.jaldevel.module_main.global;

public class EnvHost {
    public static final String T1_BASE_URL = "https://t1-api.shop.example/";
    public static final String T2_BASE_URL = "https://t2-api.shop.example/";
    public static final String T3_BASE_URL = "https://t3-api.shop.example/";
    public static final String T5_BASE_URL = "https://t5-h5.shop.example/";
    public static final String RELEASE_BASE_URL = "https://api.shop.example/";
    public static final String GRAY_BASE_URL = "https://gray-api.shop.example/";
}
