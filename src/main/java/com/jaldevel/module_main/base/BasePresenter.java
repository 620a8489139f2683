/*
 * Forwards each loading and error callback straight to the attached view. After detachView clears
 * mView, any further callback throws a NullPointerException, so calls must stop once the view is
 * detached.
 */
package com.jaldevel.module_main.base;

public class BasePresenter<T extends IBaseView> implements IBasePresenter {
    protected T mView;

    public BasePresenter(T view) {
        this.mView = view;
    }


    @Override
    public void onStartLoad() {
        mView.onStartLoad();

    }

    @Override
    public void onStartLoadNoAnim() {
        mView.onStartLoadNoAnim();

    }

    @Override
    public void onStartLoadProgress() {
        mView.onStartLoadProgress();

    }

    @Override
    public void onComplete() {
        mView.onComplete();

    }

    @Override
    public void onErrorMsg(String code, int errorType) {
        mView.onErrorMsg(code, errorType);

    }

    @Override
    public void onErrorMsg(String code) {
        mView.onErrorMsg(code);
    }

    @Override
    public void detachView() {
        // Drops the view reference so the presenter no longer holds the screen.
        mView = null;
    }
}
