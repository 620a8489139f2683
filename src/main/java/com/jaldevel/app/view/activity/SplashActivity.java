/*
 * Splash screen that waits for privacy consent and then moves on to MainActivity. initData checks
 * PrivacyConsentManager. With consent it starts a one-second delayed jump. Without it, it shows
 * AppPolicyDialog: agreeing saves consent, sets up third-party SDKs and starts the same delay,
 * while cancelling closes all activities and goes to the home screen. The delayed Runnable is
 * posted on titleBar and removed in releaseData, so a splash torn down within that second does not
 * open MainActivity.
 */
package com.jaldevel.app.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.jaldevel.app.R;
import com.jaldevel.app.bean.UserBean;
import com.jaldevel.app.bean.UserData;
import com.jaldevel.app.manager.ThirdPartySdkInitializer;
import com.jaldevel.app.presenter.contract.ISplashPresenter;
import com.jaldevel.app.presenter.impl.SplashPresenterImpl;
import com.jaldevel.app.view.callback.ISplashView;
import com.jaldevel.app.widget.AppPolicyDialog;
import com.jaldevel.module_main.base.BaseActivity;
import com.jaldevel.module_main.network.gson.GsonConfig;
import com.jaldevel.module_main.utils.MemCacheUtils;
import com.jaldevel.module_main.utils.PermissionManager;
import com.jaldevel.module_main.utils.PermissionStateListener;
import com.jaldevel.module_main.utils.PrivacyConsentManager;
import com.jaldevel.module_main.utils.SpUtils;

public class SplashActivity extends BaseActivity<ISplashPresenter> implements ISplashView {

    private AppPolicyDialog appPolicyDialog;

    /**
     * Kept in a field so releaseData can remove exactly the instance that startAppFlow posted.
     */
    private Runnable delayCallback = new Runnable() {
        @Override
        public void run() {
            toMain();
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean useMainColor() {
        return false;
    }

    @Override
    protected void initView() {

        int flags = getIntent().getFlags();
        // If the launch intent has FLAG_ACTIVITY_BROUGHT_TO_FRONT set, the splash closes itself at
        // once instead of showing again on top of the task.
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }

    @Override
    protected void updateTitle() {
        isShowTitleAndStatusBar(false);
    }

    @Override
    protected ISplashPresenter createP() {
        return new SplashPresenterImpl(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        if (PrivacyConsentManager.hasAgreed()) {
            startAppFlow();
        } else {
            showPrivacyDialog();
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * 显示政策提示弹窗
     */
    private void showPrivacyDialog() {
        appPolicyDialog = new AppPolicyDialog(this);
        appPolicyDialog.setPolicyButtonListener(new AppPolicyDialog.PolicyButtonListener() {
            @Override
            public void onAgree() {

                // Consent is stored first, then the SDKs are set up, then the delayed jump starts,
                // so the SDKs are set up on this path only after the user agrees.
                PrivacyConsentManager.saveAgreement();

                ThirdPartySdkInitializer.initIfNeeded(SplashActivity.this);

                startAppFlow();
            }

            @Override
            public void onCancel() {

                // Refusing closes every activity and sends the user to the launcher instead of
                // continuing into the app.
                ActivityUtils.finishAllActivities();

                go2PhoneHome();
            }
        });
        appPolicyDialog.show();
    }

    private void startAppFlow() {

        //延时跳转
        titleBar.postDelayed(delayCallback, 1000);

        LogUtils.d("splashAc-> phoneDeviceID: " + SpUtils.getString("phone_deviceId"));
    }

    /**
     * 跳转到手机桌面
     */
    private void go2PhoneHome() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
        // Applies the zoom transition to the switch to the home screen before this activity
        // finishes.
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

        finish();
    }

    private UserData getUserData() {
        MemCacheUtils mcUtils = MemCacheUtils.get();

        //获取本地的用户相关信息
        String userBeanStr = mcUtils.getUserData();
        String account = mcUtils.getAccount();
        String password = mcUtils.getPassword();

        UserData userData = new UserData();
        UserBean userBean = TextUtils.isEmpty(userBeanStr) ? new UserBean() : GsonConfig.get().getGson().fromJson(userBeanStr, UserBean.class);
        userData.user = userBean;
        userData.mobile = account;
        userData.password = password;

        return userData;
    }

    private void requestPermission() {
        PermissionManager.checkPermissions(SplashActivity.this, new PermissionStateListener() {
            @Override
            public void onGranted() {
                init();
            }

            @Override
            public void onDenied() {
                init();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 执行App的一些初始化动作
     */
    private void init() {
        String refreshToken = MemCacheUtils.get().getRefreshToken();
        if (!TextUtils.isEmpty(refreshToken)) {
            presenter.autoLogin(refreshToken);
        } else {
            toLogin();
        }
    }

    /**
     * 进入到登录界面
     */
    private void toLogin() {
        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * 进入到主页面
     */
    private void toMain() {
        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // finish removes the splash so Back from MainActivity does not return to it.
        finish();
    }

    @Override
    protected void releaseData() {

        // Removes the pending jump, so a splash released within the one-second delay never starts
        // MainActivity afterwards.
        titleBar.removeCallbacks(delayCallback);

        // A dialog that is still showing is dismissed before the reference is dropped, so it does
        // not stay attached to this activity's window.
        if (appPolicyDialog != null) {
            if (appPolicyDialog.isShowing()) {
                appPolicyDialog.dismiss();
            }
            appPolicyDialog = null;
        }
    }

    @Override
    protected int styleMode() {
        return 2;
    }

    @Override
    public void autoLoginSuccess(final UserBean userBean) {
    }

    @Override
    public void autoLoginFail() {
        // When auto-login fails, the user falls back to the login screen.
        toLogin();
    }
}
