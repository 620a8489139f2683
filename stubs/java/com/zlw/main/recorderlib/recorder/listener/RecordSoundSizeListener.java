/*
 * Small working replacement for recorderlib's RecordSoundSizeListener: the sound level in dB.
 */
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordSoundSizeListener {
    void onSoundSize(int soundSize);
}
