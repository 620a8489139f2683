/*
 * Drives the recorder module through a Page from start, pause and resume to stop, with
 * Robolectric's audio-record shadow standing in for the microphone. It then checks that the page
 * heard the four state events in order. It also checks that the onStop event names a WAV file in
 * the cache whose header agrees with its size.
 */
package com.Valvito.platform.modules.recorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.Valvito.platform.Page;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecorderModuleTest {

    @Test
    public void pageHearsEachRecorderStateAndGetsTheWavFile() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Sleeps size/32 ms per read, so a 3200-byte read takes 100 ms; this paces
                    // data at 32000 bytes a second, so the 200 ms waits below give a bounded
                    // amount of audio.
                    Thread.sleep(size / 32);
                } catch (InterruptedException ignored) {
                }
                // Reports the whole buffer as read; its bytes are left as the caller had them.
                return size;
            }
        });
        Page page = new Page(RecorderModule.getInstance());
        page.call("recorder.start", "{\"duration\":60000}");
        Thread.sleep(200);
        page.call("recorder.pause", "null");
        page.call("recorder.resume", "null");
        Thread.sleep(200);
        page.call("recorder.stop", "null");
        assertEquals("ok", page.answer());

        List<String> events = new ArrayList<>();
        JSONArray stopData = null;
        for (String js : page.scripts) {
            if (js.contains("_handleMessageFromNative(")) {
                // Takes the text between the first '(' and the final character, so the script must
                // end with the call's closing parenthesis.
                JSONObject info = new JSONObject(js.substring(js.indexOf("(") + 1, js.length() - 1));
                events.add(info.getString("method"));
                // Overwritten for each event, so after the loop it holds the onStop event's data,
                // whose first item is the file path.
                stopData = new JSONArray(info.getString("data"));
            }
        }
        assertArrayEquals(new String[]{"recorder.onStart", "recorder.onPause", "recorder.onResume", "recorder.onStop"}, events.toArray());
        File wav = new File(stopData.getString(0));
        assertTrue(wav.getPath().startsWith(page.activity.getCacheDir() + "/recorder/") && wav.getName().endsWith(".wav"));
        byte[] header = new byte[44];
        try (FileInputStream in = new FileInputStream(wav)) {
            assertEquals(44, in.read(header));
        }
        // The file must hold audio beyond the 44-byte header, yet stay small for about 400 ms of
        // recording.
        assertTrue(wav.length() > 44 && wav.length() < 100000);
        assertEquals("RIFF", new String(header, 0, 4));
        assertEquals("WAVE", new String(header, 8, 4));
        assertEquals(16000, (header[24] & 0xff) | (header[25] & 0xff) << 8);
        // The little-endian data-chunk size at bytes 40 to 43 must equal every byte after the
        // header.
        assertEquals(wav.length() - 44, (header[40] & 0xff) | (header[41] & 0xff) << 8 | (header[42] & 0xff) << 16 | (header[43] & 0xff) << 24);
    }
}
