/*
 * Small working replacement for recorderlib's RecordHelper: records mono PCM from AudioRecord on
 * its own thread into a WAV file (header written when the recording stops); pause stops the
 * microphone until resume. Listeners run on the thread that changed the state.
 */
package com.zlw.main.recorderlib.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.zlw.main.recorderlib.recorder.listener.RecordDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordHelper {
    public enum RecordState {
        IDLE, RECORDING, PAUSE, STOP, FINISH
    }

    public RecordStateListener stateListener;
    public RecordResultListener resultListener;
    public RecordSoundSizeListener soundSizeListener;
    public RecordDataListener dataListener;
    private volatile RecordState state = RecordState.IDLE;
    private Thread thread;
    private File file;
    private String error;

    public RecordState getState() {
        return state;
    }

    /**
     * recorderlib posts its listener callbacks to the main thread, which this stub does not do.
     */
    private void setState(RecordState state) {
        this.state = state;
        if (stateListener != null) stateListener.onStateChange(state);
    }

    public synchronized void start(final RecordConfig config) {
        if (state == RecordState.RECORDING || state == RecordState.PAUSE) return;
        File dir = new File(config.getRecordDir());
        dir.mkdirs();
        file = new File(dir, "record_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss_SSS", Locale.US).format(new Date())
                + config.getFormat().getExtension());
        error = null;
        setState(RecordState.RECORDING);
        thread = new Thread(() -> record(config), "recorder");
        thread.start();
    }

    public synchronized void pause() {
        if (state == RecordState.RECORDING) setState(RecordState.PAUSE);
    }

    public synchronized void resume() {
        if (state == RecordState.PAUSE) setState(RecordState.RECORDING);
    }

    /**
     * Unlike recorderlib, whose stop returns at once and reports the file later, this stop waits
     * for the recorder thread and delivers the result or error before it returns.
     */
    public synchronized void stop() {
        if (state != RecordState.RECORDING && state != RecordState.PAUSE) return;
        setState(RecordState.STOP);
        try {
            thread.join();
        } catch (InterruptedException ignored) {
        }
        if (error != null) {
            if (stateListener != null) stateListener.onError(error);
        } else if (resultListener != null) {
            resultListener.onResult(file);
        }
        setState(RecordState.IDLE);
    }

    private void record(RecordConfig config) {
        int rate = config.getSampleRate();
        int bits = config.getBits();
        int size = Math.max(AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, config.getEncodingConfig()), 1024);
        AudioRecord audio = null;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            audio = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO, config.getEncodingConfig(), size);
            out.setLength(0);
            out.write(new byte[44]);
            byte[] buffer = new byte[size];
            while (state != RecordState.STOP) {
                if (state == RecordState.PAUSE) {
                    if (audio.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) audio.stop();
                    Thread.sleep(20);
                    continue;
                }
                if (audio.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) audio.startRecording();
                int n = audio.read(buffer, 0, size);
                if (n > 0) {
                    out.write(buffer, 0, n);
                    if (dataListener != null) dataListener.onData(java.util.Arrays.copyOf(buffer, n));
                    if (soundSizeListener != null) soundSizeListener.onSoundSize(decibels(buffer, n, bits));
                }
            }
            int dataLength = (int) out.length() - 44;
            out.seek(0);
            out.write(wavHeader(dataLength, rate, bits));
        } catch (Exception e) {
            error = e.toString();
        } finally {
            if (audio != null) {
                if (audio.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) audio.stop();
                audio.release();
            }
        }
    }

    private static int decibels(byte[] data, int length, int bits) {
        double sum = 0;
        int count = bits == 16 ? length / 2 : length;
        for (int i = 0; i < count; i++) {
            int v = bits == 16 ? (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8)) : (data[i] & 0xff) - 128;
            sum += (double) v * v;
        }
        double rms = count == 0 ? 0 : Math.sqrt(sum / count);
        return rms < 1 ? 0 : (int) (20 * Math.log10(rms));
    }

    private static byte[] wavHeader(int dataLength, int rate, int bits) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * bits / 8)
                .putShort((short) (bits / 8)).putShort((short) bits).put("data".getBytes()).putInt(dataLength);
        return b.array();
    }
}
