/*
 * Plays the device and audio modules through the bridge of a real MainActivity: hiding and showing
 * the title bar, and playing then pausing a clip through the app's AudioService. A WebView shadow
 * records every script, so the order of audio events can be checked although progress scripts
 * follow at once.
 */
package com.jaldevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.Valvito.platform.modules.audio.AudioService;
import com.jaldevel.server.StubServerRule;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

/** The page's device and audio modules, played through the bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageDeviceAndAudioTest.RecordingWebView.class)
public class PageDeviceAndAudioTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    AppPage page;

    /** Keeps every script the app runs in the page: audio progress follows onPlay at once. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static because Robolectric creates the shadow, so open clears it before each test; the
         * copy-on-write list lets the stream below read it while scripts may still arrive.
         */
        static final List<String> scripts = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Passes the script on, so getLastEvaluatedJavascript, which AppPage.js reads, still
            // sees it.
            super.evaluateJavascript(script, callback);
        }
    }

    @Before
    public void open() {
        RecordingWebView.scripts.clear();
        page = new AppPage();
    }

    @After
    public void close() {
        page.close();
    }

    @Test
    public void deviceHidesThenShowsTheTitleBar() throws Exception {
        page.call("device.setStatusBarVisibility", "false");
        assertEquals(View.GONE, page.activity.titleBar.getVisibility());
        assertTrue(page.js(), page.js().contains("ok"));
        page.call("device.setStatusBarVisibility", "true");
        assertEquals(View.VISIBLE, page.activity.titleBar.getVisibility());
    }

    @Test
    public void audioPlaysAClipAndThePageHearsPlayAndPause() throws Exception {
        String url = "https://media.jaldevel.example/clip.mp3";
        // Registers a 60000 ms clip with no preparation delay for the URL, so the shadow player
        // can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(page.activity, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // MainActivity starts AudioService during setup; Robolectric does not run it, so the test
        // builds it from that same intent.
        Intent started = shadowOf(page.activity).getNextStartedService();
        assertEquals(AudioService.class.getName(), started.getComponent().getClassName());
        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class, started).create().startCommand(0, 1);

        page.call("audio.play", "\"\"");
        // An empty URL is answered with param is null rather than played.
        assertTrue(page.js(), page.js().contains("param is null"));
        page.call("audio.play", "\"" + url + "\"");
        page.call("audio.pause", "null");
        // Reduces each native message to its method name and drops onTimeUpdate progress, leaving
        // only state events in order.
        List<String> heard = RecordingWebView.scripts.stream().filter(js -> js.contains("_handleMessageFromNative("))
                .map(js -> js.replaceAll(".*\"method\":\"([^\"]+)\".*", "$1")).filter(m -> !m.endsWith("onTimeUpdate"))
                .collect(Collectors.toList());
        assertEquals(Arrays.asList("audio.onPlay", "audio.onPause"), heard);
        service.destroy();
    }
}
