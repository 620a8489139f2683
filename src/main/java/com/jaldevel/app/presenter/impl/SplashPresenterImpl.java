/*
 * Restores a session at startup by posting the stored refresh token through UserModel.autoLogin.
 * On success it caches the returned user id, access token and enterprise ids in MemCacheUtils and
 * hands the user to the view. On failure it reports the message and calls autoLoginFail.
 */
package com.jaldevel.app.presenter.impl;

import com.jaldevel.app.bean.LoginResultBean;
import com.jaldevel.app.bean.UserBean;
import com.jaldevel.app.modle.UserModel;
import com.jaldevel.app.presenter.contract.ISplashPresenter;
import com.jaldevel.app.view.callback.ISplashView;
import com.jaldevel.module_main.base.BasePresenter;
import com.jaldevel.module_main.network.callback.ResponseCallback;
import com.jaldevel.module_main.network.response.ResponseBean;
import com.jaldevel.module_main.utils.MemCacheUtils;

public class SplashPresenterImpl extends BasePresenter<ISplashView > implements ISplashPresenter {

    private final UserModel model;

    public SplashPresenterImpl(ISplashView iSplashView) {
        super(iSplashView);
        model = new UserModel();
    }

    @Override
    public void autoLogin(String token) {
        // Unlike the login presenter, this one does not call onStartLoad before the request.
        model.autoLogin(token, new ResponseCallback<LoginResultBean>() {
            @Override
            public void onSuccess(ResponseBean<LoginResultBean> bean, String msg) {
                UserBean user = bean.data.user;
                // Only the session fields are cached on this path. The stored refresh token is not
                // replaced, and no login_success message is sent.
                MemCacheUtils.get().cacheUserData(user.userInfo.id, user.accessToken, user.currentEnterprise.dingCropId, user.currentEnterprise.enterpriseId);

                mView.autoLoginSuccess(user);
                onComplete();
            }

            @Override
            public void onError(String msg, int code) {
                onErrorMsg(msg);
                mView.autoLoginFail();
            }
        });
    }
}
