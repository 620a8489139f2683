/*
 * Receives the outcome of one location request: either a result or an error message.
 */
package com.jaldevel.module_native.location;

public interface ILocationResultListener {
    void onLocationSuccess(LocationResult result);
    void onLocationFail(String msg);
}
