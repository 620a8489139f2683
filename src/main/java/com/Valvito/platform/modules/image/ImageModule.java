/*
 * Image functions exposed to a web page through JavascriptInterface: previewing a URL in
 * PhotoViewActivity, choosing images through ChooseImageActivity, and compressing a file into a
 * new one. chooseImage parses JSON args into ChooseImageParams and checks storage and camera
 * permissions. It then stores the CompletionHandler in PlatformManager under a UUID, which it
 * passes on as CALLBACK_ID. ChooseImageActivity answers with an EventBus MessageModel carrying
 * that id, and onGetStickyEvent looks up the handler and sends the list or an error. compressImage
 * runs synchronously and answers directly.
 */
package com.Valvito.platform.modules.image;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.webkit.JavascriptInterface;

import com.Valvito.platform.PlatformManager;
import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.model.MessageModel;
import com.Valvito.platform.modules.BaseModule;
import com.Valvito.platform.modules.util.PermissionManager;
import com.blankj.utilcode.util.ImageUtils;
import com.jaldevel.module_native.utils.Byte2FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ImageModule extends BaseModule {

    public static final String MESSAGE_TYPE_IMAGE_CHOOSE = "MESSAGE_TYPE_IMAGE_CHOOSE";
    public static final String CALLBACK_ID = "CALLBACK_ID";

    private static ImageModule singleton;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static ImageModule getInstance() {
        if (singleton == null) {
            singleton = new ImageModule();
        }
        return singleton;
    }

    public ImageModule() {
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onGetStickyEvent(MessageModel<List<ImageModel>> msg) {
        // Generic types are erased, so MessageModel posts with other payloads reach this method
        // too; only image-choice messages pass this check.
        if (msg.messageType.equals(MESSAGE_TYPE_IMAGE_CHOOSE)) {
            CompletionHandler completionHandler = PlatformManager.getInstance(activity).getFunction(msg.callbackId);
            if (msg.obj == null) {
                callBackError(completionHandler, "choose file error");
            } else {
                callBackResult(completionHandler, msg.obj);
            }
        }
    }

    @Override
    public String getName() {
        return "image";
    }

    /**
     * 打开大图预览页面
     */
    @JavascriptInterface
    public void previewImage(Object args, CompletionHandler function) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        // args must be JSON with a url field, for example {"url":"..."}. This method never calls
        // function.
        Url param = new Gson().fromJson(args.toString(), Url.class);
        intent.putExtra(PhotoViewActivity.IMAGE_URL, param.url);
        activity.startActivity(intent);
    }

    class Url {
        public String url;
    }

    @JavascriptInterface
    public void chooseImage(Object args, final CompletionHandler function) {
        // Empty args fail at once with an error, before any parsing or permission prompt.
        if (StringUtils.isEmpty(args.toString())) {
            callBackError(function, "params is null");
            return;
        }
        final ChooseImageParams params = new Gson().fromJson(args.toString(), ChooseImageParams.class);
        // Asks for write-storage, camera and read-storage permissions, because the activity may
        // use either the camera or the gallery.
        PermissionManager.checkPermissions(activity, new PermissionManager.PermissionStateListener() {
            @Override
            public void onGranted() {
                startImgPage(function, params);
            }

            @Override
            public void onDenied() {
                ToastUtils.showShort("请前往手机设置开通修改文件的权限");
                callBackError(function, "permission denied");
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void startImgPage(CompletionHandler function, ChooseImageParams params) {
        String callId = UUID.randomUUID().toString();
        // The handler stays in PlatformManager under callId until the result event looks it up.
        PlatformManager.getInstance(activity).addFunction(callId, function);
        Intent intent = new Intent(activity, ChooseImageActivity.class);
        intent.putExtra(CALLBACK_ID, callId);
        intent.putExtra("params", params);
        activity.startActivity(intent);
    }

    /**
     * 压缩图片
     */
    @JavascriptInterface
    public void compressImage(Object args, CompletionHandler function) {
        if (StringUtils.isEmpty(args.toString())) {
            callBackError(function, "params is null");
            return;
        }
        CompressParams params = new Gson().fromJson(args.toString(), CompressParams.class);
        // The decoded bitmap is re-encoded at params.quality, not resized.
        byte[] compBytes = ImageUtils.compressByQuality(BitmapFactory.decodeFile(params.src), params.quality);
        String compressedPath;
        // With src "/s/p.png" the output is "/s/p<uuid>.png"; a src with no dot gets the UUID and
        // ".jpg" appended. The source file is left as it is.
        if (params.src.indexOf(".") != -1) {
            String[] split = params.src.split("\\.");
            compressedPath = params.src.replace("." + split[split.length - 1], UUID.randomUUID().toString() + "." + split[split.length - 1]);
        } else {
            compressedPath = params.src + UUID.randomUUID().toString() + ".jpg";
        }
        // On success the page receives the path of the new file.
        if (Byte2FileUtils.to(compBytes, compressedPath)) {
            callBackResult(function, compressedPath);
        } else {
            callBackError(function, "compress fail");
        }
    }

    /**
     * Gson target for {"src":..., "quality":...}; a missing quality stays 0.
     */
    class CompressParams {
        public String src;
        public int quality;
    }
}
