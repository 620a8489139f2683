/*
 * Downloads an APK over HTTP into the app cache directory and reports byte progress to a dialog,
 * but only while external storage is mounted.
 */
package com.jaldevel.app.listener;

import android.app.ProgressDialog;
import android.os.Environment;

import com.jaldevel.app.application.MyApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpDateImpl implements UpDateServic {
    @Override
    public File getLatestApk(String path, ProgressDialog pd) throws Exception {
        // When external storage is not mounted, no request is made and null is returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            // The dialog's maximum is the server's content length, which is -1 when the length is
            // unknown.
            pd.setMax(connection.getContentLength());
            InputStream is = connection.getInputStream();
            // Each download overwrites the same fixed file name in the cache directory.
            File file = new File(MyApplication.get().getCacheDir(), "Business.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                //获取当前下载量
                pd.setProgress(total);
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }
    }
}
