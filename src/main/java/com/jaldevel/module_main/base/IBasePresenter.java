/*
 * Loading and error callbacks a presenter relays to its view, plus detachView to release it.
 */
package com.jaldevel.module_main.base;

public interface IBasePresenter {
    void onStartLoad();

    void onStartLoadNoAnim();

    void onStartLoadProgress();

    void onComplete();

    void onErrorMsg(String code, int errorType);

    void onErrorMsg(String msg);


    void detachView();
}
