/*
 * Contract for the login screen's presenter: password login, and login into a specific enterprise
 * when the account belongs to several.
 */
package com.jaldevel.app.presenter.contract;

import com.jaldevel.module_main.base.IBasePresenter;

public interface ILoginPresenter extends IBasePresenter {

    void login(String mobile, String password);

    void selectEnterprise(String mobile, String password, String enterprise);
}
