/*
 * Shows an update prompt from an inflated layout and, when the user picks download, fetches an APK
 * on a background thread while a horizontal progress dialog is shown, then hands the file to the
 * installer. The activity lives in a static field shared by every instance, so showUpdateDialog
 * and downLoadApk always use the activity from the most recent getInstance call. showUpdateDialog
 * must run first, because both button handlers dismiss the dialog it assigns.
 */
package com.jaldevel.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.jaldevel.app.R;
import com.jaldevel.app.listener.UpDateImpl;

import java.io.File;

public class DialogUtils {

    /**
     * Static, so each getInstance call also changes the activity used by instances created
     * earlier.
     */
    private static Activity act;
    private Dialog updateDialog;

    /**
     * Returns a new instance on every call; only the activity is shared between them.
     */
    public static DialogUtils getInstance(Activity activity) {

        act = activity;

        return new DialogUtils();
    }

    public void showUpdateDialog(String msg) {

        View inflate = act.getLayoutInflater().inflate(R.layout.utils_update_dialog, null);

        TextView tv_dl_update_mag = inflate.findViewById(R.id.tv_dl_update_mag);

        tv_dl_update_mag.setText(msg);

        TextView tv_dl_update_cancel = inflate.findViewById(R.id.tv_dl_update_cancel);

        tv_dl_update_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // updateDialog is assigned before show(), so it is set by the time either button
                // can be tapped.
                updateDialog.dismiss();
            }
        });

        TextView tv_dl_update_download = inflate.findViewById(R.id.tv_dl_update_download);

        tv_dl_update_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is its own window, so dismissing the prompt right after does
                // not close it.
                downLoadApk();
                updateDialog.dismiss();
            }
        });

        updateDialog = new Dialog(act);
        updateDialog.setContentView(inflate);
        updateDialog.show();
        // Outside taps are ignored, but setCancelable is not changed, so the back key can still
        // close the prompt.
        updateDialog.setCanceledOnTouchOutside(false);

        // A transparent window background lets the inflated layout's own background and shape show
        // through.
        updateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Window window = updateDialog.getWindow();
        Display defaultDisplay = act.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attr = window.getAttributes();
        // Width is 80% of the display width, for example 1080 px gives 864; the height keeps the
        // window's existing value.
        attr.width = (int) (defaultDisplay.getWidth() * 0.8);
        window.setAttributes(attr);
    }

    /**
     * 下载更新
     */
    protected void downLoadApk() {
        final String apkUrl = "https://cdn.vendor.example/digital-h5-resources/app/shop-app.apk";
        final ProgressDialog pd = new ProgressDialog(act);//进度条对话框
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        new Thread() {
            @Override
            public void run() {
                try {
                    // The download runs on this worker thread, not the main thread; the progress
                    // dialog is passed along with the URL.
                    File file = new UpDateImpl().
                            getLatestApk(apkUrl, pd);
                    // Waits one second before closing the progress dialog and starting the
                    // install.
                    sleep(1000);
                    pd.dismiss();
                    // A null file skips the install with no message to the user.
                    if (file != null)
                        AppUtils.installApp(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                    // A Toast has to be shown from the main thread, so the failure message is
                    // posted there.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, "更新异常", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }.start();
    }

}
