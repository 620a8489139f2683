/*
 * Feeds synthetic accelerometer readings to ShakeSensor through Robolectric's sensor manager
 * shadow and counts shake callbacks. A calm reading must give none and a burst of strong readings
 * exactly one. One more strong reading gives a second callback only after the shake has ended and
 * the quiet period has passed.
 */
package com.jaldevel.module_native.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;

import com.jaldevel.module_main.application.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ShakeSensorTest {

    @Test
    public void eachStrongShakeGivesOneCallback() throws InterruptedException {
        ShadowSensorManager sensors = shadowOf((SensorManager) MainApplication.get().getSystemService(Context.SENSOR_SERVICE));
        // Adding a shadow accelerometer gives register() a sensor to find, so it returns true.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        int[] shakes = {0};
        ShakeSensor shake = new ShakeSensor();
        shake.setShakeListener(event -> shakes[0]++);
        assertTrue(shake.register());
        // The strong reading has 70 on x beside gravity's 9.8 on z; the calm one has only 1 and 2.
        SensorEvent strong = SensorEventBuilder.newBuilder(accelerometer, new float[]{70, 0, 9.8f}).build();
        SensorEvent calm = SensorEventBuilder.newBuilder(accelerometer, new float[]{1, 2, 9.8f}).build();

        sensors.sendSensorEventToListeners(calm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shakes[0]);
        // Five strong readings in a row still give one callback, not five.
        for (int i = 0; i < 5; i++) sensors.sendSensorEventToListeners(strong);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shakes[0]);
        // The shake ends 400 ms later (main looper); readings are ignored for 500 ms more (wall clock).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // 600 ms of real sleep clears the 500 ms wall-clock window with some margin.
        Thread.sleep(600);
        sensors.sendSensorEventToListeners(strong);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shakes[0]);
        shake.unregister();
    }
}
