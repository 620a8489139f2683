/*
 * Tracks privacy-policy consent in the "private_policy" preference, and whether third-party SDK
 * setup has run in this process.
 */
package com.jaldevel.module_main.utils;

public class PrivacyConsentManager {

    /**
     * Kept only in memory, so it starts false in each new process. volatile makes a write from one
     * thread visible to others.
     */
    private static volatile boolean sdkInitialized = false;

    private PrivacyConsentManager() {
    }

    /**
     * 判断用户是否已同意隐私政策
     */
    public static boolean hasAgreed() {
        return "agree".equals(SpUtils.getString("private_policy"));
    }

    /**
     * 记录用户同意隐私政策
     */
    public static void saveAgreement() {
        SpUtils.putAny("private_policy", "agree");
    }

    /**
     * 判断第三方 SDK 是否已在当前进程中完成初始化
     */
    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }

    /**
     * 第三方 SDK 在当前进程完成初始化后调用
     */
    public static void markSdkInitialized() {
        sdkInitialized = true;
    }
}
