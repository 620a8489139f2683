/*
 * Small working replacement for recorderlib's RecordManager: one recorder for the app, configured
 * here and recording through RecordHelper.
 */
package com.zlw.main.recorderlib;

import android.app.Application;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

public class RecordManager {
    private static final RecordManager instance = new RecordManager();
    private final RecordHelper helper = new RecordHelper();
    private RecordConfig config = new RecordConfig();

    public static RecordManager getInstance() {
        return instance;
    }

    /**
     * showLog is ignored in this stub, unlike recorderlib, where it turns the library's logging
     * on.
     */
    public void init(Application application, boolean showLog) {
        if (config.getRecordDir() == null) {
            config.setRecordDir(application.getCacheDir() + "/Record/");
        }
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        config.setFormat(format);
    }

    public RecordConfig getRecordConfig() {
        return config;
    }

    public void changeRecordConfig(RecordConfig config) {
        this.config = config;
    }

    public void changeRecordDir(String recordDir) {
        config.setRecordDir(recordDir);
    }

    public void setRecordStateListener(RecordStateListener listener) {
        helper.stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        helper.resultListener = listener;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        helper.soundSizeListener = listener;
    }

    public void setRecordDataListener(RecordDataListener listener) {
        helper.dataListener = listener;
    }

    /**
     * Here recording runs straight through RecordHelper in the calling process, while recorderlib
     * starts it through its RecordService.
     */
    public void start() {
        helper.start(config);
    }

    public void pause() {
        helper.pause();
    }

    public void resume() {
        helper.resume();
    }

    public void stop() {
        helper.stop();
    }
}
