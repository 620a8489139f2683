/*
 * Makes the files the camera writes: a new, uniquely named file in the app's cache pictures folder
 * with the content Uri the FileProvider gives it (the cache root of xml/file_paths), and reads file
 * sizes.
 */
package com.jaldevel.module_native.utils;

import android.app.Application;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;
import com.jaldevel.module_native.bean.TempFileBean;

import java.io.File;

public class FilePathProvider {
    /**
     * @param type "video" gives an .mp4 file, anything else a .jpg
     */
    public static TempFileBean getOutputMediaFileUri(String type) {
        Application app = Utils.getApp();
        File dir = new File(app.getCacheDir(), "pictures");
        dir.mkdirs();
        boolean video = "video".equals(type);
        File file = new File(dir, (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        TempFileBean bean = new TempFileBean();
        bean.path = file.getPath();
        bean.uri = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", file);
        return bean;
    }

    /**
     * @return the size in bytes, 0 for a missing file or no path
     */
    public static long getFileSize(String path) {
        return TextUtils.isEmpty(path) ? 0 : new File(path).length();
    }
}
