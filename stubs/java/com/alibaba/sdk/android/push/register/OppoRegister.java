/* Stand-in for Aliyun push's vendor channel (no vendor push here): registering does nothing. */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
