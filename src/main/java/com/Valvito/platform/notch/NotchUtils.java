/*
 * Notch height of the activity's screen (0 without a notch), read through ImmersionBar.
 */
package com.Valvito.platform.notch;

import android.app.Activity;

public class NotchUtils {

    public static int getNotchInfo(Activity activity) {
        return com.gyf.immersionbar.NotchUtils.hasNotchScreen(activity)
                ? com.gyf.immersionbar.NotchUtils.getNotchHeight(activity) : 0;
    }
}
