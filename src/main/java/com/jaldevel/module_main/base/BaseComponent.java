/*
 * Base for helper objects tied to one Activity: subclasses name themselves and free resources in
 * release(), which detach() runs before dropping the Activity reference so the component no longer
 * holds it.
 */
package com.jaldevel.module_main.base;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * Activity的组件基类
 *
 */

public abstract class BaseComponent {

    protected Activity activity;

    public BaseComponent(@NonNull Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取组件的名称
     *
     * @return 组件名称
     */
    public abstract String componentName();

    /**
     * 释放资源
     */
    protected abstract void release();

    /**
     * 脱离activity作用域
     */
    public void detach() {
        release();
        activity = null;
    }
}
