/*
 * Bridges native events from the web layer into a chain of NativeMethodManager handlers. The
 * constructor builds and initialises the chain for the activity. nativeEvent hands each request's
 * completion handler to the chain before proceeding, and release tears the chain down.
 */
package com.jaldevel.app.component;

import android.app.Activity;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.modules.local.NativeEventParams;
import com.Valvito.platform.router.listener.IAppLocalListener;
import com.jaldevel.app.manager.NativeMethodManager;
import com.jaldevel.module_main.base.BaseComponent;

public class AppLocalComponent extends BaseComponent implements IAppLocalListener{

    private NativeMethodManager manager;

    public AppLocalComponent(Activity activity) {
        super(activity);
        manager = new NativeMethodManager();
        manager.initChain(activity);
    }

    @Override
    public String componentName() {
        return "app_local";
    }

    public NativeMethodManager getManager() {
        return manager;
    }

    @Override
    public void nativeEvent(NativeEventParams obj, CompletionHandler completionHandler) {
        // release() nulls the manager, so a later event rebuilds and re-initialises the chain
        // instead of failing.
        if(null == manager){
            manager = new NativeMethodManager();
            manager.initChain(activity);
        }
        manager.setChainCallback(completionHandler);
        manager.proceed(obj);
    }

    @Override
    protected void release() {
        if(null != manager){
            manager.releaseData();
            manager = null;
        }
    }
}
