/*
 * Callback told when an activity is created, resumed or destroyed, with that activity passed in.
 */
package com.jaldevel.module_main.listener;

import android.app.Activity;

public interface IActivityLifeCycleListener {

    void onResume(Activity activity);
    void onDestroy(Activity activity);
    void onCreate(Activity activity);
}
