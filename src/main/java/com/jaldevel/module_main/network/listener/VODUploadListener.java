/*
 * Reports a batch video upload: the uploaded items on success, a code and message on failure, and
 * byte progress.
 */
package com.jaldevel.module_main.network.listener;

import com.jaldevel.module_main.model.OSSResItem;

import java.util.List;

public interface VODUploadListener {
    void onUploadSucceed(List<OSSResItem> videoList);

    void onUploadFailed(String code, String msg);

    void onUploadProgress(long uploadedSize, long totalSize);
}
