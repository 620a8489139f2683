/*
 * Callback pair telling a caller whether requested permissions were granted or denied.
 */
package com.jaldevel.module_main.utils;

public interface PermissionStateListener {
    void onGranted();
    void onDenied();
}
