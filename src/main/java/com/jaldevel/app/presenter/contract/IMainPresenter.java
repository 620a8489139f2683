/*
 * Contract for starting and stopping camera pan-tilt; from is handed back to the view so it can
 * tell which control made the call.
 */
package com.jaldevel.app.presenter.contract;

import com.jaldevel.module_main.base.IBasePresenter;

public interface IMainPresenter extends IBasePresenter {
    void ptzStart(String from, String serialNo, String deviceNo, String direction);

    void ptzStop(String from, String serialNo, String deviceNo);
}
