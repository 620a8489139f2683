/*
 * Requests the app information endpoint with an empty parameter map and passes the server response
 * to the caller's callback, whose result type the caller chooses.
 */
package com.jaldevel.app.modle;

import com.jaldevel.module_main.network.RetrofitHelper;
import com.jaldevel.module_main.network.callback.ResponseCallback;

import java.util.HashMap;

public class AppUpdateModel {

    public <T> void checkUpdate(ResponseCallback<T> resCallback) {
        HashMap<String, String> map = new HashMap<>();
        RetrofitHelper.get().doGet("https://fedp-api.vendor.example/api/mobile-app/info", map, resCallback);
    }
}
