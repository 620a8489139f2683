/*
 * Small working replacement for recorderlib's RecordConfig: format, sample rate, sample encoding
 * (mono) and the folder the files go to.
 */
package com.zlw.main.recorderlib.recorder;

import android.media.AudioFormat;

public class RecordConfig {
    public enum RecordFormat {
        /**
         * This stub has only WAV, while recorderlib's RecordFormat also offers MP3 and PCM.
         */
        WAV(".wav");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }

    private RecordFormat format = RecordFormat.WAV;
    private int sampleRate = 16000;
    private int encodingConfig = AudioFormat.ENCODING_PCM_16BIT;
    private String recordDir;

    public RecordFormat getFormat() {
        return format;
    }

    public RecordConfig setFormat(RecordFormat format) {
        this.format = format;
        return this;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public RecordConfig setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public int getEncodingConfig() {
        return encodingConfig;
    }

    public RecordConfig setEncodingConfig(int encodingConfig) {
        this.encodingConfig = encodingConfig;
        return this;
    }

    public int getBits() {
        return encodingConfig == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    public String getRecordDir() {
        return recordDir;
    }

    public RecordConfig setRecordDir(String recordDir) {
        this.recordDir = recordDir;
        return this;
    }
}
