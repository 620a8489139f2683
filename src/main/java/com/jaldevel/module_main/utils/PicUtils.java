/*
 * Converts bitmaps to Base64 text and back.
 */
package com.jaldevel.module_main.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class PicUtils {

    /**
     * 转化Bitmap -> St字符串
     */
    public static String convertBitmapToSt(Bitmap bitmap) {
        return convertBitmapToSt(bitmap, 100);
    }

    public static String convertBitmapToSt(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores quality here and the 100 passed by the
        // one-argument overload changes nothing.
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
        byte[] bytes = baos.toByteArray();
        // Base64.DEFAULT wraps lines, and stToBitmap decodes with the same flag.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * 转化St字符串 -> Bitmap
     */
    public static Bitmap stToBitmap(String str) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        // Returns null when the text is not valid Base64, which throws and is caught, or when the
        // bytes are not an image BitmapFactory can decode.
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(str, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
