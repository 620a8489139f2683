/*
 * Runs the module's LocationManager wrapper against Robolectric's location shadow, once with both
 * providers off and once with a simulated GPS fix. locate grants permissions, sets the providers
 * and starts a request whose success or failure is added to results. await then runs rounds until
 * something arrives. The test expects the module's error string when there is no fix, and a
 * LocationResult near the fix, marked GCJ-02, when there is one.
 */
package com.jaldevel.module_native.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;

import com.jaldevel.module_main.application.MainApplication;
import com.jaldevel.module_native.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The AMap SDK reads the device's fix through Android's LocationManager, Robolectric's shadow here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class LocationManagerTest {
    /**
     * Holds a LocationResult or a failure message in arrival order; the test reads only the first
     * entry.
     */
    private final List<Object> results = new ArrayList<>();

    private ShadowLocationManager locate(boolean providersOn) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before each start, so the outcome depends on the
        // providers and the fix alone.
        shadowOf(MainApplication.get()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager shadow = shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        shadow.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, providersOn);
        shadow.setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, providersOn);
        LocationManager.builder().init().setOptions().setLocationListener(new ILocationResultListener() {
            @Override
            public void onLocationSuccess(LocationResult result) {
                results.add(result);
            }

            @Override
            public void onLocationFail(String msg) {
                results.add(msg);
            }
        }).startLocation();
        return shadow;
    }

    /** The SDK answers from its own threads within seconds; each round may hand it the fix again. */
    private void await(Runnable round) throws InterruptedException {
        // At most 300 rounds, each with 100 ms of real sleep and 100 ms of main-looper time, or
        // about 30 seconds. The loop stops as soon as any result arrives, and if none comes it
        // ends silently and results.get(0) fails.
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            round.run();
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void noFixGivesTheErrorTextAndAFixALocationResult() throws Exception {
        // With both providers off there is no fix to hand over, so the empty round only lets time
        // pass.
        locate(false);
        await(() -> {
        });
        assertEquals(MainApplication.get().getString(R.string.mn_locat_other_error), results.get(0));

        // Clearing results makes get(0) read the answer to the second request, not the earlier
        // error.
        results.clear();
        ShadowLocationManager shadow = locate(true);
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // Both the wall-clock time and the elapsed-realtime stamp are set to now, so the fix is
        // current by either clock.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        await(() -> shadow.simulateLocation(fix));
        LocationResult result = (LocationResult) results.get(0);
        // AMap answers in GCJ-02, a few hundred metres off the WGS-84 fix.
        assertEquals(30.27, result.latitude, 0.01);
        assertEquals(120.15, result.longitude, 0.01);
        assertEquals(LocationResult.COORD_TYPE_GCJ02, result.coordType);
    }
}
