/*
 * AsyncTask that writes one bitmap to local storage off the main thread and reports the outcome to
 * an optional listener.
 */
package com.jaldevel.module_main.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jaldevel.module_main.utils.SaveImg2Local;

public class SaveImgTask extends AsyncTask<Bitmap, Void, String> {

    private ISaveImgListener listener;

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        // Only the first bitmap is used and extra arguments are ignored; calling execute with no
        // bitmap throws.
        return SaveImg2Local.saveBitmap(bitmaps[0], false);
    }

    public void setSaveImgListener(ISaveImgListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onSaveStart();
        }
    }

    @Override
    protected void onPostExecute(String filePath) {
        // A null or empty path counts as failure; with no listener set, the outcome is dropped.
        if (!TextUtils.isEmpty(filePath)) {
            if (listener != null) {
                listener.onSaveSuccess(filePath);
            }
        } else {
            if (listener != null) {
                listener.onSaveFail();
            }
        }
    }

}
