/*
 * Callback contract that tells a main view whether a ptz start or stop request succeeded or failed,
 * handing back the from tag the request was made with.
 */
package com.jaldevel.app.view.callback;

import com.jaldevel.module_main.base.IBaseView;

public interface IMainView extends IBaseView {
    void ptzStartSuccess(String from);
    void ptzStartFail(String from);

    void ptzStopSuccess(String from);
    void ptzStopFail(String from);
}
