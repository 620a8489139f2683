/*
 * Drives AudioService only through EventBus commands and checks the AUDIO_MODULE_ events it posts
 * back. Robolectric's ShadowMediaPlayer supplies a 120-second track for one URL and an IOException
 * for another, and it asserts on any call that the player's state forbids. Progress is found by
 * polling the collected events, while each command's reply must already be there when post
 * returns. The test ends by destroying the service and checking that the player reached END.
 */
package com.Valvito.platform.modules.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.Valvito.platform.PlatformApplication;
import com.Valvito.platform.model.MessageModel;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioServiceTest {
    /**
     * Copy-on-write, so iteration in progressAt stays valid if an event is added at the same time.
     */
    private final List<MessageModel> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(MessageModel model) {
        // Only this module's events are kept, so commands and other traffic don't fill the list.
        if (model.messageType.startsWith("AUDIO_MODULE_")) events.add(model);
    }

    /**
     * Polls up to 40 times, 50 ms apart (about two seconds), for a PlayProgress at exactly this
     * position in milliseconds, and fails if none arrives.
     */
    private PlayProgress progressAt(long position) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            for (MessageModel m : events) {
                if (m.obj instanceof PlayProgress && ((PlayProgress) m.obj).position == position) return (PlayProgress) m.obj;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no progress at " + position);
    }

    /**
     * Posts a command and requires the expected reply type to be collected by the time post
     * returns, then clears the list for the next step.
     */
    private void post(String type, Object obj, String expected) {
        EventBus.getDefault().post(new MessageModel<>(type, obj));
        assertTrue(expected, events.stream().anyMatch(m -> m.messageType.equals(expected)));
        events.clear();
    }

    @Test
    public void commandsOverEventBusDrivePlaybackAndReportProgress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlatformApplication.init(app);
        String url = "https://media.jaldevel.example/alarm.mp3";
        // A 120000 ms duration with no preparation delay, so 30 seconds of clock is a quarter of
        // the track.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(120000, 0));
        String offline = "https://media.jaldevel.example/offline.mp3";
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(offline)), new IOException("network is down"));
        // As on a device, a call that the player's state does not allow throws.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Keeps the shadow of the service's player so its state can be checked after destroy.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            player[0] = shadow;
        });
        ServiceController<AudioService> service = Robolectric.buildService(AudioService.class).create().startCommand(0, 1);
        EventBus.getDefault().register(this);

        post(AudioService.AUDIO_SERVICE_PLAY, url, "AUDIO_MODULE_ON_PLAY");
        // Advancing the Robolectric clock moves the shadow player's position; 30000 / 120000 gives
        // progress 0.25.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        PlayProgress progress = progressAt(30000);
        assertEquals(0.25, progress.progress, 0);
        assertEquals(120000, progress.duration);
        // The seek position is a string of milliseconds; idling the main looper lets the seek
        // finish, after which progress is 90000 / 120000 = 0.75.
        EventBus.getDefault().post(new MessageModel<>(AudioService.AUDIO_SERVICE_SEEK, "90000"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.75, progressAt(90000).progress, 0);

        post(AudioService.AUDIO_SERVICE_PAUSE, null, "AUDIO_MODULE_ON_PAUSE");
        post(AudioService.AUDIO_SERVICE_RESUME, null, "AUDIO_MODULE_ON_PLAY");
        post(AudioService.AUDIO_SERVICE_STOP, null, "AUDIO_MODULE_ON_STOP");
        // The offline source throws on setDataSource, and no on-play event may follow it.
        service.get().play(offline);
        assertFalse(events.stream().anyMatch(m -> m.messageType.equals("AUDIO_MODULE_ON_PLAY")));
        EventBus.getDefault().unregister(this);
        service.destroy();
        // Destroying the service must leave the player released.
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }
}
