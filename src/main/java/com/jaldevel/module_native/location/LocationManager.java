/*
 * Runs a one-shot AMap location request and delivers the result to an ILocationResultListener. A
 * Builder must be set up in order: init() creates the client, setOptions() configures it,
 * setLocationListener() registers the receiver, and startLocation() begins the request. When the
 * first location callback arrives, the result is checked and passed through AmapRegeocodeHelper to
 * fill a missing address. The client is then stopped and destroyed, so each Builder serves a
 * single request.
 */
package com.jaldevel.module_native.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jaldevel.module_main.application.MainApplication;

public class LocationManager {
    private LocationManager() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Milliseconds, passed to setHttpTimeOut.
         */
        private static final int TIME_OUT = 30 * 1000; /*30s*/

        /**
         * The finally block tears down the client even if dispatching throws. Because
         * locationClient becomes null, a later setOptions or startLocation on this Builder throws
         * "call init() first". The reverse-geocode query runs on its own GeocodeSearch, so
         * destroying the client does not stop it.
         */
        private final AMapLocationListener locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                try {
                    dispatchLocationResult(aMapLocation);
                } finally {
                    if (null != locationClient) {
                        locationClient.stopLocation();
                        locationClient.onDestroy();
                        locationClient = null;
                    }
                }
            }
        };

        private AMapLocationClient locationClient;
        private ILocationResultListener locationResultListener;

        private Builder() {
        }

        /**
         * Privacy consent is recorded before AMapLocationClient is constructed. Any exception from
         * construction propagates through the throws clause.
         */
        public Builder init() throws Exception {
            AMapLocationClient.updatePrivacyShow(MainApplication.get(), true, true);
            AMapLocationClient.updatePrivacyAgree(MainApplication.get(), true);
            locationClient = new AMapLocationClient(MainApplication.get());
            locationClient.setLocationListener(locationListener);

            return this;
        }

        public Builder setOptions() {
            // Defaults are a single request, address wanted, high-accuracy mode and no purpose.
            return setOptions(true, true, AMapLocationClientOption.AMapLocationMode.Hight_Accuracy, null);
        }

        public Builder setOptions(boolean once, boolean needAddress, AMapLocationClientOption.AMapLocationMode locationMode,
                                  AMapLocationClientOption.AMapLocationPurpose purpose) {
            if (null == locationClient) {
                throw new RuntimeException("call init() first");
            }
            //初始化定位参数
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            if (purpose != null) {
                locationOption.setLocationPurpose(purpose);
            }
            locationOption.setHttpTimeOut(TIME_OUT);
            locationOption.setNeedAddress(needAddress);
            locationOption.setLocationMode(locationMode);
            // With the cache disabled, each request asks for a fresh fix instead of reusing a
            // cached one.
            locationOption.setLocationCacheEnable(false);
            locationOption.setOnceLocationLatest(once);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            return this;
        }

        public Builder setLocationListener(ILocationResultListener listener) {
            locationResultListener = listener;
            return this;
        }

        public void startLocation() {
            if (null == locationClient) {
                throw new RuntimeException("call init() first");
            }
            if (null == locationResultListener) {
                throw new RuntimeException("call setLocationListener() first");
            }
            // Stopping first resets any request already running on this client before a new one
            // starts.
            locationClient.stopLocation();
            locationClient.startLocation();
        }

        private void dispatchLocationResult(AMapLocation aMapLocation) {
            if (null == locationResultListener) {
                return;
            }
            // On failure, a null location maps to code -1, which LocateErrorCode turns into its
            // generic message.
            if (!AmapLocationUtils.shouldTreatAsSuccess(aMapLocation)) {
                int code = aMapLocation != null ? aMapLocation.getErrorCode() : -1;
                locationResultListener.onLocationFail(LocateErrorCode.getErrorMsg(code));
                return;
            }
            final LocationResult result = LocationResult.from(aMapLocation);
            // Both branches report success. When the reverse geocode fails, the listener still
            // gets the coordinates, with whatever address fields the location already had,
            // possibly empty.
            AmapRegeocodeHelper.fillAddress(MainApplication.get(), result, new AmapRegeocodeHelper.Callback() {
                @Override
                public void onSuccess(LocationResult result) {
                    locationResultListener.onLocationSuccess(result);
                }

                @Override
                public void onFail() {
                    locationResultListener.onLocationSuccess(result);
                }
            });
        }
    }
}
