/*
 * Uploads one local image and reports the outcome to a ResponseCallback, either as a multipart
 * form post to the app's own server or directly to object storage with per-call credentials. The
 * server route builds its URL from the cached token and enterprise id and picks a watermark or a
 * private-image endpoint. The storage route names the object by timestamp, hands the transfer to
 * OssUploadManager and turns that listener's events into callback calls.
 */
package com.jaldevel.module_main.model;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.jaldevel.module_main.bean.SelectPhotoBean;
import com.jaldevel.module_main.network.Global;
import com.jaldevel.module_main.network.OssUploadManager;
import com.jaldevel.module_main.network.ParameterUtils;
import com.jaldevel.module_main.network.RetrofitHelper;
import com.jaldevel.module_main.network.callback.ResponseCallback;
import com.jaldevel.module_main.network.listener.ISimpleUploadListener;
import com.jaldevel.module_main.network.model.ReqFileParams;
import com.jaldevel.module_main.utils.MemCacheUtils;
import com.jaldevel.module_main.utils.TimeUtils;
import com.jaldevel.module_main.utils.UrlProvider;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;

public class UploadImgModel {

    //上传单张图片
    public <T> void uploadImg(String path, String waterMark, Boolean isPrivate, ResponseCallback<T> callback) {
        // A null watermark is replaced with an empty string before it goes into the query.
        waterMark = (waterMark == null) ? "" : waterMark;
        ArrayList<MultipartBody.Part> files = ParameterUtils.genericFileFormParams(new ReqFileParams("file", new File(path)));
        String url = "";
        // Only an explicit false picks the watermark endpoint. Both null and true go to the
        // private-image endpoint, which names its watermark query parameter differently.
        if (isPrivate != null && !isPrivate) {
            url = UrlProvider.builder().path("v2/enterprises/{enterprise-id}/files/uploadWaterMark")
                    .query(Global.TOKEN_KEY, MemCacheUtils.get().getToken(), "waterMarkContent", waterMark)
                    .replacePath("{enterprise-id}", MemCacheUtils.get().getEnterpriseId())
                    .build();
        } else {
            url = UrlProvider.builder().path("license/v2/enterprises/{enterprise-id}/files/uploadPrivateImage")
                    .query(Global.TOKEN_KEY, MemCacheUtils.get().getToken(), "water_mark", waterMark)
                    .replacePath("{enterprise-id}", MemCacheUtils.get().getEnterpriseId())
                    .build();
        }
        // The pattern is a two-character backslash-n sequence, not a newline, so only literal
        // backslash-n pairs are removed from the built URL.
        url = url.replace("\\n", "");
        RetrofitHelper.get().doPostReqByForm(url, files, callback);
    }

    /**
     * The config must be non-null because its path prefix is read at once. The object key is that
     * prefix plus a timestamp plus .jpg, so prefix "img/" and stamp 12345 give "img/12345.jpg". On
     * success the callback receives the full file URL built by OssUploadManager.
     */
    public <T> void uploadImg(String path, String waterMark, Boolean isPrivate, SelectPhotoBean.OssConfigBean ossRes, ResponseCallback<T> callback) {
        SelectPhotoBean.OSSFileBean fileBean = new SelectPhotoBean.OSSFileBean();
        fileBean.objectKey = ossRes.path + TimeUtils.getTimeStamp() + ".jpg";
        fileBean.filePath = path;
        OssUploadManager.get().simpleAsnUpload(ossRes, fileBean, new ISimpleUploadListener() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.e("currentSize", currentSize + "");
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, String ossFilePath) {
                callback.onSuccess(ossFilePath);
            }

            @Override
            public void onFail(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Client-side and service-side failures reach the callback as the same fixed
                // message with code 0.
                callback.onError("error", 0);
            }
        });
    }


    /**
     * Each match of the CJK ideograph range is replaced with its UTF-8 percent-encoding, and then
     * spaces become %20. If encoding throws, the exception is swallowed and the string, possibly
     * only partly encoded, still goes through the space step.
     */
    private String urlEncodeChinese(String strUrl) {
        try {
            String reg = "[\\u4e00-\\u9fa5]";
            Pattern p = Pattern.compile(reg);
            Matcher m = p.matcher(strUrl);
            while (m.find()) {
                String tmp = m.group();
                strUrl = strUrl.replaceAll(tmp, URLEncoder.encode(tmp, "UTF-8"));
            }
        } catch (Exception e) {
        }
        strUrl = strUrl.replace(" ", "%20");
        return strUrl;
    }
}
