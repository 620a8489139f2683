/*
 * Keeps one process-wide manager that ties the current Activity and a DWebView to a set of
 * modules. getInstance(Activity) must run first to create the instance and record the Activity.
 * init then gives that Activity and the web view to each module and registers the module as a
 * JavaScript object under its getName(). A separate name-to-handler map keeps CompletionHandlers
 * for later lookup, and release() lets every module drop its references before clearing the
 * Activity.
 */
package com.Valvito.platform;

import android.app.Activity;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.dsbridge.DWebView;
import com.Valvito.platform.modules.BaseModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlatformManager {
    private static PlatformManager platformManager = null;
    private List<BaseModule> moduleList;
    private Map<String, CompletionHandler> functionMap = new HashMap<>();
    private Activity activity;

    public static PlatformManager getInstance(Activity activity) {

        if (platformManager == null) {
            platformManager = new PlatformManager();
        }
        // This is overwritten on every call, so init hands modules the Activity from the most
        // recent call.
        platformManager.activity = activity;
        return platformManager;
    }

    /**
     * This returns null until getInstance(Activity) has run at least once.
     */
    public static PlatformManager getInstance() {

        return platformManager;

    }

    public void addFunction(String function, CompletionHandler handler) {
        // A second put under the same name replaces the earlier handler.
        functionMap.put(function, handler);
    }

    public CompletionHandler getFunction(String function) {
        return functionMap.get(function);
    }

    public void removeFunction(String function) {
        functionMap.remove(function);
    }

    public PlatformManager init(DWebView webView, List<BaseModule> modules) {

        moduleList = new ArrayList<>();
        moduleList.addAll(modules);
        for (BaseModule module : modules) {
            module.setActivity(activity);
            module.setWebView(webView);
            // Each module is exposed to JavaScript under its own name, so two modules returning
            // the same name share one namespace on the web view.
            webView.addJavascriptObject(module, module.getName());
        }

        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    public void release() {
        if (moduleList != null) {
            for (BaseModule module : moduleList) {
                module.release();
            }
            moduleList.clear();
        }
        if (activity != null) {
            activity = null;
        }
    }

}
