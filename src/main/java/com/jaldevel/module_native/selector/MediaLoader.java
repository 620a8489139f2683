/*
 * Loads the device's images or videos from MediaStore off the main thread, newest first, grouped by
 * folder; the first group, under allName, holds them all. The listener hears onMediaLoad before
 * the thread starts and onFinish on the main thread.
 */
package com.jaldevel.module_native.selector;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.jaldevel.module_native.bean.MediaItemBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class MediaLoader {
    static void load(Context context, boolean video, String allName, MediaStateListener listener) {
        listener.onMediaLoad();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            LinkedHashMap<String, ArrayList<MediaItemBean>> folders = new LinkedHashMap<>();
            ArrayList<MediaItemBean> all = new ArrayList<>();
            folders.put(allName, all);
            Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] columns = {MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
            try (Cursor c = context.getContentResolver().query(uri, columns, null, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
                while (c != null && c.moveToNext()) {
                    MediaItemBean item = new MediaItemBean(c.getString(0), c.getString(1), c.getString(2), c.getLong(3));
                    all.add(item);
                    String folder = String.valueOf(c.getString(4));
                    if (!folders.containsKey(folder)) folders.put(folder, new ArrayList<>());
                    folders.get(folder).add(item);
                }
            }
            main.post(() -> listener.onFinish(folders));
        }).start();
    }
}
