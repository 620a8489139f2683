/*
 * Decides whether an AMap location callback carries a usable fix: only a location with error code
 * 0 does, and a null one never.
 */
package com.jaldevel.module_native.location;

import com.amap.api.location.AMapLocation;

public class AmapLocationUtils {
    public static boolean shouldTreatAsSuccess(AMapLocation location) {
        return location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS;
    }
}
