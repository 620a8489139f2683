/*
 * Starts app-wide services when the process launches and ties push-account binding to login and
 * logout messages. onCreate sets the static instance, starts routing, registers for the two global
 * messages, configures the network layer and module managers, then starts third-party SDKs only
 * once privacy consent exists. onReceive turns a login_success message into a push bind for its
 * user_id and a log_out message into an unbind. The push service is set from outside and may be
 * absent, in which case both bind paths do nothing.
 */
package com.jaldevel.app.application;

import com.Valvito.platform.PlatformApplication;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$kxy;
import com.alibaba.android.arouter.routes.ARouter$$Group$$native;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.blankj.utilcode.util.LogUtils;
import com.jaldevel.app.manager.ManagerProvider;
import com.jaldevel.app.manager.ThirdPartySdkInitializer;
import com.jaldevel.app.receiver.MyPushReceiver;
import com.jaldevel.app.utils.BadgeUtils;
import com.jaldevel.module_kxy.manager.ModuleKxyManager;
import com.jaldevel.module_main.application.MainApplication;
import com.jaldevel.module_main.listener.AppActivityLifeCycleImpl;
import com.jaldevel.module_main.msg.GlobalMsgHelper;
import com.jaldevel.module_main.msg.LocalMsg;
import com.jaldevel.module_main.msg.OnMsgReceiveListener;
import com.jaldevel.module_main.network.RetrofitHelper;
import com.jaldevel.module_main.utils.PrivacyConsentManager;
import com.jaldevel.module_main.widget.AppNotification;
import com.jaldevel.module_native.manager.ModuleNativeManager;

/**
 * <p/>
 * 应用全局Application
 */
public class MyApplication extends MainApplication implements OnMsgReceiveListener {
    private static MyApplication instance;
    private AppNotification appNotification;
    private CloudPushService pushService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after the superclass setup; get() returns null before this point.
        instance = this;
        ARouter.openLog();
        ARouter.openDebug();
        // init looks up ARouter's own interceptor service, which activity routes pass through: its
        // group goes in first, since the dex scan finds none here.
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
        } catch (Exception e) {
            LogUtils.e(e);
        }
        ARouter.init(this);
        // Where ARouter's scan of the APK's dex files finds no routes, the generated groups are
        // registered by hand.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$kxy());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$native());
        // Both actions are routed to onReceive, which picks the handler by comparing the action
        // string.
        GlobalMsgHelper.get().register("log_out", this);
        GlobalMsgHelper.get().register("login_success", this);

        initRetrofit();

        appNotification = new AppNotification(this);
        PlatformApplication.init(this);

        // Until consent is recorded, third-party SDKs are not started here.
        if (PrivacyConsentManager.hasAgreed()) {
            ThirdPartySdkInitializer.initIfNeeded(this);
        }
    }

    private void initRetrofit() {
        RetrofitHelper retrofitHelper = RetrofitHelper.get();
        retrofitHelper.init("https://api.shop.example/");

        // 添加模块实现类
        ModuleKxyManager kxyManager = new ModuleKxyManager();
        ModuleNativeManager nativeManager = new ModuleNativeManager();

        // Each module manager is registered with the network helper under the name it reports.
        retrofitHelper.addModuleRequestListener(kxyManager.getModuleName(), kxyManager);
        retrofitHelper.addModuleRequestListener(nativeManager.getModuleName(), nativeManager);

        registerActivityLifecycleCallbacks(AppActivityLifeCycleImpl.get());

        // Managers are stored under fixed keys so other code can fetch them by module name.
        ManagerProvider provider = ManagerProvider.init();
        provider.put("module_kxy", kxyManager);
        provider.put("module_native", nativeManager);
    }

    public static MyApplication get() {
        return instance;
    }

    public AppNotification getAppNotification() {
        return appNotification;
    }

    /**
     * Until this is called, login and logout messages leave the push account untouched.
     */
    public void setPushService(CloudPushService pushService) {
        this.pushService = pushService;
    }

    @Override
    public void onReceive(LocalMsg localMsg) {
        String action = localMsg.getAction();
        if ("log_out".equals(action)) {
            unbindPushAccount();
        } else if ("login_success".equals(action)) {
            // The cast assumes the message puts a String under user_id.
            String userId = (String) localMsg.get("user_id");
            bindPushAccount(userId);
        }
    }

    private void unbindPushAccount() {
        if (pushService == null) return;
        pushService.unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e("unbind push success");
                // Resets the shared badge counter and pushes zero to the launcher badge after a
                // successful unbind.
                MyPushReceiver.BADGE_COUNT = 0;
                BadgeUtils.setCount(MyPushReceiver.BADGE_COUNT, MyApplication.instance);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtils.e("unbind push fail");
            }
        });
    }

    private void bindPushAccount(String userId) {
        if (pushService == null) return;
        pushService.bindAccount(userId, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e("bind push success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtils.e("bind push fail");
            }
        });
    }
}
