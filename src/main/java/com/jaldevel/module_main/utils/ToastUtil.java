/*
 * Shows a short toast from the custom layout_custom_toast view, writing the message into its
 * tv_msg text view; inflation uses the application context, so no activity is needed.
 */
package com.jaldevel.module_main.utils;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.jaldevel.module_main.R;
import com.jaldevel.module_main.application.MainApplication;

public class ToastUtil {
    public static void showToast(String msg) {
        View view = View.inflate(MainApplication.get().getApplication(), R.layout.layout_custom_toast, null);
        ((TextView) view.findViewById(R.id.tv_msg)).setText(msg);
        ToastUtils.make().show(view);
    }
}
