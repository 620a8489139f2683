/*
 * Uploads picked videos with the credentials of an Aliyun VOD upload: uploadAddress and uploadAuth
 * are base64 JSON (Endpoint, Bucket, FileName; AccessKeyId, AccessKeySecret, SecurityToken). The
 * served OSS SDK puts the files one after another, the first under FileName and each next one
 * beside it under its own object key; progress, the list of uploaded items or the first failure
 * is reported on the main thread.
 */
package com.jaldevel.module_main.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.JsonObject;
import com.jaldevel.module_main.bean.OSSFileBean;
import com.jaldevel.module_main.bean.PickVideoBean;
import com.jaldevel.module_main.model.OSSResItem;
import com.jaldevel.module_main.network.gson.GsonConfig;
import com.jaldevel.module_main.network.listener.VODUploadListener;

import java.util.ArrayList;

public class VODUploadManager {

    private static final VODUploadManager instance = new VODUploadManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static VODUploadManager getInstance() {
        return instance;
    }

    /**
     * Base64 text is decoded to a JSON string and parsed as a JsonObject; bad base64 or bad JSON
     * throws a RuntimeException, which VODUpload catches.
     */
    private static JsonObject decode(String base64) {
        return GsonConfig.get().getGson().fromJson(new String(Base64.decode(base64, Base64.DEFAULT)), JsonObject.class);
    }

    public void VODUpload(Activity activity, PickVideoBean.VodConfigBean config, PickVideoBean videos, VODUploadListener listener) {
        JsonObject address;
        JsonObject auth;
        try {
            address = decode(config.uploadAddress);
            auth = decode(config.uploadAuth);
        } catch (RuntimeException e) {
            // This failure is reported directly on the caller's thread, not posted to the main
            // thread like the others.
            listener.onUploadFailed("InvalidArgument", "bad upload address or auth");
            return;
        }
        OSSClient client = new OSSClient(activity.getApplicationContext(), address.get("Endpoint").getAsString(),
                new OSSStsTokenCredentialProvider(auth.get("AccessKeyId").getAsString(),
                        auth.get("AccessKeySecret").getAsString(), auth.get("SecurityToken").getAsString()));
        // The upload starts at index 0 with an empty result list, which every later step fills and
        // shares.
        upload(client, address, config.videoId, videos, 0, new ArrayList<>(), listener);
    }

    private void upload(OSSClient client, JsonObject address, String videoId, PickVideoBean videos, int index,
                        ArrayList<OSSResItem> done, VODUploadListener listener) {
        // With no files left, or none at all, the collected items are posted as the result.
        if (index == videos.files.size()) {
            main.post(() -> listener.onUploadSucceed(done));
            return;
        }
        OSSFileBean file = videos.files.get(index);
        String fileName = address.get("FileName").getAsString();
        String bucket = address.get("Bucket").getAsString();
        // The first file goes to FileName itself; each later one goes into FileName's folder under
        // its objectKey plus the file's own extension, e.g. FileName "dir/video.mp4", objectKey
        // "k2" and path "/sd/clip.mov" give "dir/k2.mov". With no '.' in the path the whole path
        // is appended, and with no '/' in FileName the folder part is empty.
        String key = index == 0 ? fileName : fileName.substring(0, fileName.lastIndexOf('/') + 1)
                + file.objectKey + file.filePath.substring(Math.max(0, file.filePath.lastIndexOf('.')));
        PutObjectRequest request = new PutObjectRequest(bucket, key, file.filePath);
        // The SDK reports progress on its own thread, so each update is posted to the main thread;
        // current and total count the bytes of this one file, not the whole batch.
        request.setProgressCallback((r, current, total) -> main.post(() -> listener.onUploadProgress(current, total)));
        client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest r, PutObjectResult result) {
                OSSResItem item = new OSSResItem();
                item.filePath = file.filePath;
                item.objectKey = key;
                item.url = new StringBuilder(address.get("Endpoint").getAsString()).insert(8, bucket + ".") + "/" + key;
                item.videoId = videoId;
                done.add(item);
                // The next file starts only from this success callback, so uploads run strictly
                // one after another.
                upload(client, address, videoId, videos, index + 1, done, listener);
            }

            @Override
            public void onFailure(PutObjectRequest r, ClientException client, ServiceException service) {
                // A service error gives its own code and raw message; otherwise the code is
                // "ClientError" with the client message, which becomes "null" when no message is
                // available. Later files are not attempted, and the items already uploaded are not
                // reported.
                String code = service != null ? service.getErrorCode() : "ClientError";
                String msg = service != null ? service.getRawMessage() : String.valueOf(client == null ? null : client.getMessage());
                main.post(() -> listener.onUploadFailed(code, msg));
            }
        });
    }
}
