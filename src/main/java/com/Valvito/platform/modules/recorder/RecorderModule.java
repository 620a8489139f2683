/*
 * Bridges a web page to an audio recorder. JavaScript calls start, stop, pause and resume, and the
 * recorder's state, error and result listeners push recorder.onPause, recorder.onError and
 * recorder.onStop back into the web view. setActivity must run first, because it creates and
 * configures the recordManager that every other method uses. start parses a JSON duration and arms
 * a one-second timer that stops the recording after that many whole seconds. It also registers
 * lifecycle callbacks that pause or stop the recording when the host activity pauses or stops, and
 * a JavaScript stop or the timer's stop removes them.
 */
package com.Valvito.platform.modules.recorder;

import android.Manifest;
import android.app.Activity;
import android.media.AudioFormat;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.modules.BaseModule;
import com.Valvito.platform.modules.util.PermissionManager;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音器
 */

public class RecorderModule extends BaseModule {
    /**
     * Single shared instance created lazily by getInstance; with the constructor private, all
     * bridge calls share one recordManager, timer and counter.
     */
    private static RecorderModule singleton;
    RecordManager recordManager;
    /**
     * Timer of the current start; it is cancelled and replaced on each start, and cancelled by a
     * JavaScript stop, so only one countdown runs.
     */
    private Timer timer;
    /**
     * Whole seconds since the last startTimer, advanced on the timer's own thread.
     */
    private int timeCount = 0;

    public static RecorderModule getInstance() {
        if (singleton == null) {
            singleton = new RecorderModule();
        }
        return singleton;
    }

    private RecorderModule() {
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        // Configures the shared recorder: WAV files at 16000 Hz with 16-bit PCM samples, written
        // to a recorder folder under the activity's cache directory. Each setter's result is
        // passed to changeRecordConfig so the change is applied.
        recordManager = RecordManager.getInstance();
        recordManager.init(activity.getApplication(), false);
        recordManager.changeFormat(RecordConfig.RecordFormat.WAV);
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setSampleRate(16000));
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT));
        recordManager.changeRecordDir(activity.getCacheDir() + "/recorder/");
        recordManager.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                Log.i(getName(), "onStateChange:" + state.toString());
                // Only PAUSE is forwarded to the page and other states are just logged; a resume
                // is announced from resume itself.
                switch (state) {
                    case PAUSE:
                        webView.callHandler("recorder.onPause", new Object[]{"onPause"}, o -> {
                        });
                        break;
                }
            }

            @Override
            public void onError(String error) {
                Log.i(getName(), "onError:" + error);
                webView.callHandler("recorder.onError", new Object[]{error}, o -> {
                });
            }
        });

        recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                Log.i(getName(), "onResult:" + result.getPath());
                webView.callHandler("recorder.onStop", new Object[]{result.getPath()}, o -> {
                });
            }
        });

        // Sound level and raw audio data are only logged and never sent to the page.
        recordManager.setRecordSoundSizeListener(new RecordSoundSizeListener() {
            @Override
            public void onSoundSize(int soundSize) {
                Log.i(getName(), "onSoundSize:" + soundSize);
            }
        });

        recordManager.setRecordDataListener(new RecordDataListener() {
            @Override
            public void onData(byte[] data) {
                Log.i(getName(), "onData:");
            }
        });
    }

    // Stops the recording once the given duration (in milliseconds) has passed, counted in whole seconds
    private void startTimer(final int duration) {
        if (timer != null) {
            timer.cancel();
        }
        timeCount = 0;
        final Timer current = new Timer();
        timer = current;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timeCount++;
                // Integer division drops the remainder: a duration of 5500 gives 5, so the fifth
                // tick, about five seconds in, stops the recording. Any duration under 1000,
                // including 0 when the JSON lacks it, gives 0 and stops at the first tick one
                // second in.
                if (timeCount >= (duration / 1000)) {
                    recordManager.stop();
                    ActivityUtils.removeActivityLifecycleCallbacks(activity, activityLifecycleCallbacks);
                    // Cancels this timer, not a newer start's, from its own thread so no further
                    // ticks run after the stop.
                    current.cancel();
                }
            }
        }, 1000, 1000);
    }

    @JavascriptInterface
    public void start(final Object data, final CompletionHandler function) {
        // A missing or empty argument is rejected with an error before any permission is
        // requested.
        if (data == null || StringUtils.isEmpty(data.toString())) {
            callBackError(function, "param is null");
            return;
        }
        // On denial only a toast asking the user to grant the permission in settings is shown. On
        // success the page is told through recorder.onStart rather than through the completion
        // handler.
        PermissionManager.checkPermissions(activity, new PermissionManager.PermissionStateListener() {

            @Override
            public void onGranted() {
                // Added here and removed in stop or at the timer's stop, so activity pause and
                // stop affect only recordings made between those calls.
                ActivityUtils.addActivityLifecycleCallbacks(activity, activityLifecycleCallbacks);
                RecorderParams params = new Gson().fromJson(data.toString(), RecorderParams.class);
                startTimer(params.duration);
                // Stopping first ends any recording still running, so the new one starts from a
                // fresh state.
                recordManager.stop();
                recordManager.start();
                webView.callHandler("recorder.onStart", new Object[]{"onStart"}, o -> {
                });
            }

            @Override
            public void onDenied() {
                ToastUtils.showShort("请前往手机设置开通修改文件的权限");
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @JavascriptInterface
    public void stop(final Object data, final CompletionHandler function) {
        // Removing the lifecycle callbacks first means a later activity pause or stop no longer
        // touches the recorder.
        ActivityUtils.removeActivityLifecycleCallbacks(activity, activityLifecycleCallbacks);
        if (timer != null) {
            timer.cancel();
        }
        recordManager.stop();
        callBackResult(function, "ok");
    }

    @JavascriptInterface
    public void pause(final Object data, final CompletionHandler function) {
        // The page learns of the pause through the state listener's PAUSE case, not from here.
        recordManager.pause();
        callBackResult(function, "ok");
    }

    @JavascriptInterface
    public void resume(final Object data, final CompletionHandler function) {
        // recorder.onResume is sent from here, before the recorder resumes, because the state
        // listener forwards only PAUSE.
        webView.callHandler("recorder.onResume", new Object[]{"onResume"}, o -> {
        });
        recordManager.resume();
        callBackResult(function, "ok");
    }

    @JavascriptInterface
    public void onStart(final Object data, final CompletionHandler function) {
        // onStart through onError only log and answer ok; they share their names with the events
        // pushed to the page.
        Log.i(getName(), "onStart");
        callBackResult(function, "ok");
    }

    @JavascriptInterface
    public void onStop(final Object data, final CompletionHandler function) {
        Log.i(getName(), "onStop");
        callBackResult(function, "ok");
    }

    @JavascriptInterface
    public void onPause(final Object data, final CompletionHandler function) {
        Log.i(getName(), "onPause");
        callBackResult(function, "ok");
    }

    @JavascriptInterface
    public void onResume(final Object data, final CompletionHandler function) {
        Log.i(getName(), "onResume");
        callBackResult(function, "ok");
    }

    @JavascriptInterface
    public void onError(final Object data, final CompletionHandler function) {
        Log.i(getName(), "onError");
        callBackResult(function, "ok");
    }

    @Override
    public String getName() {
        return "recorder";
    }

    /**
     * Shape of the JSON passed to start. Gson fills duration in milliseconds and leaves it 0 when
     * the key is absent.
     */
    class RecorderParams {
        public int duration;
    }

    /**
     * Pausing the activity pauses the recording. Stopping the activity ends the recording, which
     * delivers the file through recorder.onStop. Resuming the activity does not resume recording.
     */
    Utils.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Utils.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);
            recordManager.pause();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            super.onActivityStopped(activity);
            recordManager.stop();
        }
    };
}
