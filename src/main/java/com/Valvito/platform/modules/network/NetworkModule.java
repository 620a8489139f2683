/*
 * Implements the "network" bridge module, a static singleton offering two upload paths. The first
 * sends a local file as a multipart HTTP POST through OkGo, with page-supplied form fields and
 * headers. The second builds an OSS client from the endpoint and keys in the payload, signs each
 * request locally and puts the file into a bucket, answering with the object's URL. Both return at
 * once and answer the page later from the library callbacks.
 */
package com.Valvito.platform.modules.network;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.modules.BaseModule;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.Map;
import java.util.Set;

public class NetworkModule extends BaseModule {
    private static NetworkModule singleton;

    public static NetworkModule getInstance() {
        if (singleton == null) {
            singleton = new NetworkModule();
        }
        return singleton;
    }


    @Override
    public String getName() {
        return "network";
    }

    public String guessMimeType(String path) {
        // The type is looked up by file name in the JDK's file-name table; a name the table does
        // not know falls back to the generic binary type.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    @JavascriptInterface
    public void uploadFile(Object data, final CompletionHandler function) {
        Log.i(getClass().getSimpleName(), "data" + data);
        // The payload's text form is checked for emptiness before being parsed as JSON into
        // UploadParams.
        if (StringUtils.isEmpty(data.toString())) {
            callBackError(function, "params is null");
            return;
        }
        UploadParams params = new Gson().fromJson(data.toString(), UploadParams.class);

        final PostRequest<String> post = OkGo.<String>post(params.url);
        if (params.formData != null) {
            Set<String> formKeys = params.formData.keySet();
            for (String key : formKeys) {
                // Form fields and headers are copied entry by entry; if either map is missing,
                // that step is simply skipped.
                post.params(key, params.formData.get(key));
            }
        }

        if (params.header != null) {
            Set<String> headers = params.header.keySet();
            for (String key : headers) {
                post.headers(key, params.header.get(key));
            }
        }

        // Multipart is forced, and the file is attached under the form field named by params.name,
        // next to the copied form fields.
        post.isMultipart(true);
        post.params(params.name, new File(params.filePath));

        post.execute(new StringCallback() {
            @Override
            public void onSuccess(final Response<String> response) {
                // Only HTTP 200 counts as success and returns the raw response body; any other
                // status, including other 2xx codes, is reported with the response message.
                if (response != null && response.code() == 200) {
                    callBackResult(function, response.body());
                }else {
                    callBackError(function, response.message());
                }

            }
            @Override
            public void onError(final Response<String> response) {
                // The parent handler runs first, then the page receives the response message as
                // its error.
                super.onError(response);
                callBackError(function, response.message());
            }

        });

    }

    class UploadParams {

        /**
         * filePath : string //上传文件的本地路径
         * name : string // 对应Form表单中的name属性
         * url : string //请求路径
         * header :  {} //请求头
         * formData : {}//其他的请求参数，比如：token，如果没有，则不需要传
         */

        public String filePath;
        public String name;
        public String url;
        public Map<String,String> header;
        public Map<String,String> formData;
    }




    /**
     * The custom signer computes each request's signature on the device from the given key pair,
     * so the key pair is only used to sign. The client uses 15 s connect and socket timeouts, at
     * most 5 concurrent requests and 2 retries. Each call also switches OSS logging on for the
     * process.
     */
    public OSS initOSS(String endpoint,String accessKeyId, String accessKeySecret) {
        // 用本地的AccessKey对内容加签
        OSSCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                String signature = OSSUtils.sign(accessKeyId, accessKeySecret, content);
                return signature;
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        OSS oss = new OSSClient(activity, endpoint, credentialProvider, conf);
        // 开启OSSLog日志，方便排查问题
        OSSLog.enableLog();
        return oss;
    }

    /**
     * Gson target for uploadOssFile; every field comes from the page's JSON.
     */
    class OSSParams {
        public String endpoint;
        public String accessKeyId;
        public String accessKeySecret;
        public String bucketName;
        public String objectKey;
        public String filePath;
    }

    /**
     * 上传文件到oss
     * @param data
     *
     * objectKey:oss中的地址
     * filePath:本地的文件地址
     */
    @JavascriptInterface
    public void uploadOssFile(Object data, final CompletionHandler function) {
        if (data == null || StringUtils.isEmpty(data.toString())) {
            callBackError(function, "params is null");
            return;
        }
        final OSSParams params = new Gson().fromJson(data.toString(), OSSParams.class);
        Log.i(getName(), "bucketName:" + params.bucketName + " objectKey:" + params.objectKey);
        // A new client is built for every upload, before the key and file checks, so the upload
        // runs with whatever endpoint and keys that call supplied.
        OSS oss = initOSS(params.endpoint, params.accessKeyId, params.accessKeySecret);

        final long upload_start = System.currentTimeMillis();
        OSSLog.logDebug("upload start");
        // Checks run in order, and the first failure is the one reported: empty payload, then
        // empty objectKey, then a missing local file.
        if (StringUtils.isEmpty(params.objectKey)) {
            Log.w("AsyncPutImage", "objectKey");
            callBackError(function, "objectKey is null");
            return;
        }

        File file = new File(params.filePath);
        if (!file.exists()) {
            Log.w("AsyncPutImage", "FileNotExist");
            Log.w("LocalFile", params.filePath);
            callBackError(function, "file not exist");
            return;
        }
        OSSLog.logDebug("create PutObjectRequest ");
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(params.bucketName, params.objectKey, params.filePath);
        // 设置CRC64校验开关
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // 可以在上传过程中设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // Progress is only logged; the page is not told about it.
                long percent = currentSize * 100 / totalSize;

            }
        });
        OSSLog.logDebug(" asyncPutObject ");
        // 异步上传
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request,PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                float time = (System.currentTimeMillis() - upload_start) / 1000f;
                OSSLog.logDebug("upload cost: " + time);

                callBackResult(function,"https://" + params.bucketName + "." + params.endpoint.replace("https://", "").replace("http://", "") + "/" + params.objectKey);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                String failMsg="";

                if (clientException != null) {
                    failMsg= clientException.toString();
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // The service error is assigned after the client error, so if both are present
                    // the page sees the service text; if neither is present it gets an empty
                    // message.
                    failMsg= serviceException.toString();
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }

                callBackError(function,failMsg);

            }
        });
    }


}
