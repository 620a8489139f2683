/*
 * Opens OtherWebActivity with the path under the extra "web_path", and optionally a title under
 * "web_title", starting it from the application context.
 */
package com.jaldevel.app.utils;

import android.content.Intent;

import com.jaldevel.app.application.MyApplication;
import com.jaldevel.app.view.activity.OtherWebActivity;

public class WebPageUtils {

    public static void startWebPage(String path) {

        Intent intent = new Intent(MyApplication.get(), OtherWebActivity.class);
        intent.putExtra("web_path", path);
        // Starting an activity from a non-activity Context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.get().startActivity(intent);
    }

    public static void startWebPage(String path, String title) {

        Intent intent = new Intent(MyApplication.get(), OtherWebActivity.class);
        intent.putExtra("web_path", path);
        intent.putExtra("web_title", title);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.get().startActivity(intent);
    }
}
