/*
 * Writes a byte array to the given path, replacing any existing file, and reports success as a
 * boolean instead of throwing. Any exception while creating or writing yields false, and so does a
 * failure to close either stream.
 */
package com.jaldevel.module_native.utils;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Byte2FileUtils {

    public static boolean to(byte[] bytes, String fileName) {
        Log.i("to", "fileName:" + fileName);
        File file = new File(fileName);
        boolean result;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {

            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            fileOutputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            // The whole array goes through the buffer and flush pushes it to the file before
            // success is recorded; a null array throws here and lands in the catch.
            bufferedOutputStream.write(bytes);
            bufferedOutputStream.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    // Returning from finally replaces result, so a close failure reports false
                    // even when the write succeeded.
                    return false;
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return false;
                }
            }
        }
        return result;
    }

}
