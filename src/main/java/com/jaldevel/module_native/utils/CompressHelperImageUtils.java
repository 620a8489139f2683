/*
 * Compresses a photo for upload: a JPEG copy in the cache, scaled down so neither side exceeds
 * MAX_SIDE. If the file can't be decoded or written, the original comes back.
 */
package com.jaldevel.module_native.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;

import java.io.File;

public class CompressHelperImageUtils {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    public static File getFile(Context context, File file) {
        Bitmap bitmap = ImageUtils.getBitmap(file, MAX_SIDE, MAX_SIDE);
        File out = new File(context.getCacheDir(), "compressed_" + FileUtils.getFileNameNoExtension(file) + ".jpg");
        return bitmap != null && ImageUtils.save(bitmap, out, Bitmap.CompressFormat.JPEG, QUALITY, true) ? out : file;
    }
}
