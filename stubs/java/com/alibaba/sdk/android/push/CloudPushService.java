/*
 * Stand-in for Aliyun push (no push service here): answers as the service does for a device with no
 * push connection, so it has no device id and every call fails.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

public class CloudPushService {
    static final String NO_CONNECTION = "no push connection";

    public String getDeviceId() {
        return "";
    }

    public void register(Context context, CommonCallback callback) {
        callback.onFailed("-1", NO_CONNECTION);
    }

    public void bindAccount(String account, CommonCallback callback) {
        callback.onFailed("-1", NO_CONNECTION);
    }

    public void unbindAccount(CommonCallback callback) {
        callback.onFailed("-1", NO_CONNECTION);
    }
}
