/*
 * Starts the push SDK once the user has agreed to the privacy terms, and only once per consent
 * record. It initialises the cloud push service, saves its device id and registers, then registers
 * the vendor push channels and marks the SDK as initialised.
 */
package com.jaldevel.app.manager;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.blankj.utilcode.util.LogUtils;
import com.jaldevel.app.application.MyApplication;
import com.jaldevel.module_main.utils.PrivacyConsentManager;
import com.jaldevel.module_main.utils.SpUtils;

public class ThirdPartySdkInitializer {

    private ThirdPartySdkInitializer() {
    }

    /**
     * 在用户已同意隐私协议后，统一完成第三方 SDK 初始化。
     */
    public static synchronized void initIfNeeded(Context context) {
        // Returns early before consent or after a previous run; the method is synchronized so two
        // concurrent callers cannot both pass this check.
        if (!PrivacyConsentManager.hasAgreed() || PrivacyConsentManager.isSdkInitialized()) {
            return;
        }

        // The application context is used because the vendor registration below casts it to
        // Application.
        Context appContext = context.getApplicationContext();
        initPushChannel(appContext);
        registerPushChannels(appContext);
        PrivacyConsentManager.markSdkInitialized();
    }

    private static void initPushChannel(Context context) {
        PushServiceFactory.init(context);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();

        String deviceId = pushService.getDeviceId();
        LogUtils.d("deviceId: " + deviceId);
        // The device id is read before register is called and is stored under phone_deviceId.
        SpUtils.putAny("phone_deviceId", deviceId);

        // The registration result arrives asynchronously and is only logged; the SDK is marked
        // initialised whether or not registration succeeds.
        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("init cloudchannel success: " + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtils.e("register push fail.msg : " + errorCode);
            }
        });

        MyApplication.get().setPushService(pushService);
    }

    private static void registerPushChannels(Context context) {
        MiPushRegister.register(context, "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
        HuaWeiRegister.register((Application) context);
        OppoRegister.register(context, "YOUR_OPPO_PUSH_APP_KEY", "YOUR_OPPO_PUSH_APP_SECRET");
    }
}
