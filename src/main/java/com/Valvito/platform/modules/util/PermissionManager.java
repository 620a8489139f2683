/*
 * Wraps AndPermission behind a two-method listener. checkPermissions calls onGranted at once when
 * every permission is already held; otherwise it runs a runtime request and routes the outcome to
 * onGranted or onDenied. detectPermissions only reports whether the permissions are held.
 */
package com.Valvito.platform.modules.util;

import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.permission.AndPermission;

public class PermissionManager {
    public interface PermissionStateListener {
        void onGranted();

        void onDenied();
    }

    public static void checkPermissions(Context context, PermissionStateListener callback, String... permission) {
        if (AndPermission.hasPermissions(context, permission)) {
            callback.onGranted();
        } else {
            AndPermission.with(context).runtime().permission(permission).onGranted(permissions -> callback.onGranted()).onDenied(permissions -> callback.onDenied()).start();
        }
    }

    public static Boolean detectPermissions(Activity activity, String... permission) {
        return AndPermission.hasPermissions(activity, permission);
    }
}
