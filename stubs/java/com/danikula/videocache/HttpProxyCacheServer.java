/*
 * Stand-in for videocache's HttpProxyCacheServer: no caching proxy; the player opens the URL as given,
 * and shutdown has nothing to stop.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public void shutdown() {
    }
}
