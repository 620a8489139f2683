/*
 * Callback contract for the outcome of an automatic login: a UserBean on success, or a bare
 * failure signal.
 */
package com.jaldevel.app.view.callback;

import com.jaldevel.app.bean.UserBean;
import com.jaldevel.module_main.base.IBaseView;

public interface ISplashView extends IBaseView {
    void autoLoginSuccess(UserBean userBean);
    void autoLoginFail();
}
