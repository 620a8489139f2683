/*
 * Asks for runtime permissions through the AndPermission library and reports the outcome to a
 * PermissionStateListener.
 */
package com.jaldevel.module_main.utils;

import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class PermissionManager {

    public static void checkPermissions(Context context, PermissionStateListener permissionStateListener, String... permissions) {
        // When every requested permission is already held, onGranted runs at once on the caller's
        // thread and no request is shown. Otherwise the result arrives later through the callbacks
        // below, which ignore the permission list they receive.
        if (AndPermission.hasPermissions(context, permissions)) {
            permissionStateListener.onGranted();
        } else {
            AndPermission.with(context)
                    .runtime()
                    .permission(permissions)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            permissionStateListener.onGranted();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            permissionStateListener.onDenied();
                        }
                    })
                    .start();
        }
    }
}
