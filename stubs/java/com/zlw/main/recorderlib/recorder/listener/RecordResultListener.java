/*
 * Small working replacement for recorderlib's RecordResultListener: the finished file.
 */
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {
    void onResult(File result);
}
