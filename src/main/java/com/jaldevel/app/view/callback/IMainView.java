/*
 * Callback contract that tells a main view whether a ptz start or stop request succeeded, with a
 * result string, or failed, with a message.
 */
package com.jaldevel.app.view.callback;

import com.jaldevel.module_main.base.IBaseView;

public interface IMainView extends IBaseView {
    void ptzStartSuccess(String result);
    void ptzStartFail(String msg);

    void ptzStopSuccess(String result);
    void ptzStopFail(String msg);
}
