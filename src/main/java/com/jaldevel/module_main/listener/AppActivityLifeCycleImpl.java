/*
 * Activity lifecycle callbacks the application registers: when a screen is destroyed, the
 * requests it still has running are cancelled, so their answers don't reach a dead screen.
 */
package com.jaldevel.module_main.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jaldevel.module_main.network.RetrofitHelper;

public class AppActivityLifeCycleImpl implements Application.ActivityLifecycleCallbacks {

    private static final AppActivityLifeCycleImpl instance = new AppActivityLifeCycleImpl();

    public static AppActivityLifeCycleImpl get() {
        return instance;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        RetrofitHelper.get().cancelCalls(activity.getClass().getName());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
