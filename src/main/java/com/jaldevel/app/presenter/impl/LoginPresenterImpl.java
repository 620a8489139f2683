/*
 * Drives the login screen. It starts the loading state and calls UserModel. On success it caches
 * the refresh token and session in MemCacheUtils, sends the login_success message and tells the
 * view. A password-login answer holds either a user or a list of enterprises; with a list, the
 * presenter chains into selectEnterprise using the same credentials and the first enterprise.
 * Errors go to onErrorMsg and then loginFail.
 */
package com.jaldevel.app.presenter.impl;

import com.jaldevel.app.bean.EnterpriseBean;
import com.jaldevel.app.bean.EnterpriseResultBean;
import com.jaldevel.app.bean.LoginResultBean;
import com.jaldevel.app.bean.UserBean;
import com.jaldevel.app.modle.UserModel;
import com.jaldevel.app.presenter.contract.ILoginPresenter;
import com.jaldevel.app.view.callback.ILoginView;
import com.jaldevel.module_main.base.BasePresenter;
import com.jaldevel.module_main.network.callback.ResponseCallback;
import com.jaldevel.module_main.network.response.ResponseBean;
import com.jaldevel.module_main.utils.MemCacheUtils;

public class LoginPresenterImpl extends BasePresenter<ILoginView> implements ILoginPresenter {

    private final UserModel model;

    public LoginPresenterImpl(ILoginView iLoginView) {
        super(iLoginView);
        model = new UserModel();
    }

    @Override
    public void login(final String mobile, final String password) {
        onStartLoad();
        model.login(mobile, password, new ResponseCallback<EnterpriseResultBean>() {
            @Override
            public void onSuccess(ResponseBean<EnterpriseResultBean> bean, String msg) {
                EnterpriseResultBean result = bean.data;
                // A null list means the server already picked an enterprise and returned the user.
                // Otherwise the first listed enterprise is used without asking, so a list of [A,
                // B] logs into A.
                if (result.enterprise_list == null) {
                    UserBean user = result.user;
                    MemCacheUtils.get().putRefreshToken(result.refresh_token);
                    // Arguments are user id, access token, dingCropId and enterprise id; PtzModel
                    // later reads the token and enterprise id from this cache.
                    MemCacheUtils.get().cacheUserData(user.userInfo.id, user.accessToken, user.currentEnterprise.dingCropId, user.currentEnterprise.enterpriseId);
                    // The push message carries userInfo.userId, not the id cached just above.
                    UserModel.notifyPushMsg(user.userInfo.userId);
                    mView.loginSuccess(user);
                    // Only here: with a list, selectEnterprise keeps the loading state on until its
                    // own request succeeds or fails.
                    onComplete();
                } else{
                    EnterpriseBean enterprise = result.enterprise_list.get(0);
                    selectEnterprise(mobile,password,enterprise.enterprise_id);
                }
            }

            @Override
            public void onError(String msg, int code) {
                onErrorMsg(msg);
                mView.loginFail();
            }
        });
    }

    @Override
    public void selectEnterprise(String mobile, String password, String enterprise) {
        onStartLoad();
        model.selectEnterprise(mobile, password, enterprise, new ResponseCallback<LoginResultBean>() {
            @Override
            public void onSuccess(ResponseBean<LoginResultBean> bean, String msg) {
                UserBean user = bean.data.user;
                // Same caching as the direct branch of login, so both paths leave MemCacheUtils in
                // the same state.
                MemCacheUtils.get().putRefreshToken(bean.data.refresh_token);
                MemCacheUtils.get().cacheUserData(user.userInfo.id, user.accessToken, user.currentEnterprise.dingCropId, user.currentEnterprise.enterpriseId);
                UserModel.notifyPushMsg(user.userInfo.userId);
                mView.loginSuccess(user);
                onComplete();
            }

            @Override
            public void onError(String msg, int code) {
                onErrorMsg(msg);
                mView.loginFail();
            }
        });
    }

}
