/*
 * Uploads a single local file to object storage with temporary credentials and reports progress,
 * the public file URL or the failure to an ISimpleUploadListener. Each simpleAsnUpload call first
 * rebuilds the shared client from the config it receives, then starts an asynchronous put whose
 * results come back through SDK callbacks. On success the file URL is built from the endpoint,
 * bucket and object key. The eager singleton keeps only the most recently built client and a
 * progress dialog field.
 */
package com.jaldevel.module_main.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.jaldevel.module_main.application.MainApplication;
import com.jaldevel.module_main.bean.SelectPhotoBean;
import com.jaldevel.module_main.network.listener.ISimpleUploadListener;

public class OssUploadManager {

    private static final OssUploadManager instance = new OssUploadManager();

    /**
     * Connection and socket timeouts are in milliseconds, 8 seconds each.
     */
    private static final int SOCKET_TIME_OUT = 8 * 1000;

    private static final int CONNECT_TIME_OUT = 8 * 1000;

    /**
     * Each client allows up to five concurrent requests and two retries after a failure.
     */
    private static final int MAX_REQUEST_COUNT = 5;

    private static final int MAX_RETRY_COUNT = 2;

    private OSSClient oss;

    private ProgressDialog pd;

    private OssUploadManager() {
    }

    public static OssUploadManager get() {
        return instance;
    }

    /**
     * Builds a client from the config's STS key id, secret, token and endpoint using the
     * application context, replacing any earlier client in the shared field.
     */
    private void initOSS(SelectPhotoBean.OssConfigBean ossRes) {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(CONNECT_TIME_OUT); // 连接超时
        conf.setSocketTimeout(SOCKET_TIME_OUT); // socket超时
        conf.setMaxConcurrentRequest(MAX_REQUEST_COUNT); // 最大并发请求数
        conf.setMaxErrorRetry(MAX_RETRY_COUNT); // 失败后最大重试次数
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossRes.accessKeyId, ossRes.accessKeySecret, ossRes.securityToken);
        oss = new OSSClient(MainApplication.get().getApplication(), ossRes.endpoint, credentialProvider, conf);
    }

    public void simpleAsnUpload(SelectPhotoBean.OssConfigBean ossRes, SelectPhotoBean.OSSFileBean file, final ISimpleUploadListener listener) {
        // The client is rebuilt on every upload so that each request uses the credentials passed
        // with it.
        initOSS(ossRes);
        PutObjectRequest requst = new PutObjectRequest(ossRes.bucketName, file.objectKey, file.filePath);

        requst.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // The listener is optional, and every callback checks it for null.
                if (listener != null) {
                    listener.onProgress(request, currentSize, totalSize);
                }
            }
        });

        oss.asyncPutObject(requst, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 在 "https://" 之后插入 bucket 名，拼出文件地址
                StringBuffer imgPath = new StringBuffer(ossRes.endpoint);
                imgPath.insert(8, ossRes.bucketName+".");
                imgPath.append("/"+file.objectKey);
                if (listener != null) {
                    listener.onSuccess(request, result, imgPath.toString());
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Service error details are logged field by field before the listener is told;
                // either exception may be null.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                if (listener != null) {
                    listener.onFail(request, clientExcepion, serviceException);
                }
            }
        });
    }

    /**
     * Shows a horizontal progress dialog scaled 0 to 100 for the given activity and keeps it in
     * pd. Touches outside the dialog do not dismiss it.
     */
    private void showProgressDialog(Activity activity) {
        pd = new ProgressDialog(activity);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置进度条的形式为水平进度条
        pd.setMessage("正在上传...");// 设置提示信息
        pd.setCanceledOnTouchOutside(false);// 设置点击对话框外部不取消
        pd.setMax(100);// 设置最大的进度
        pd.show();
    }


}
