/*
 * Sends the app's requests through Retrofit and OkHttp: GET with a query, POST of a JSON body and
 * POST of a multipart form, all to absolute URLs. The global params of the module whose code made
 * the callback are added to each request. Answers come back on the main thread: a 2xx body is
 * parsed as ResponseBean<T> for the callback's type, any other status gives onError with the error
 * body's message and code. Calls made from a screen are kept under its class name, and
 * cancelCalls drops them when the screen goes away.
 */
package com.jaldevel.module_main.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.jaldevel.module_main.bean.CallClassNameBean;
import com.jaldevel.module_main.listener.IModuleRequestListener;
import com.jaldevel.module_main.network.callback.ResponseCallback;
import com.jaldevel.module_main.network.model.CallCacheModel;
import com.jaldevel.module_main.network.response.ErrorResponseBean;
import com.jaldevel.module_main.network.response.ResponseBean;
import com.jaldevel.module_main.utils.PackagePathUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class RetrofitHelper {

    private static final RetrofitHelper instance = new RetrofitHelper();
    private final HashMap<String, IModuleRequestListener> modules = new HashMap<>();
    /**
     * Keys are outer class names, e.g. "com.x.LoginActivity", matching the getClass().getName()
     * that the lifecycle callbacks pass to cancelCalls.
     */
    private final HashMap<String, CallCacheModel> calls = new HashMap<>();
    /**
     * Stays null until init runs, so init must be called before any request.
     */
    private Api api;

    interface Api {
        @GET
        Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> query);

        @POST
        Call<ResponseBody> postJson(@Url String url, @Body RequestBody body);

        @Multipart
        @POST
        Call<ResponseBody> postForm(@Url String url, @Part List<MultipartBody.Part> parts);
    }

    public static RetrofitHelper get() {
        return instance;
    }

    public void init(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder().hostnameVerifier(new MyHostVerifier())
                .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
        Handler main = new Handler(Looper.getMainLooper());
        // Posting through the main Handler makes Retrofit run onResponse and onFailure on the main
        // thread, and so the callbacks and the release of finished calls run there.
        api = new Retrofit.Builder().baseUrl(baseUrl).client(client).callbackExecutor(main::post).build()
                .create(Api.class);
    }

    public void addModuleRequestListener(String moduleName, IModuleRequestListener listener) {
        modules.put(moduleName, listener);
    }

    /**
     * Looks up the listener under the module name PackagePathUtils derives from the callback's
     * class; null when that module registered none, and then no global params are added.
     */
    private IModuleRequestListener module(ResponseCallback<?> callback) {
        return modules.get(PackagePathUtils.getModuleFromClass(callback.getClass()));
    }

    public <T> void doGet(String url, HashMap<String, String> query, ResponseCallback<T> callback) {
        HashMap<String, String> all = new HashMap<>();
        IModuleRequestListener module = module(callback);
        if (module != null) all.putAll(module.getGlobalParams());
        // The caller's query is added after the global params, so a caller key replaces a global
        // one of the same name.
        all.putAll(query);
        enqueue(api.get(url, all), callback);
    }

    public <T> void doPostByJson(String url, HashMap<String, String> params, ResponseCallback<T> callback) {
        HashMap<String, Object> body = new HashMap<>();
        IModuleRequestListener module = module(callback);
        if (module != null) body.putAll(module.getGlobalParamsBody());
        // As in doGet, caller params overwrite global body keys with the same name before the map
        // is written as JSON.
        body.putAll(params);
        String json = DataParseHelper.get().getGsonParser().toJson(body);
        enqueue(api.postJson(url, RequestBody.create(MediaType.get("application/json; charset=utf-8"), json)), callback);
    }

    public <T> void doPostReqByForm(String url, ArrayList<MultipartBody.Part> parts, ResponseCallback<T> callback) {
        ArrayList<MultipartBody.Part> all = new ArrayList<>();
        IModuleRequestListener module = module(callback);
        if (module != null) all.addAll(module.getFormReqGlobalParams());
        // Parts go in a list, not a map, so a caller part with the same name as a global part is
        // sent alongside it, after it.
        all.addAll(parts);
        enqueue(api.postForm(url, all), callback);
    }

    public void cancelCalls(String className) {
        // The entry is removed before its calls are cancelled; the cancelled calls then reach
        // onFailure, where isCanceled keeps them from calling back.
        CallCacheModel model = calls.remove(className);
        if (model != null) {
            for (Call call : model.list) call.cancel();
        }
    }

    private <T> void enqueue(Call<ResponseBody> call, final ResponseCallback<T> callback) {
        // PackagePathUtils may return null, and then the call is not kept anywhere and cannot be
        // cancelled by cancelCalls.
        CallClassNameBean owner = PackagePathUtils.getClassNameFromMethod();
        if (owner != null) {
            // Cutting at '$' files calls made from an anonymous or inner class, e.g.
            // "com.x.LoginActivity$1", under the outer class "com.x.LoginActivity".
            String name = owner.className.split("\\$")[0];
            if (!calls.containsKey(name)) calls.put(name, new CallCacheModel(name, new ArrayList<>()));
            calls.get(name).list.add(call);
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The finished call is dropped from the cache first, whatever the outcome, so
                // cancelCalls no longer sees it.
                release(call);
                Gson gson = DataParseHelper.get().getGsonParser();
                ResponseBean<T> bean;
                String raw;
                try {
                    if (!response.isSuccessful()) {
                        raw = response.errorBody() == null ? "" : response.errorBody().string();
                        // Only a body that starts with '{' is parsed as an ErrorResponseBean; an
                        // HTML or empty error page keeps the HTTP reason phrase.
                        ErrorResponseBean error = raw.startsWith("{") ? gson.fromJson(raw, ErrorResponseBean.class) : null;
                        String message = error != null && error.message != null ? error.message : response.message();
                        int code = response.code();
                        // The body's code replaces the HTTP status only when it is an integer
                        // string, e.g. "-1001" gives -1001 while "E42" keeps 500; a digit string
                        // too large for int throws and ends in onFail.
                        if (error != null && error.code != null && error.code.matches("-?\\d+")) code = Integer.parseInt(error.code);
                        callback.onError(message, code);
                        return;
                    }
                    raw = response.body() == null ? "" : response.body().string();
                    Type type = DataParseHelper.get().getResponseType(ResponseBean.class, new Type[]{callback.getType()});
                    bean = gson.fromJson(raw, type);
                } catch (Exception e) {
                    // IO errors while reading the body and JSON syntax errors end here; onFail by
                    // default becomes onError with code -1.
                    callback.onFail(e);
                    return;
                }
                // onSuccess is called outside the try, so an exception thrown by the callback
                // itself is not turned into onFail.
                callback.onSuccess(bean == null ? new ResponseBean<>() : bean, raw);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                release(call);
                // A call dropped by cancelCalls reports nothing, so a destroyed screen gets no
                // callback.
                if (!call.isCanceled()) callback.onFail(t);
            }
        });
    }

    private void release(Call call) {
        // The owner name is not stored with the call, so every list is searched; empty lists stay
        // in the map until cancelCalls removes them.
        for (CallCacheModel model : calls.values()) model.list.remove(call);
    }
}
