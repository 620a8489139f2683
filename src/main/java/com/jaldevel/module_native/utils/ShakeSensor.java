/*
 * Detects shakes from the accelerometer and, for each one, vibrates and notifies an
 * OnShakeListener. register subscribes this object to sensor events; handleShake checks each
 * reading and posts a start message to MyHandler, which runs startShake and then, 400 ms later,
 * endShake. The isShake flag, pending handler messages and mLastUpdateTime together debounce
 * detection, so one shake yields one callback followed by a quiet period. Call unregister when
 * done so no sensor callbacks or queued messages remain.
 */
package com.jaldevel.module_native.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.jaldevel.module_main.application.MainApplication;

import java.lang.ref.WeakReference;

public class ShakeSensor implements SensorEventListener {
    public static final int DEFAULT_SHAKE_SPEED = 2000;
    /**
     * Per-axis acceleration limit in the sensor's m/s² units; a reading beyond it on any one axis
     * counts as a shake.
     */
    private static final int SHAKE_MAX_RANGE = 60;

    private static final int MSG_START_SHAKE = 1;
    private static final int MSG_END_SHAKE = 2;
    /**
     * Quiet window after endShake during which readings are ignored; handleShake2 uses it as its
     * minimum sampling gap.
     */
    private static final int UPTATE_INTERVAL_TIME = 500;
    protected SensorManager mSensorManager = null;
    protected Sensor mSensor = null;
    protected OnShakeListener mShakeListener = null;
    protected final String TAG = getClass().getName();
    private boolean isShake;
    /**
     * Read only by handleShake2, and kept at 0 or above by the setter.
     */
    private int mSpeedShreshold = DEFAULT_SHAKE_SPEED;
    private boolean isStart = false;
    private float mLastX = 0f;
    private float mLastY = 0f;
    private float mLastZ = 0f;
    private long mLastUpdateTime;
    /**
     * Field initializers run before the constructor body, so the context is already set when the
     * constructor fetches the vibrator.
     */
    protected Context mContext = MainApplication.get();
    private Vibrator vibrator;
    private long[] pattern;
    private MyHandler myHandler;

    public ShakeSensor() {
        this(DEFAULT_SHAKE_SPEED);
    }

    public ShakeSensor(int speedShreshold) {
        mSpeedShreshold = speedShreshold;
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // With vibrate(pattern, -1): wait 0 ms, vibrate 400 ms, pause 400 ms, vibrate 200 ms, no
        // repeat.
        pattern = new long[]{0, 400, 400, 200};
        // The handler takes the Looper of the constructing thread, so startShake and endShake run
        // on that thread.
        myHandler = new MyHandler(this);
    }

    /**
     * Returns false when there is no sensor service or accelerometer, or when registerListener
     * refuses; isStart keeps that outcome.
     */
    public boolean register() {
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null)
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (mSensor != null)
            isStart = mSensorManager.registerListener(this, mSensor,
                    SensorManager.SENSOR_DELAY_GAME);
        else
            Log.d(TAG, "### 传感器初始化失败!");
        return isStart;
    }

    /**
     * Does nothing before register has fetched the sensor manager; otherwise it also drops queued
     * start and end messages.
     */
    public void unregister() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            isStart = false;
            removeAllMsg();
        }
    }

    /**
     * Only clears the callback; sensor events keep arriving and startShake still runs but skips
     * vibration and notification.
     */
    public void releaseListener() {
        if (mShakeListener != null)
            mShakeListener = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.d(TAG, "### onAccuracyChanged,  accuracy = " + accuracy);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        handleShake(event);
    }

    private void handleShake(SensorEvent event) {
        // mLastUpdateTime is set only by endShake, so readings within 500 ms after a shake ends
        // are dropped; before the first shake it is 0 and nothing is dropped.
        if (System.currentTimeMillis() - mLastUpdateTime < UPTATE_INTERVAL_TIME) return;
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float xValue = event.values[0];
            float yValue = event.values[1];
            float zValue = event.values[2];
            // Example: x = 70 passes because |70| > 60, while a reading of 20, -30, 9.8 does not.
            if (Math.abs(xValue) > SHAKE_MAX_RANGE || Math.abs(yValue) > SHAKE_MAX_RANGE || Math.abs(zValue) > SHAKE_MAX_RANGE) {        // 摇一摇开始
                if (!isShake) {
                    sendStartShakeMsg(event);
                }
            }
        }
    }


    private void sendStartShakeMsg(SensorEvent event) {
        // Together with the isShake check, this stops a burst of strong readings from queuing
        // several starts before the handler runs.
        if (!myHandler.hasMessages(MSG_START_SHAKE)) {
            Message message = Message.obtain();
            message.obj = event;
            message.what = MSG_START_SHAKE;
            myHandler.sendMessage(message);
        }
    }

    private void sendEndShakeMsg() {
        if (!myHandler.hasMessages(MSG_END_SHAKE)) {
            myHandler.sendEmptyMessageDelayed(MSG_END_SHAKE, 400);
        }
    }

    private void startShake(SensorEvent event) {
        // While isShake is true, handleShake posts nothing, so the listener fires once per shake.
        isShake = true;
        if (mShakeListener != null) {
            vibration();
            mShakeListener.onShakeComplete(event);
        }
        // Discards any start queued meanwhile, then schedules endShake 400 ms later.
        myHandler.removeMessages(MSG_START_SHAKE);
        sendEndShakeMsg();
    }

    private void endShake() {
        isShake = false;
        // Stamping the end time opens the 500 ms ignore window, so after a detection the next one
        // needs roughly 400 ms plus 500 ms.
        mLastUpdateTime = System.currentTimeMillis();
        myHandler.removeMessages(MSG_END_SHAKE);
    }

    public void removeAllMsg() {
        myHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Detector based on change between samples: it samples at most every 500 ms and fires when the
     * scaled change in acceleration reaches mSpeedShreshold, without the isShake or handler steps.
     */
    private void handleShake2(SensorEvent event) {
        long current = System.currentTimeMillis();
        long diffTime = current - mLastUpdateTime;
        if (diffTime < UPTATE_INTERVAL_TIME) return;
        mLastUpdateTime = current;
        // 获取当前SensorEvent的X、Y、Z轴上的加速度
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // 获取当前SensorEvent的X、Y、Z轴上的加速度与上一个SensorEvent的X、Y、Z轴之间的加速度
        float deltaX = x - mLastX;
        float deltaY = y - mLastY;
        float deltaZ = z - mLastZ;
        // 把当前SensorEvent的X、Y、Z轴坐标赋值给lastX、lastY、lastZ
        mLastX = x;
        mLastY = y;
        mLastZ = z;
        // 计算加速度
        double velocity = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime * 10000;
        // 判断摇晃加速度，达到预定速度时进行事件触发
        if (velocity >= mSpeedShreshold) {
            if (mShakeListener != null) {
                vibration();
                mShakeListener.onShakeComplete(event);
            }
        }
    }

    private void vibration() {
        vibrator.vibrate(pattern, -1);
    }

    public OnShakeListener getShakeListener() {
        return mShakeListener;
    }

    public void setShakeListener(OnShakeListener shakeListener) {
        mShakeListener = shakeListener;
    }

    public int getSpeedShreshold() {
        return mSpeedShreshold;
    }

    public void setSpeedShreshold(int speedShreshold) {
        // With a threshold of 0, every sampled reading in handleShake2 fires, since velocity is
        // never negative.
        if (speedShreshold < 0) {
            speedShreshold = 0;
            Log.e(TAG, "speedShreshold速度阀值不能小于0，自动重置为0.");
        }
        mSpeedShreshold = speedShreshold;
    }

    public Sensor getSensor() {
        return mSensor;
    }

    public interface OnShakeListener {
        /**
         * 当手机摇晃完成时触发
         */
        void onShakeComplete(SensorEvent event);
    }

    /**
     * Holds the sensor weakly so that queued messages don't keep it reachable.
     */
    static class MyHandler extends Handler {
        private WeakReference<ShakeSensor> reference;

        MyHandler(ShakeSensor shakeSensor) {
            reference = new WeakReference<>(shakeSensor);
        }

        @Override
        public void handleMessage(Message msg) {
            ShakeSensor shakeSensor = reference.get();
            switch (msg.what) {
                case MSG_START_SHAKE:
                    // msg.obj carries the SensorEvent that sendStartShakeMsg put there.
                    shakeSensor.startShake((SensorEvent) msg.obj);
                    break;
                case MSG_END_SHAKE:
                    shakeSensor.endShake();
                    break;

            }
        }
    }

}
