/*
 * Contract for the splash screen's presenter, which logs in again from a stored refresh token.
 */
package com.jaldevel.app.presenter.contract;

import com.jaldevel.module_main.base.IBasePresenter;

public interface ISplashPresenter extends IBasePresenter{
    void autoLogin(String token);
}
