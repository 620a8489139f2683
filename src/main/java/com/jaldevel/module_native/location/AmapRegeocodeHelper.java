/*
 * Fills in missing address fields of a LocationResult by asking the AMap geocoding service to
 * reverse-geocode its coordinates. fillAddress answers at once when the result already has an
 * address. Otherwise it starts an asynchronous query and reports back through Callback from the
 * search listener. The same LocationResult instance is changed in place and then handed to
 * onSuccess.
 */
package com.jaldevel.module_native.location;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

final class AmapRegeocodeHelper {

    /**
     * Receives at most one of the two calls per fillAddress run that gets past the null check;
     * onFail carries no reason.
     */
    interface Callback {
        void onSuccess(LocationResult result);
        void onFail();
    }

    private AmapRegeocodeHelper() {
    }

    /**
     * Nothing is called back when result or callback is null. A result for which hasAddress() is
     * true goes straight to onSuccess on the caller's thread, with no query.
     */
    static void fillAddress(Context context, LocationResult result, Callback callback) {
        if (result == null || callback == null) {
            return;
        }
        if (result.hasAddress()) {
            callback.onSuccess(result);
            return;
        }
        try {
            // Privacy consent is recorded on the application context before GeocodeSearch is
            // constructed. Construction or the query may throw AMapException, which becomes
            // onFail.
            ServiceSettings.updatePrivacyShow(context.getApplicationContext(), true, true);
            ServiceSettings.updatePrivacyAgree(context.getApplicationContext(), true);
            GeocodeSearch geocodeSearch = new GeocodeSearch(context.getApplicationContext());
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                    if (rCode == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null
                            && regeocodeResult.getRegeocodeAddress() != null) {
                        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                        // mergeAddress keeps the existing value of any field the service returns
                        // empty.
                        result.mergeAddress(
                                address.getFormatAddress(),
                                address.getCity(),
                                address.getProvince(),
                                address.getDistrict()
                        );
                        callback.onSuccess(result);
                    } else {
                        callback.onFail();
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                }
            });
            // The query uses the result's coordinates, a radius of 200 and the "autonavi" type
            // string, whatever result.coordType holds.
            geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(
                    new LatLonPoint(result.latitude, result.longitude),
                    200f,
                    "autonavi"
            ));
        } catch (AMapException ignored) {
            callback.onFail();
        }
    }
}
