/*
 * Connects a web page's request to pick a local file with a native picker screen and sends the
 * result back. openLocalFile asks for write-storage permission, stores the page's
 * CompletionHandler in PlatformManager under a fresh UUID, and starts FsActivity with that id in
 * the CALLBACK_ID extra. The result comes back as an EventBus MessageModel carrying the same id.
 * onGetStickyEvent uses that id to look up the handler and answer the page. The constructor
 * registers the instance with EventBus, so every instance created listens.
 */
package com.Valvito.platform.modules.fs;

import android.Manifest;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.Valvito.platform.PlatformManager;
import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.model.FileInfoModel;
import com.Valvito.platform.model.MessageModel;
import com.Valvito.platform.modules.BaseModule;
import com.Valvito.platform.modules.util.PermissionManager;
import com.blankj.utilcode.util.ToastUtils;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FsModule extends BaseModule {

    public static final String MESSAGE_TYPE_FS_CHOOSE = "MESSAGE_TYPE_FS_CHOOSE";

    public static final String CALLBACK_ID = "CALLBACK_ID";

    private static FsModule singleton;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static FsModule getInstance() {
        if (singleton == null) {
            singleton = new FsModule();
        }
        return singleton;
    }

    public FsModule() {
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onGetStickyEvent(MessageModel<FileInfoModel> msg) {
        // Generic types are erased, so MessageModel posts of any payload type reach this
        // subscriber, and the messageType check keeps only file-choice results.
        if (msg.messageType.equals(MESSAGE_TYPE_FS_CHOOSE)) {
            CompletionHandler completionHandler = PlatformManager.getInstance(activity).getFunction(msg.callbackId);
            // A null payload means no file was chosen, so the page receives an error instead of a
            // result.
            if (msg.obj == null) {
                callBackError(completionHandler, "choose file error");
            } else {
                callBackResult(completionHandler, msg.obj);
            }
        }
    }

    @JavascriptInterface
    public void openLocalFile(Object args, final CompletionHandler function) {
        PermissionManager.checkPermissions(activity, new PermissionManager.PermissionStateListener() {
            @Override
            public void onGranted() {
                // The random id is the only link between this call and the later result event.
                String callId = UUID.randomUUID().toString();
                PlatformManager.getInstance(activity).addFunction(callId, function);
                Intent intent = new Intent(activity, FsActivity.class);
                intent.putExtra(CALLBACK_ID, callId);
                activity.startActivity(intent);
            }

            @Override
            public void onDenied() {
                ToastUtils.showShort("请前往手机设置开通修改文件的权限");
                callBackError(function, "permission denied");
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public String getName() {
        return "fs";
    }
}
