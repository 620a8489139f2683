/*
 * Callback contract for one object upload through the Alibaba OSS SDK. Progress reports bytes sent
 * against the total, success carries the request, result and a URL, and failure carries the SDK's
 * client-side and service-side exceptions.
 */
package com.jaldevel.module_main.network.listener;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface ISimpleUploadListener {
    void onSuccess(final PutObjectRequest request, final PutObjectResult result, final String url);
    void onProgress(final PutObjectRequest request, final long current, final long max);
    void onFail(final PutObjectRequest request, final ClientException clientExcepion, final ServiceException serviceException);
}
