/*
 * The page's device module: setStatusBarVisibility(true|false) posts the message type that shows
 * or hides the status bar and title bar; MainActivity reads it.
 */
package com.Valvito.platform.modules.device;

import android.webkit.JavascriptInterface;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.model.MessageModel;
import com.Valvito.platform.modules.BaseModule;

import org.greenrobot.eventbus.EventBus;

public class DeviceModule extends BaseModule {
    public static final String MESSAGE_TYPE_STATUS_BAR_VISIBILITY = "MESSAGE_TYPE_STATUS_BAR_VISIBILITY";

    private static DeviceModule singleton;

    public static DeviceModule getInstance() {
        if (singleton == null) {
            singleton = new DeviceModule();
        }
        return singleton;
    }

    private DeviceModule() {
    }

    @JavascriptInterface
    public void setStatusBarVisibility(final Object data, final CompletionHandler handler) {
        // The subscriber changes views, so the message is posted on the UI thread.
        activity.runOnUiThread(() -> EventBus.getDefault().post(new MessageModel<>(MESSAGE_TYPE_STATUS_BAR_VISIBILITY, data)));
        callBackResult(handler, "ok");
    }

    @Override
    public String getName() {
        return "device";
    }
}
