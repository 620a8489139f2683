/*
 * Exposes a scan call to JavaScript that, once camera permission is held, stores the caller's
 * completion handler in PlatformManager under a random id. It then opens QrCodeScanActivity with
 * that id. The activity posts the result on the EventBus, and onGetStickyEvent looks the handler
 * up by the same id and answers it with the text or with an error. The two constants at the end
 * are shared with the activity as the message type and the intent extra key.
 */
package com.Valvito.platform.modules.util;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.Valvito.platform.PlatformManager;
import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.model.MessageModel;
import com.Valvito.platform.modules.BaseModule;
import com.blankj.utilcode.util.ToastUtils;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UtilModule extends BaseModule {

    private static UtilModule singleton;

    public static UtilModule getInstance() {
        if (singleton == null) {
            singleton = new UtilModule();
        }
        return singleton;
    }

    public UtilModule() {
        // Registering here lets the instance receive the MessageModel posts from
        // QrCodeScanActivity.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onGetStickyEvent(MessageModel<String> model) {
        // Other message types are ignored. An empty result, such as the one the cancel button
        // sends, becomes a scan fail error.
        if (model.messageType.equals(MESSAGE_TYPE_QR_CODE)) {
            CompletionHandler function = PlatformManager.getInstance(activity).getFunction(model.callbackId);
            if (TextUtils.isEmpty(model.obj)) {
                callBackError(function, "scan fail");
            } else {
                callBackResult(function, model.obj);
            }
        }
    }

    @JavascriptInterface
    public void scan(final Object data, final CompletionHandler function) {
        PermissionManager.checkPermissions(activity, new PermissionManager.PermissionStateListener() {
            @Override
            public void onGranted() {
                // The random id keys the pending handler and travels in the intent, so the result
                // event can be matched back to this call.
                String callbackId = UUID.randomUUID().toString();
                PlatformManager.getInstance(activity).addFunction(callbackId, function);
                Intent intent = new Intent(activity, QrCodeScanActivity.class);
                intent.putExtra(CALLBACK_ID, callbackId);
                activity.startActivity(intent);
            }

            @Override
            public void onDenied() {
                ToastUtils.showShort("请前往手机设置开通相机权限");
                callBackError(function, "permission denied");
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    public String getName() {
        return "util";
    }

    public static final String MESSAGE_TYPE_QR_CODE = "MESSAGE_TYPE_QR_CODE";
    public static final String CALLBACK_ID = "CALLBACK_ID";
}
