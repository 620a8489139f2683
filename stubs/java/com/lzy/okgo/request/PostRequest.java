/*
 * Small working replacement for OkGo's PostRequest: form fields, files (multipart) and headers,
 * sent asynchronously by OkHttp; the callback runs on the main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Collects fields, files and headers until execute builds a form body, or a multipart one when
 * isMultipart is set or any file was added; build or network failures reach onError with code 0,
 * non-2xx replies with their body. Unlike OkGo, isReplace is ignored, so a repeated key keeps only
 * its last value.
 */
public class PostRequest<T> {
    private final String url;
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Request.Builder builder = new Request.Builder();
    private boolean multipart;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> params(String key, String value, boolean... isReplace) {
        fields.put(key, value);
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        files.put(key, file);
        return this;
    }

    public PostRequest<T> headers(String key, String value) {
        builder.header(key, value);
        return this;
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        multipart = isMultipart;
        return this;
    }

    private RequestBody body() {
        if (!multipart && files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : fields.entrySet()) form.add(e.getKey(), e.getValue());
            return form.build();
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : fields.entrySet()) body.addFormDataPart(e.getKey(), e.getValue());
        for (Map.Entry<String, File> e : files.entrySet()) {
            String type = URLConnection.getFileNameMap().getContentTypeFor(e.getValue().getName());
            body.addFormDataPart(e.getKey(), e.getValue().getName(),
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), e.getValue()));
        }
        return body.build();
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = builder.url(url).post(body()).build();
        } catch (Exception e) {
            main.post(() -> callback.onError(new Response<>(0, e.getMessage(), null)));
            return;
        }
        OkGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(new Response<>(0, e.toString(), null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) throws IOException {
                Response<String> response = new Response<>(raw.code(), raw.message(), raw.body().string());
                main.post(() -> {
                    if (raw.isSuccessful()) callback.onSuccess(response);
                    else callback.onError(response);
                });
            }
        });
    }
}
