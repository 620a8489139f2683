/*
 * Saves bitmaps as JPEG images. saveBitmap writes a file under the app's external Pictures
 * directory and can register it with the media store. saveSignImage creates a media store entry
 * first and streams the image into it. Both report failure as an empty string rather than
 * throwing.
 */
package com.jaldevel.module_main.utils;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.blankj.utilcode.util.CloseUtils;
import com.jaldevel.module_main.application.MainApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class SaveImg2Local {

    public static String saveBitmap(Bitmap mBitmap) {
        return saveBitmap(mBitmap, true);
    }

    public static String saveBitmap(Bitmap mBitmap, boolean insertToGallery) {
        String fileName = null;
        //图片目录
        String galleryPath = Environment.DIRECTORY_PICTURES;
        // 声明文件对象
        File file = null;
        // 声明输出流
        FileOutputStream outStream = null;
        // 生成文件名
        fileName = "Img_" + System.currentTimeMillis() + ".jpg";
        // The name comes from the current time in milliseconds. Two saves in the same millisecond
        // share a name, and the later one replaces the earlier through the delete below.
        String filePath = MainApplication.get().getExternalFilesDir(galleryPath) + "/" + fileName;
        file = new File(filePath);

        if (file.exists()) {
            file.delete();
        }
        try {
            outStream = new FileOutputStream(file);
            // 压缩文件
            boolean isSaved = mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            if (isSaved) {
                // The stream is flushed and closed before registration so the media store sees the
                // finished file. The later closeIO call on the already closed stream has no
                // further effect.
                outStream.flush();
                outStream.close();
                if (insertToGallery) {
                    // From Android 10, a row pointing at the file's path is inserted. On older
                    // versions, insertImage is given the path. The scan broadcast below runs in
                    // both cases.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        MainApplication.get().getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    } else {
                        MediaStore.Images.Media.insertImage(MainApplication.get().getApplication().getContentResolver(), file.getAbsolutePath(), fileName, null);
                    }
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath));
                    MainApplication.get().getApplication().sendBroadcast(intent);
                }
                return filePath;
            }
            return "";
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", "FileNotFoundException:" + e.getMessage());
            e.printStackTrace();
            return "";
        } catch (Exception e) {
            Log.e("IOException", "IOException:" + e.getMessage());
            e.printStackTrace();
            return "";
        } finally {
            CloseUtils.closeIO(outStream);
        }
    }

    /**
     * @param fileName 被保存的图片名
     * @param bitmap   被保存的图片
     * @return 成功返回图片名，失败返回空字符串
     */
    public static String saveSignImage(String fileName, Bitmap bitmap) {
        OutputStream fos = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            // From Android 10 the image goes under DCIM through RELATIVE_PATH. Before that, the
            // full path in the public Pictures directory is given through DATA.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/");
            } else {
                File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES); // 获取外部共享图片存储目录
                values.put(MediaStore.Images.Media.DATA, new File(directory, fileName).getPath());
            }
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
            // The media store entry is inserted before any bytes are written. The bitmap is then
            // compressed at quality 90 into the stream the content resolver opens for that entry.
            Uri uri = MainApplication.get().getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                fos = MainApplication.get().getApplication().getContentResolver().openOutputStream(uri);
                if (fos != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();
                }
            }
            // Returns the given name whenever an output stream was opened, and an empty string
            // when the insert gave no URI or no stream.
            return fos != null ? fileName : "";
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(fos);
        }
        return "";
    }
}
