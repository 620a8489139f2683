/*
 * Stores the running Application in a static field at startup and opens one ACache named
 * cool_cache, so other code can reach both through get() without passing a Context.
 */
package com.jaldevel.module_main.application;

import android.app.Application;
import android.content.Context;

import com.jaldevel.module_main.utils.ACache;

public class MainApplication extends Application {

    private static MainApplication app;

    private ACache aCache;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        aCache = ACache.get(this, "cool_cache");

    }


    /**
     * Returns null until onCreate has run.
     */
    public static MainApplication get(){
        return app;
    }

    public Context getApplication(){
        return getApplicationContext();
    }

    public ACache getaCache() {
        return aCache;
    }
}
