/*
 * Handles the page's local.nativeEvent calls.
 */
package com.Valvito.platform.router.listener;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.modules.local.NativeEventParams;
import com.Valvito.platform.router.IRouterListener;

public interface IAppLocalListener extends IRouterListener {
    /**
     * params holds the native method's name and its JSON data. The implementation answers the page
     * through handler.
     */
    void nativeEvent(NativeEventParams params, CompletionHandler handler);
}
