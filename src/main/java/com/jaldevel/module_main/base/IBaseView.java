/*
 * Screen callbacks for starting loads, completion and error messages, invoked by a presenter.
 */
package com.jaldevel.module_main.base;

public interface IBaseView {
    void onStartLoad();

    void onStartLoadNoAnim();

    void onStartLoadProgress();

    void onComplete();

    void onErrorMsg(String code, int errorType);
    void onErrorMsg(String msg);
}
