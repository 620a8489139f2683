/*
 * Registers the "local" bridge module as a lazily created static singleton. Its single bridge
 * method receives page events as JSON and forwards them, with the page's completion handler, to
 * the listener held by the base class. That listener must implement IAppLocalListener, and it
 * decides when and how the page is answered.
 */
package com.Valvito.platform.modules.local;

import android.webkit.JavascriptInterface;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.modules.BaseModule;
import com.Valvito.platform.router.listener.IAppLocalListener;
import com.google.gson.Gson;

public class AppLocalModule extends BaseModule {
    private static AppLocalModule singleton;

    public static AppLocalModule getInstance() {
        if (singleton == null) {
            singleton = new AppLocalModule();
        }
        return singleton;
    }

    @Override
    public String getName() {
        return "local";
    }


    /**
     * 将网页发来的事件解析后交给监听者在主线程处理
     */
    @JavascriptInterface
    public void nativeEvent(final Object data, final CompletionHandler function) {
        // Bridge calls arrive off the UI thread, so parsing and the listener call are moved onto
        // it; the method returns before the event is handled.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The payload's text form is parsed as JSON into NativeEventParams, and the
                // handler is passed on unchanged so the listener can answer the page later.
                NativeEventParams params = new Gson().fromJson(data.toString(), NativeEventParams.class);
                ((IAppLocalListener) listener).nativeEvent(params,function);
            }
        });
    }


}
