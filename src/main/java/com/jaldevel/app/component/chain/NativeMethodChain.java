/*
 * Handles account, image-editing and app-launch native methods as one link of the handler chain:
 * proceed parses methodData into a bean for each methodName and acts on it, handing unknown names
 * to nextChain. User data is written into the MemCacheUtils singleton. Logout clears that cache
 * and broadcasts a "log_out" LocalMsg. Image editing and app launching go through Intents on the
 * held activity.
 */
package com.jaldevel.app.component.chain;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.Valvito.platform.modules.local.NativeEventParams;
import com.Valvito.platform.modules.navigation.NavigationBar;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.jaldevel.app.R;
import com.jaldevel.app.application.MyApplication;
import com.jaldevel.app.bean.UserData;
import com.jaldevel.app.manager.NativeDataProvider;
import com.jaldevel.app.modle.UserModel;
import com.jaldevel.app.utils.NotifyJsDataProvider;
import com.jaldevel.module_main.bean.EditPicBean;
import com.jaldevel.module_main.bean.TitleBarBean;
import com.jaldevel.module_main.global.JsProvider;
import com.jaldevel.module_main.msg.GlobalMsgHelper;
import com.jaldevel.module_main.msg.LocalMsg;
import com.jaldevel.module_main.network.gson.GsonConfig;
import com.jaldevel.module_main.utils.MemCacheUtils;
import com.jaldevel.module_main.utils.ToastUtil;
import com.jaldevel.module_native.view.activity.ImgEditorActivity;

/**
 * 原生的method
 */

public class NativeMethodChain extends BaseNativeChain {
    public NativeMethodChain(Activity activity) {
        super(activity);
    }

    @Override
    public void proceed(NativeEventParams params) {
        switch (params.methodName) {
            case "userInfo":
                cacheUserData(NativeDataProvider.parseData(params.methodData, UserData.class));
                break;
            case "logOut":
                logOut();
                break;
            case "editPicture":
                EditPicBean picBean = NativeDataProvider.parseData(params.methodData, EditPicBean.class);
                // TextUtils.isEmpty treats both null and "" as empty; either way an error string
                // is sent to JS under the method name, and the editor is not opened.
                if (null == picBean.imgUrl || TextUtils.isEmpty(picBean.imgUrl)) {
                    callJs(JsProvider.notifyDataCallJs(NotifyJsDataProvider.getNotifyJsData(params.methodName, "imgUrl is empty")));
                } else {
                    toImgEditor(picBean.imgUrl, picBean.waterMarkContent);
                }
                break;
            case "setTitleBarColor":
                TitleBarBean titleBarBean = NativeDataProvider.parseData(params.methodData, TitleBarBean.class);
                setNavigationColor(titleBarBean.backgroundColor);
                break;
            case "toWeChat":
                toWeChat();
                break;
            default:
                if (nextChain != null) {
                    nextChain.proceed(params);
                }
                break;
        }
    }

    private void setNavigationColor(String backgroundColor) {
        int color = ColorUtils.string2Int(backgroundColor);
        NavigationBar titleBar = getMain().titleBar;
        titleBar.setBackgroundColor(color);
        BarUtils.setStatusBarColor(activity, color);
        boolean light = isLightColor(color);
        BarUtils.setStatusBarLightMode(activity, light);
        int tint = light ? Color.BLACK : Color.WHITE;
        titleBar.setTitleColor(tint);
        titleBar.setLeftColor(tint);
        titleBar.setRightColor(tint);
        titleBar.setRightIconTint(tint);
        titleBar.setLeftIconTint(tint);
    }

    private void cacheUserData(UserData userData) {
        MemCacheUtils cacheUtils = MemCacheUtils.get();
        // Every nested object (user, userInfo, currentEnterprise) is dereferenced without checks,
        // so the bean must be fully populated. The user object is also stored whole as Gson JSON
        // alongside the separate fields.
        cacheUtils.putAccount(userData.mobile);
        cacheUtils.putPassword(userData.password);
        cacheUtils.putRefreshToken(userData.user.refreshToken);
        cacheUtils.putUserData(GsonConfig.get().getGson().toJson(userData.user));

        cacheUtils.cacheUserData(userData.user.userInfo.id, userData.user.accessToken,
                userData.user.currentEnterprise.dingCropId, userData.user.currentEnterprise.enterpriseId);
        // Push registration is keyed by userInfo.userId, a different field from the userInfo.id
        // passed to cacheUserData above.
        UserModel.notifyPushMsg(userData.user.userInfo.userId);
    }

    private void logOut() {
        // The progress indicator starts before the cache is cleared and the "log_out" message is
        // sent; successResult is reported only after both steps.
        onStartLoadProgress();
        MemCacheUtils.get().cleanLoginCache();
        LocalMsg logOutMsg = new LocalMsg("log_out");
        GlobalMsgHelper.get().sendLocalMsg(logOutMsg);
        successResult();
    }

    private void toImgEditor(String imgUrl, String waterMarkContent) {
        Intent imgEditor = new Intent(activity, ImgEditorActivity.class);
        imgEditor.putExtra("img_path", imgUrl);
        imgEditor.putExtra("water_mark_content", waterMarkContent);
        // action_from "editPicture" repeats the JS method name and sets this launch apart from the
        // snapshot path, which passes "snapShot".
        imgEditor.putExtra("action_from", "editPicture");
        activity.startActivity(imgEditor);
    }

    private boolean isLightColor(int backgroundColor) {
        // Weights the red, green and blue channels by 0.299, 0.587 and 0.114 and inverts the 0 to
        // 1 brightness. Example: white gives darkness 0 and returns true, while pure red (255,0,0)
        // gives 1 - 0.299 = 0.701 and returns false; exactly 0.5 counts as dark.
        double darkness = 1 - (0.299 * Color.red(backgroundColor) + 0.587 * Color.green(backgroundColor)
                + 0.114 * Color.blue(backgroundColor)) / 255;
        if (darkness < 0.5) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 唤醒微信
     */
    private void toWeChat() {
        // Launches the LauncherUI activity of the package explicitly with MAIN and LAUNCHER; when
        // the package is not installed, a toast is shown instead.
        if (AppUtils.isAppInstalled("com.tencent.mm")) {
            //跳转微信页面
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts the other app in its own task rather than on top of this activity's
            // stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.setComponent(cn);
            activity.startActivity(intent);
        } else {
            ToastUtil.showToast(MyApplication.get().getString(R.string.not_found_wechat_text));
        }
    }
}
