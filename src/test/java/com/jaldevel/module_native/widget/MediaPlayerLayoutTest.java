/*
 * Exercises MediaPlayerLayout inside a bare Robolectric Activity. The first test covers preparing
 * a URL, the loading view, the state and arrow listeners, the menu's tap toggle and its 5 s
 * auto-hide, time-axis scrolling, and the retry after a player IO error. Touch events are built by
 * hand with fixed times and sent straight to views, and the paused main looper is idled to run
 * posted work. MultiPlayerActivityTest calls dragTimeAxis to drive the same gesture on its player.
 * The second test checks that a player with a queued menu hide can still be garbage-collected.
 */
package com.jaldevel.module_native.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jaldevel.module_main.application.MainApplication;
import com.jaldevel.module_native.R;
import com.jaldevel.module_native.media.PlayerDataProvider;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MediaPlayerLayoutTest {

    /**
     * Sends one synthetic event at y = 10 with the given x and event time; its down time is always
     * 0.
     */
    private static void touch(View v, int action, float x, long time) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 10, 0));
    }

    /** Drags the time axis left and lets it come to rest. */
    public static void dragTimeAxis(PlayerMenuLayout menu) {
        // Ten 20 px moves 100 ms apart take x from 600 to 400 over one second, scrolling the axis
        // left; the 2 s idle lets the scroll settle and its stop callback run.
        long t = SystemClock.uptimeMillis();
        touch(menu.rvBtmMenu, MotionEvent.ACTION_DOWN, 600, t);
        for (int i = 1; i <= 10; i++) touch(menu.rvBtmMenu, MotionEvent.ACTION_MOVE, 600 - 20 * i, t + 100 * i);
        touch(menu.rvBtmMenu, MotionEvent.ACTION_UP, 400, t + 1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void playsShowsMenuArrowsAndTimeAxis() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // is_full_screen_menu=true picks the full-screen menu, which has the arrows and the time
        // axis used below.
        MediaPlayerLayout player = new MediaPlayerLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.is_full_screen_menu, "true").build());
        activity.setContentView(player, new ViewGroup.LayoutParams(1200, 600));
        List<String> events = new ArrayList<>();
        player.setOnPlayerStateListener(new MediaPlayerLayout.OnPlayerStateListener() {
            @Override
            public void onComplete() {
                events.add("complete");
            }

            @Override
            public void onError() {
                events.add("error");
            }
        });
        player.prepare("rtmp://cam/1");
        // The loading view is shown at once and no callback has run yet; only idling the looper
        // hides it and reports complete, so complete here marks a finished prepare.
        assertEquals(View.VISIBLE, player.rlLoading.getVisibility());
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, player.rlLoading.getVisibility());
        assertEquals("[complete]", events.toString());
        assertTrue(player.isPlaying());
        PlayerMenuLayout menu = player.getPlayerMenu();
        assertEquals(View.VISIBLE, menu.getVisibility());

        // A tap on the shown menu hides it, a second tap shows it, and it hides itself after 5 s.
        player.spView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, menu.getVisibility());
        player.spView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Five seconds reach the auto-hide queued when the second tap showed the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, menu.getVisibility());

        player.setOnArrowClickListener(new PlayerMenuLayout.OnArrowClickListener() {
            @Override
            public void onUpClick(String event) {
                events.add("up " + event);
            }

            @Override
            public void onDownClick(String event) {
                events.add("down " + event);
            }

            @Override
            public void onLeftClick(String event) {
                events.add("left " + event);
            }

            @Override
            public void onRightClick(String event) {
                events.add("right " + event);
            }
        });
        // One press and release on the left arrow give two events, "down" then "up".
        touch(menu.ivLeft, MotionEvent.ACTION_DOWN, 5, 0);
        touch(menu.ivLeft, MotionEvent.ACTION_UP, 5, 0);
        assertEquals("[complete, left down, left up]", events.toString());

        // Dragging the time axis reports, once it stops, the time of the node under the cursor.
        menu.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        menu.setOnTimeAxisScrollListener(time -> events.add("time " + time));
        dragTimeAxis(menu);
        // The node under the cursor foot's right edge is looked up at y 0, and its adapter
        // position is taken modulo 144 to index the time-axis data; for example, position 300 maps
        // to 12.
        View under = menu.rvBtmMenu.findChildViewUnder(menu.tvBtmCursorFoot.getRight(), 0);
        int node = menu.rvBtmMenu.getChildAdapterPosition(under) % 144;
        assertEquals("time " + PlayerDataProvider.getTimeAxisData().get(node).time, events.get(events.size() - 1));

        // An internal IO error from the player re-prepares the same URL a second later.
        Field engine = SuperPlayerView.class.getDeclaredField("listener");
        engine.setAccessible(true);
        ((SuperPlayerView.OnPlayerEventListener) engine.get(player.spView)).onPlayError(537395205, "io");
        // The error is reported at once and playback stops; after the one-second retry, complete
        // fires again for the same URL.
        assertEquals("error", events.get(events.size() - 1));
        assertFalse(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("complete", events.get(events.size() - 1));
        assertEquals("rtmp://cam/1", player.getMediaUrl());
    }

    /**
     * Builds the player inside a helper so the caller's frame holds no strong reference to it;
     * preparing shows the menu, which queues its delayed hide.
     */
    private static WeakReference<MediaPlayerLayout> playerShowingItsMenu() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaPlayerLayout player = new MediaPlayerLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.is_full_screen_menu, "true").build());
        player.prepare("rtmp://cam/1");
        shadowOf(Looper.getMainLooper()).idle();
        return new WeakReference<>(player);
    }

    @Test
    public void aCollectedPlayerDropsItsQueuedHide() {
        WeakReference<MediaPlayerLayout> player = playerShowingItsMenu();
        // System.gc() is only a request, so it is repeated up to ten times until the reference
        // clears.
        for (int i = 0; i < 10 && player.get() != null; i++) System.gc();
        assertNull(player.get());
        // The player was collected while its 5 s hide was still queued, so that task cannot hold
        // it strongly; running the task now must finish without error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
