/*
 * Receives what a page handler returns to DWebView.callHandler.
 */
package com.Valvito.platform.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
