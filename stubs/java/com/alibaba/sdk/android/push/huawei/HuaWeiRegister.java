/* Stand-in for Aliyun push's vendor channel (no vendor push here): registering does nothing. */
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
