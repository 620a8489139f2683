package com.jaldevel.app.listener;

import android.app.ProgressDialog;

import java.io.File;

/**
 * 获取最新的apk文件
 */
public interface UpDateServic {
    /**
     * @param path 接口访问url
     * @param pd   进度条
     */
    File getLatestApk(String path, ProgressDialog pd) throws Exception;
}
