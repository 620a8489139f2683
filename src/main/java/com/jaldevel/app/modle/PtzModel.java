/*
 * Builds GET requests that start and stop camera pan-tilt movement for one device channel. Every
 * value goes into the query string through UrlProvider, and the body map is always empty. The
 * access token and enterprise id are read from MemCacheUtils at call time, so a login must have
 * cached them before either call works.
 */
package com.jaldevel.app.modle;

import com.jaldevel.module_main.network.RetrofitHelper;
import com.jaldevel.module_main.network.callback.ResponseCallback;
import com.jaldevel.module_main.utils.MemCacheUtils;
import com.jaldevel.module_main.utils.UrlProvider;

import java.util.HashMap;

public class PtzModel {

    public <T> void ptzStart(String serialNo, String deviceNo, String direction, ResponseCallback<T> callback) {
        // Speed is fixed at "1", and the direction is passed through unchanged as the command
        // value.
        String url = UrlProvider.builder()
                .path("v3/enterprises/videos/ptz/start")
                .query("deviceId", serialNo,
                        "channelNo", deviceNo,
                        "command", direction,
                        "speed", "1",
                        "access_token", MemCacheUtils.get().getToken(),
                        "enterprise_id", MemCacheUtils.get().getEnterpriseId())
                .build();
        RetrofitHelper.get().doGet(url, new HashMap<>(), callback);
    }

    public <T> void ptzStop(String serialNo, String deviceNo, ResponseCallback<T> callback) {
        // Stop takes no direction, so no command value is sent; serial, channel, speed and
        // credentials are still included.
        String url = UrlProvider.builder()
                .path("v3/enterprises/videos/ptz/stop")
                .query("deviceId", serialNo,
                        "channelNo", deviceNo,
                        "speed", "1",
                        "access_token", MemCacheUtils.get().getToken(),
                        "enterprise_id", MemCacheUtils.get().getEnterpriseId())
                .build();
        RetrofitHelper.get().doGet(url, new HashMap<>(), callback);
    }
}
