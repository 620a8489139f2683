/*
 * Drives MultiPlayerActivity under Robolectric and checks what it shows and which local messages
 * it sends. Before each test, this class registers itself on the global message helper for four
 * actions and records every message it receives, so assertions read the newest entries of that
 * list. It unregisters after each test. Each test builds the activity from an intent that carries
 * an action and a MultiPlayerParams extra, then advances the main looper with idle so posted work
 * runs. The paging test answers live URL requests by sending RECEIVE_LIVE_URL messages itself.
 */
package com.jaldevel.module_native.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldevel.module_main.application.MainApplication;
import com.jaldevel.module_main.msg.GlobalMsgHelper;
import com.jaldevel.module_main.msg.LocalMsg;
import com.jaldevel.module_main.msg.OnMsgReceiveListener;
import com.jaldevel.module_native.R;
import com.jaldevel.module_native.bean.DeviceBean;
import com.jaldevel.module_native.bean.MultiPlayerParams;
import com.jaldevel.module_native.widget.MediaPlayerLayout;
import com.jaldevel.module_native.widget.MediaPlayerLayoutTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MultiPlayerActivityTest implements OnMsgReceiveListener {
    /**
     * Suffixes of the actions that are recorded; listen and stop add the same namespace prefix to
     * each, so both loops must share this list.
     */
    private static final String[] ACTIONS = {"REQUEST_LIVE_URL", "REQUEST_PLAYER_PROGRESS", "NOTIFY_PLAYER_PROGRESS", "RELEASE_LIVE_DATA"};
    /**
     * Every recorded message in arrival order; the tests read its tail, so only the order of the
     * last entries is checked.
     */
    private final List<LocalMsg> sent = new ArrayList<>();

    @Override
    public void onReceive(LocalMsg msg) {
        sent.add(msg);
    }

    @Before
    public void listen() {
        // Runs before the test method builds the activity, so messages sent during the activity's
        // setup are recorded too.
        for (String a : ACTIONS) GlobalMsgHelper.get().register("com.jaldevel.notification.action." + a, this);
    }

    @After
    public void stop() {
        // Unregisters exactly the names listen registered, so this instance stops collecting once
        // its test ends.
        for (String a : ACTIONS) GlobalMsgHelper.get().unRegister("com.jaldevel.notification.action." + a, this);
    }

    /**
     * Every test device gets "1" as its second constructor argument and has hasPtz set.
     */
    private static DeviceBean device(String id) {
        DeviceBean d = new DeviceBean(id, "1");
        d.hasPtz = true;
        return d;
    }

    /**
     * Runs the full setup lifecycle with the given intent action and params under
     * "multi_player_bean"; either may be null, as the last test passes both.
     */
    private static MultiPlayerActivity start(String action, MultiPlayerParams params) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiPlayerActivity.class)
                .setAction(action).putExtra("multi_player_bean", params);
        return Robolectric.buildActivity(MultiPlayerActivity.class, intent).setup().get();
    }

    /**
     * Advances the paused main looper by the given time and runs each task due by then; idle(0)
     * runs only tasks that are already due.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void fullScreenPlaysTheDeviceAndReportsOnExit() {
        // The player_full_screen action with a URL and a device shows the single player and hides
        // the pager.
        MultiPlayerActivity activity = start("player_full_screen", new MultiPlayerParams("rtmp://cam/1", device("d1"), false, new ArrayList<>()));
        idle(0);
        assertEquals(View.VISIBLE, activity.mlPlayer.getVisibility());
        assertEquals(View.GONE, activity.vpPager.getVisibility());
        assertEquals("rtmp://cam/1", activity.mlPlayer.getMediaUrl());

        // A drag on the time axis makes the activity send REQUEST_PLAYER_PROGRESS; play_time must
        // match two digits, a colon, a digit and a zero, e.g. 12:30, and device_id holds the whole
        // DeviceBean.
        MediaPlayerLayoutTest.dragTimeAxis(activity.mlPlayer.getPlayerMenu());
        LocalMsg progress = sent.get(sent.size() - 1);
        assertTrue(progress.getAction().endsWith("REQUEST_PLAYER_PROGRESS"));
        assertTrue(((String) progress.get("play_time")).matches("\\d\\d:\\d0"));
        assertEquals("d1", ((DeviceBean) progress.get("device_id")).deviceId);

        // On exit, the second-to-last message carries media_url and the last is RELEASE_LIVE_DATA,
        // and the activity is finishing.
        activity.mlPlayer.findViewById(R.id.iv_right_exit).performClick();
        idle(0);
        assertEquals("rtmp://cam/1", sent.get(sent.size() - 2).get("media_url"));
        assertTrue(sent.get(sent.size() - 1).getAction().endsWith("RELEASE_LIVE_DATA"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void multiModePagesFourDevicesAndPlaysOneFullScreen() {
        // Five devices, no action and an empty URL select the paged view: with four slots per
        // page, page one holds d1 to d4 and page two holds d5.
        ArrayList<DeviceBean> devices = new ArrayList<>();
        for (int i = 1; i <= 5; i++) devices.add(device("d" + i));
        MultiPlayerActivity activity = start(null, new MultiPlayerParams("", null, false, devices));
        // After 500 ms the first REQUEST_LIVE_URL has been sent with the first page's devices, so
        // index 3 is d4; the empty overlay stays until URLs arrive.
        idle(500);
        assertEquals(View.VISIBLE, activity.vpPager.getVisibility());
        assertEquals(View.GONE, activity.mlPlayer.getVisibility());
        LocalMsg request = sent.get(sent.size() - 1);
        assertTrue(request.getAction().endsWith("REQUEST_LIVE_URL"));
        assertEquals("d4", ((List<DeviceBean>) request.get("device_ids")).get(3).deviceId);
        assertEquals(View.VISIBLE, activity.flEmpty.getVisibility());

        // The four URLs fill slots 1 to 4 in order, so slot 3 later opens with u3.
        GlobalMsgHelper.get().sendLocalMsg(new LocalMsg("com.jaldevel.notification.action.RECEIVE_LIVE_URL")
                .put("live_urls", new ArrayList<>(Arrays.asList("u1", "u2", "u3", "u4"))));
        idle(0);
        assertEquals(View.GONE, activity.flEmpty.getVisibility());
        // The pager's first child is a RecyclerView of pages (cast below), and its first child is
        // the first page.
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.vpPager.getChildAt(0)).getChildAt(0);
        MediaPlayerLayout slot = page.findViewById(R.id.ml_player1);
        assertTrue(slot.isPlaying());
        // Tapping a slot opens the full-screen player with that slot's URL.
        page.findViewById(R.id.ml_player3).performClick();
        idle(500);
        assertEquals(View.VISIBLE, activity.mlPlayer.getVisibility());
        assertEquals("u3", activity.mlPlayer.getMediaUrl());

        // Returning to the paged view leaves slot 1 playing, so switching modes does not stop the
        // pager's players.
        activity.mlPlayer.findViewById(R.id.iv_right_multi).performClick();
        idle(500);
        assertEquals(View.VISIBLE, activity.vpPager.getVisibility());
        assertTrue(slot.isPlaying());
        // The next page triggers a new request: d5 comes first and null marks a slot with no
        // device.
        activity.ivNext.performClick();
        idle(500);
        List<DeviceBean> second = (List<DeviceBean>) sent.get(sent.size() - 1).get("device_ids");
        assertEquals("d5", second.get(0).deviceId);
        assertNull(second.get(1));
        // The last page's empty slot, tapped before the urls arrive, opens the player as well.
        RecyclerView pages = (RecyclerView) activity.vpPager.getChildAt(0);
        // Adapter position 1 is the second page; its slot 2 has no device, but a tap still opens
        // the full-screen player.
        pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ml_player2).performClick();
        idle(500);
        assertEquals(View.VISIBLE, activity.mlPlayer.getVisibility());
        activity.mlPlayer.findViewById(R.id.iv_right_multi).performClick();
        idle(500);
        // Empty strings mark slots with no URL, so only the first slot of page two plays u5.
        GlobalMsgHelper.get().sendLocalMsg(new LocalMsg("com.jaldevel.notification.action.RECEIVE_LIVE_URL")
                .put("live_urls", new ArrayList<>(Arrays.asList("u5", "", "", ""))));
        idle(0);
        MediaPlayerLayout fifth = pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ml_player1);
        assertTrue(fifth.isPlaying());

        // Back stops the pager's players as it closes.
        activity.onBackPressed();
        // Back sends NOTIFY_PLAYER_PROGRESS and then RELEASE_LIVE_DATA as the last two messages.
        idle(0);
        assertTrue(sent.get(sent.size() - 2).getAction().endsWith("NOTIFY_PLAYER_PROGRESS"));
        assertTrue(sent.get(sent.size() - 1).getAction().endsWith("RELEASE_LIVE_DATA"));
        assertTrue(activity.isFinishing());
        assertFalse(fifth.isPlaying());
    }

    @Test
    public void refreshWithoutParametersPlaysNothing() {
        // With no action and no params the single player is shown, and refresh leaves its URL
        // empty without throwing.
        MultiPlayerActivity activity = start(null, null);
        idle(0);
        assertEquals(View.VISIBLE, activity.mlPlayer.getVisibility());
        activity.mlPlayer.findViewById(R.id.iv_right_refresh).performClick();
        idle(500);
        assertEquals("", activity.mlPlayer.getMediaUrl());
    }
}
