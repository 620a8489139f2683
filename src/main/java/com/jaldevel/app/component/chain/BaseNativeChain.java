/*
 * Base node for a chain of native request handlers. Each node holds the activity, the bridge
 * completion handler and the next node. It answers the requests it recognises through the callback
 * or through JavaScript, and forwards the rest to nextChain. Constructing a node registers it for
 * application activity lifecycle callbacks; releaseData unregisters it and clears its references.
 */
package com.jaldevel.app.component.chain;

import android.app.Activity;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.modules.local.NativeResult;
import com.Valvito.platform.modules.local.StringResult;
import com.jaldevel.app.application.MyApplication;
import com.jaldevel.app.listener.AppLifecycleCallbackImpl;
import com.jaldevel.app.view.activity.MainActivity;
import com.jaldevel.module_main.base.IBaseView;

/***
 * 责任链节点基类，必须继承该类
 */
public abstract class BaseNativeChain
        extends AppLifecycleCallbackImpl
        implements INativeChain,IBaseView {

    protected CompletionHandler callback;
    protected Activity activity;
    protected INativeChain nextChain;

    public BaseNativeChain(Activity activity) {
        this.activity = activity;
        MyApplication.get().registerActivityLifecycleCallbacks(this);
    }

    /**
     * 设置回调
     */
    public void setCallback(CompletionHandler callback) {
        this.callback = callback;
    }

    /***
     * 回调是否为空
     */
    public boolean isCallbackNull() {
        return null == callback;
    }

    /***
     * 设置下一个节点（已设置时不覆盖）
     * @param nativeChain chain node
     */
    public void setNextChain(INativeChain nativeChain) {
        // The first link wins and later calls are ignored, so a node's successor cannot be
        // replaced until releaseData clears it.
        if (null == nextChain) {
            nextChain = nativeChain;
        }
    }

    /**
     * Results go out as JSON through the completion handler; when no handler is set they are
     * dropped.
     */
    protected <T> void callbackResult(NativeResult<T> nativeResult) {
        if (null != callback) {
            callback.complete(nativeResult.toJson());
        }
    }

    /**
     * Failure is reported as StringResult("fail", 1) and success as ("success", 0), so status code
     * 0 marks success and 1 marks failure.
     */
    protected <T> void errorResult() {
        if (null != callback) {
            NativeResult nativeResult = new NativeResult<>();
            nativeResult.result = new StringResult("fail", 1);
            callbackResult(nativeResult);
        }
    }

    protected <T> void successResult() {
        if (null != callback) {
            NativeResult nativeResult = new NativeResult<>();
            nativeResult.result = new StringResult("success", 0);
            callbackResult(nativeResult);
        }
    }

    /**
     * Assumes the activity is a MainActivity, since any other type throws ClassCastException; a
     * released node (activity null) skips the call.
     */
    protected void callJs(String js) {
        if (null != activity) {
            ((MainActivity) activity).callJs(js);
        }
    }

    protected MainActivity getMain() {
        return ((MainActivity) activity);
    }

    /**
     * Subclass cleanup runs first, while the activity and other references are still set, before
     * they are cleared and the lifecycle callbacks are unregistered.
     */
    public void releaseData() {
        releaseChild();
        activity = null;
        nextChain = null;
        callback = null;
        MyApplication.get().unregisterActivityLifecycleCallbacks(this);
    }

    protected void releaseChild(){}

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onStartLoadProgress() {

    }

    @Override
    public void onStartLoadNoAnim() {}

    @Override
    public void onErrorMsg(String msg) {

    }

    @Override
    public void onErrorMsg(String msg, int errCode) {

    }

    @Override
    public void onComplete() {

    }
}
