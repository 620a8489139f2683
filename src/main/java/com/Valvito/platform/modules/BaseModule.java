/*
 * Base for modules that a DWebView exposes to JavaScript. Each subclass supplies the name it is
 * registered under and receives the Activity, web view and router listener through setters. It
 * answers calls by completing a CompletionHandler with a plain code string, a ResultModel JSON or
 * an ErrorModel JSON. release() runs the subclass hook childRelease() first, while the references
 * are still set, and then nulls them.
 */
package com.Valvito.platform.modules;

import android.app.Activity;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.dsbridge.DWebView;
import com.Valvito.platform.model.ErrorModel;
import com.Valvito.platform.model.ResultModel;
import com.Valvito.platform.router.IRouterListener;

public abstract class BaseModule {
    protected Activity activity;
    protected DWebView webView;
    protected IRouterListener listener;


    public abstract String getName();

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setWebView(DWebView webView) {
        this.webView = webView;
    }

    public void setListener(IRouterListener listener) {
        this.listener = listener;
    }


    /**
     * A String argument selects this overload over the generic one, so the text is sent unchanged
     * rather than wrapped in ResultModel JSON; a null handler is ignored.
     */
    protected <T> void callBackResult(CompletionHandler handler, String code) {
        if (handler != null) {
            handler.complete(code);
        }

    }

    protected <T> void callBackResult(CompletionHandler handler, T t) {
        if (handler != null) {
            handler.complete(new ResultModel<T>(t).toJson());
        }

    }

    /**
     * The ErrorModel is built with true as its first argument and the message as its second, then
     * sent as JSON.
     */
    protected void callBackError(CompletionHandler handler, String msg) {
        if (handler != null) {
            handler.complete(new ErrorModel(true, msg).toJson());
        }

    }


    public void release() {
        // The hook runs before the fields are cleared, so subclasses can still use activity,
        // webView and listener during cleanup.
        childRelease();
        if (activity != null) {
            activity = null;
        }

        if (webView != null) {
            webView = null;
        }

        if (listener != null) {
            listener = null;
        }

    }

    /**
     * This does nothing by default; subclasses override it to free their own resources.
     */
    protected void childRelease() {

    }
}
