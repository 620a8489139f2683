/*
 * A small disk cache in a folder of the app's cache directory: each key is one PNG file.
 */
package com.jaldevel.module_main.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // Creates the folder if it is missing; the boolean result is not checked.
        dir.mkdirs();
    }

    public static ACache get(Context context, String name) {
        return new ACache(new File(context.getCacheDir(), name));
    }

    private File file(String key) {
        // The file name is the key's hash code, so any string can be a key, and keys with equal
        // hash codes share one file, the later put replacing the earlier one.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A partly written file is deleted so that getAsBitmap won't decode it.
            file(key).delete();
        }
    }

    public Bitmap getAsBitmap(String key) {
        // Returns null when nothing is stored; decodeFile also gives null for a file it cannot
        // decode.
        return file(key).exists() ? BitmapFactory.decodeFile(file(key).getPath()) : null;
    }
}
