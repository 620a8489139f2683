/*
 * Registers the Application with utilcode's Utils, which later code reads back through
 * Utils.getApp().
 */
package com.Valvito.platform;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * 平台通用封装
 */
public class PlatformApplication {

    /**
     * 应用初始化Application.onCreate()里面初始化
     **/
    public static void init(Application context) {
        Utils.init(context);
    }
}
