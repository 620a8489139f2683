/*
 * Callback contract for a login view: it receives a UserBean when login succeeds, or a bare
 * failure signal.
 */
package com.jaldevel.app.view.callback;

import com.jaldevel.app.bean.UserBean;
import com.jaldevel.module_main.base.IBaseView;

public interface ILoginView extends IBaseView {
    void loginSuccess(UserBean userBean);
    void loginFail();
}
