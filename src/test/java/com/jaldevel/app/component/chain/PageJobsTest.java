/*
 * Drives the app page under Robolectric by sending named jobs with JSON arguments to nativeEvent,
 * then checks what the page does in return: the script it evaluates back into its web view, the
 * activities it starts, the views it changes and the system services it uses. A stub server rule
 * serves network calls. A separate OkHttp client talks to that server directly, to log in and to
 * download the images the page uploads. Every test builds a fresh page in open() and closes it in
 * close(). answer() pairs with nativeEvent by waiting for the getCommonData reply to one action.
 */
package com.jaldevel.app.component.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.Valvito.platform.modules.navigation.NavigationBar;
import com.blankj.utilcode.util.BarUtils;
import com.jaldevel.app.AppPage;
import com.jaldevel.app.R;
import com.jaldevel.module_main.Loops;
import com.jaldevel.module_main.network.Global;
import com.jaldevel.module_main.utils.MemCacheUtils;
import com.jaldevel.module_native.view.activity.ImgEditorActivity;
import com.jaldevel.module_native.view.activity.MultiPlayerActivity;
import com.jaldevel.module_native.view.activity.PreviewImgActivity;
import com.jaldevel.module_native.widget.MediaPlayerLayout;
import com.jaldevel.module_native.widget.MediaPlayerLayoutTest;
import com.jaldevel.server.StubServerRule;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Jobs 5 to 8: the page's media, player and phone calls through local.nativeEvent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageJobsTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    /**
     * Separate from the app's own client; it reaches only the stub server, for the login call and
     * for fetching uploaded images.
     */
    private final OkHttpClient client = new OkHttpClient();
    private AppPage page;

    @Before
    public void open() throws Exception {
        // Storage permissions are granted on the application before the page is built, so the page
        // already holds them for its first job.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        page = new AppPage();
    }

    @After
    public void close() {
        page.close();
        // Also clears the cached login, so a test that never calls logIn() does not start as the
        // user an earlier test logged in.
        MemCacheUtils.get().cleanLoginCache();
    }

    /** The page hands over the user the server logged in. */
    private void logIn() throws Exception {
        // Logs in at the stub's login path through the test client, then sends the same
        // credentials with the returned data.user object as the userInfo job, so the page holds
        // the user the server issued.
        JSONObject login = new JSONObject(client.newCall(new Request.Builder().url(Global.getEnvHost() + "v2/isvLogin-admin")
                .post(RequestBody.create(MediaType.get("application/json"), "{\"mobile\":\"13800000002\",\"password\":\"654321\"}"))
                .build()).execute().body().string());
        page.nativeEvent("userInfo", "{\"mobile\":\"13800000002\",\"password\":\"654321\",\"user\":"
                + login.getJSONObject("data").getJSONObject("user") + "}");
    }

    /** Waits for the page's getCommonData answer to action and gives its JSON. */
    private JSONObject answer(String action) throws Exception {
        // Polls until the last script the page evaluated names the action.
        Loops.until(() -> String.valueOf(page.js()).contains("\"action\":\"" + action + "\""));
        String js = page.js();
        // Evaluating an empty script replaces the recorded one, so a second answer() for the same
        // action waits for a new reply instead of matching this one.
        page.activity.wvWeb.evaluateJavascript("");
        assertTrue(js, js.startsWith("javascript:getCommonData("));
        // Strips the call wrapper: "javascript:getCommonData({...})" loses everything up to the
        // first '(' and also the final ')', which leaves "{...}" to parse.
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.length() - 1));
    }

    private Bitmap fetch(String url) throws Exception {
        byte[] bytes = client.newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        // decodeByteArray returns null when the bytes are not a decodable image, so a caller's
        // getWidth() fails on such a download.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Opens the editor the app started and completes it unchanged. */
    private void editAndComplete(String actionFrom) {
        // getNextStartedActivity consumes the intent, so a caller that must read its extras first
        // uses peekNextStartedActivity, as the snapShot test does.
        Intent intent = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(ImgEditorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(actionFrom, intent.getStringExtra("action_from"));
        Activity editor = Robolectric.buildActivity(ImgEditorActivity.class, intent).setup().get();
        FrameLayout img = editor.findViewById(R.id.fl_img);
        // The editor's frame must hold a child with a non-zero width before complete is pressed.
        Loops.until(() -> img.getChildCount() > 0 && img.getChildAt(0).getWidth() > 0);
        editor.findViewById(R.id.tv_complete).performClick();
    }

    @Test
    public void snapShotAndEditPictureUploadAndGiveTheUrl() throws Exception {
        logIn();
        // mediaPlay runs first so that a player is on screen for snapShot to capture.
        page.nativeEvent("mediaPlay", "{\"url\":\"rtmp://cam/1\",\"device\":{\"deviceId\":\"D2001\",\"channelNo\":\"1\",\"hasPtz\":true}}");
        // With isEdit false the snapshot is uploaded at once and answered with its url, under the
        // request's uid.
        page.nativeEvent("snapShot", "{\"isEdit\":false,\"waterMarkContent\":\"mark\",\"uid\":\"s1\",\"isPrivate\":false}");
        JSONObject shot = answer("snapShot");
        assertEquals("s1", shot.getString("uid"));
        String url = shot.getJSONObject("data").getString("url");
        Bitmap snap = fetch(url);
        // The unedited snapshot keeps the player's width in pixels.
        assertEquals(page.activity.mlPlayer.getWidth(), snap.getWidth());

        // With isEdit true the page opens the editor instead of answering, and passes uid and
        // isPrivate along as string extras.
        page.nativeEvent("snapShot", "{\"isEdit\":true,\"waterMarkContent\":\"mark\",\"uid\":\"s2\",\"isPrivate\":true}");
        // Peek rather than get, which leaves the intent for editAndComplete to take.
        Loops.until(() -> shadowOf(page.activity).peekNextStartedActivity() != null);
        Intent edit = shadowOf(page.activity).peekNextStartedActivity();
        assertEquals("s2", edit.getStringExtra("uid"));
        assertEquals("true", edit.getStringExtra("isPrivate"));
        editAndComplete("snapShot");
        // This reply arrives only after the editor completes, and its url must point at a
        // decodable image.
        assertTrue(fetch(answer("snapShot").getJSONObject("data").getString("url")).getWidth() > 0);

        // editPicture reopens the first snapshot by its url; completing without changes keeps its
        // width.
        page.nativeEvent("editPicture", "{\"imgUrl\":\"" + url + "\",\"waterMarkContent\":\"mark\"}");
        editAndComplete("editPicture");
        String edited = answer("editPicture").getJSONObject("data").getString("url");
        assertEquals(snap.getWidth(), fetch(edited).getWidth());

        // An empty imgUrl is refused with code 1 and the message below, and no editor is started.
        page.nativeEvent("editPicture", "{\"imgUrl\":\"\"}");
        JSONObject empty = answer("editPicture");
        assertEquals("imgUrl is empty", empty.getString("msg"));
        assertEquals(1, empty.getInt("code"));
        assertNull(shadowOf(page.activity).getNextStartedActivity());
    }

    private static void idle(int millis) {
        // Advances the main looper's clock by millis and runs every task that falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View v, int action) {
        // A one-pointer event at (5, 10) with down and event times of 0; only the action differs
        // between calls.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 10, 0));
    }

    @Test
    public void mediaPlayArrowsPtzAndClosePlayer() throws Exception {
        logIn();
        // channelNo 2 is sent so that the deviceMove script below can be checked to carry it.
        page.nativeEvent("mediaPlay", "{\"url\":\"rtmp://cam/1\",\"device\":{\"deviceId\":\"D2001\",\"channelNo\":\"2\",\"hasPtz\":true}}");
        assertTrue(page.js(), page.js().contains("\"code\":0"));
        MediaPlayerLayout player = page.activity.mlPlayer;
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("rtmp://cam/1", player.getMediaUrl());

        View left = player.findViewById(R.id.iv_left);
        // A down then an up on the left arrow; the last script must be deviceMove with direction
        // left, event up and the device fields from mediaPlay.
        touch(left, MotionEvent.ACTION_DOWN);
        touch(left, MotionEvent.ACTION_UP);
        assertEquals("javascript:deviceMove({\"direction\":\"left\",\"event\":\"up\",\"deviceId\":\"D2001\",\"channelNo\":\"2\"})", page.js());

        // Each button is off while the camera moves: start, then the stop 500 ms after its answer.
        for (int id : new int[]{R.id.iv_btm_scale, R.id.iv_btm_zoom}) {
            View button = player.findViewById(id);
            button.performClick();
            assertFalse(button.isEnabled());
            // Each poll advances the looper by 100 ms so the delayed stop can run; the loop ends
            // once the button is enabled again.
            Loops.until(() -> {
                idle(100);
                return button.isEnabled();
            });
        }
        // No toast was shown for either the start call or the stop call.
        assertEquals(0, ShadowToast.shownToastCount());

        page.nativeEvent("closePlayer", "{}");
        assertEquals(View.GONE, player.getVisibility());
    }

    @Test
    public void multiPlayTakesLiveAndPlayerData() throws Exception {
        // An empty url with two channels of one device: the page starts the multi-screen activity
        // with action player_multi_play instead of playing the stream itself.
        page.nativeEvent("multiPlay", "{\"url\":\"\",\"deviceList\":[{\"deviceId\":\"D1001\",\"channelNo\":\"1\",\"hasPtz\":true},"
                + "{\"deviceId\":\"D1001\",\"channelNo\":\"2\",\"hasPtz\":true}]}");
        Intent intent = shadowOf(page.activity).getNextStartedActivity();
        assertEquals("player_multi_play", intent.getAction());
        ActivityController<MultiPlayerActivity> multi = Robolectric.buildActivity(MultiPlayerActivity.class, intent).setup();
        // After 500 ms the new screen asks the page for stream urls through
        // getSplitScreenVideoUrls, which names each channel; channel 2 is checked here.
        idle(500);
        assertTrue(page.js(), page.js().startsWith("javascript:getSplitScreenVideoUrls(") && page.js().contains("\"channelNo\":\"2\""));

        // Four slots, two of them empty; with urls present, the fl_empty placeholder is hidden.
        page.nativeEvent("receivedLiveData", "{\"urlList\":[\"rtmp://cam/1\",\"rtmp://cam/2\",\"\",\"\"]}");
        assertEquals(View.GONE, multi.get().findViewById(R.id.fl_empty).getVisibility());
        multi.get().findViewById(R.id.ml_player2).performClick();
        idle(500);
        // Tapping the second player and waiting 500 ms leaves child 1 of the pager's parent
        // playing the second url.
        MediaPlayerLayout player = (MediaPlayerLayout) ((ViewGroup) multi.get().findViewById(R.id.vp_pager).getParent()).getChildAt(1);
        assertEquals("rtmp://cam/2", player.getMediaUrl());

        // Dragging the time axis makes the page call getVideoTime for channel 2; receivePlayerData
        // with isReplay then moves the same player onto the replay url.
        MediaPlayerLayoutTest.dragTimeAxis(player.getPlayerMenu());
        assertTrue(page.js(), page.js().startsWith("javascript:getVideoTime(") && page.js().contains("\"channelNo\":\"2\""));
        page.nativeEvent("receivePlayerData", "{\"url\":\"rtmp://replay/2\",\"isReplay\":true}");
        assertEquals("rtmp://replay/2", player.getMediaUrl());

        // Back on the multi-screen makes the page evaluate releaseLiveData(); idle(0) runs the
        // tasks already due at the current time.
        multi.get().onBackPressed();
        idle(0);
        assertEquals("javascript:releaseLiveData()", page.js());
        // The controller goes through pause, stop and destroy so the activity does not stay alive
        // into later tests.
        multi.pause().stop().destroy();
    }

    @Test
    public void phoneJobsAndTitleBarColour() throws Exception {
        // previewImage passes current as the current_index extra and the urls, in order, as
        // img_urls.
        page.nativeEvent("previewImage", "{\"current\":1,\"urls\":[\"https://a/1.jpg\",\"https://a/2.jpg\"]}");
        Intent preview = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(PreviewImgActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("current_index", -1));
        assertEquals("https://a/2.jpg", preview.getStringArrayListExtra("img_urls").get(1));

        page.nativeEvent("vibration", "{\"duration\":0}");
        // A duration of 0 still vibrates, for 200 ms.
        assertEquals(200, shadowOf((Vibrator) page.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // With needDialog true the page asks first; confirming dials "tel:" plus the code plus the
        // number, so 86 and 13800000001 give tel:8613800000001.
        page.nativeEvent("showCallMenu", "{\"code\":\"86\",\"phoneNumber\":\"13800000001\",\"needDialog\":true}");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Intent dial = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:8613800000001", dial.getDataString());

        ShadowSensorManager sensors = shadowOf((SensorManager) page.activity.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Registering an accelerometer on the shadow manager lets watchShake find one, and lets
        // the test push readings to its listener.
        sensors.addSensor(accelerometer);
        page.nativeEvent("watchShake", "{\"isOpen\":true}");
        // Readings with x at 70 and gravity on z; five of them must make the page evaluate a
        // script containing "success".
        SensorEvent strong = SensorEventBuilder.newBuilder(accelerometer, new float[]{70, 0, 9.8f}).build();
        for (int shake = 0; shake < 2; shake++) {
            // The recorded script is cleared before each round, so the second "success" has to
            // come from the second shake.
            page.activity.wvWeb.evaluateJavascript("");
            for (int i = 0; i < 5; i++) sensors.sendSensorEventToListeners(strong);
            assertTrue(String.valueOf(page.js()), String.valueOf(page.js()).contains("success"));
            // Between rounds the looper advances 400 ms and the thread sleeps 600 ms, so about a
            // second passes on both clocks before the next shake.
            idle(400);
            Thread.sleep(600);
        }
        page.nativeEvent("watchShake", "{\"isOpen\":false}");

        page.nativeEvent("toWeChat", "{}");
        // No app in the test environment answers this job, so the page shows its custom toast with
        // the not-found text in tv_msg.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg);
        assertEquals(page.activity.getString(R.string.not_found_wechat_text), toast.getText().toString());

        NavigationBar bar = page.activity.titleBar;
        // The title is read as child 1 of the navigation bar.
        TextView title = (TextView) bar.getChildAt(1);
        // The dark #1E3C78 tints both the bar and the status-bar view tagged TAG_STATUS_BAR, makes
        // the title white and turns status-bar light mode off; the light #F0F0F0 below makes the
        // title black and turns light mode on.
        page.nativeEvent("setTitleBarColor", "{\"backgroundColor\":\"#1E3C78\"}");
        View statusBar = page.activity.getWindow().getDecorView().findViewWithTag("TAG_STATUS_BAR");
        assertEquals(0xFF1E3C78, bar.getBackgroundColor());
        assertEquals(0xFF1E3C78, ((ColorDrawable) statusBar.getBackground()).getColor());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertFalse(BarUtils.isStatusBarLightMode(page.activity));
        page.nativeEvent("setTitleBarColor", "{\"backgroundColor\":\"#F0F0F0\"}");
        assertEquals(Color.BLACK, title.getCurrentTextColor());
        assertTrue(BarUtils.isStatusBarLightMode(page.activity));

        LocationManager location = (LocationManager) page.activity.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, getLocation replies with code 1 and opens the location settings
        // screen.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        page.nativeEvent("getLocation", "{\"uid\":\"l1\"}");
        assertEquals(1, answer("getLocation").getInt("code"));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(page.activity).getNextStartedActivity().getAction());

        // A call this app does not know, made while locating, leaves the pending answer its uid.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        page.nativeEvent("getLocation", "{\"uid\":\"l2\"}");
        page.nativeEvent("scanCode", "{}");
        // A GPS fix stamped with the current wall time and elapsed time.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Up to 300 rounds, each of 100 ms looper time and a 100 ms sleep, so about 30 s on both
        // clocks; the fix is fed until a getLocation reply appears.
        for (int i = 0; i < 300 && !String.valueOf(page.js()).contains("getLocation"); i++) {
            shadowOf(location).simulateLocation(fix);
            idle(100);
            Thread.sleep(100);
        }
        // The reply carries l2, the uid of the pending location request, even though scanCode was
        // sent after it.
        assertEquals("l2", answer("getLocation").getString("uid"));
    }
}
