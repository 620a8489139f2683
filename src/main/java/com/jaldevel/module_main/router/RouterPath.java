/*
 * String constants passed as route paths to the router; each names one screen under a leading
 * group segment.
 */
package com.jaldevel.module_main.router;

/**
 * Des:页面路由地址
 **/
public interface RouterPath {
    //测试模块
    String PATH_TEST_MAIN = "/test/MainActivity";
    String PATH_NATIVE_MAIN = "/native/test/MainActivity";
    String PATH_KXY_MAIN = "/kxy/test/MainActivity";
    String PATH_IMAGE_EDITOR = "/native/ImageEditorActivity";
}
