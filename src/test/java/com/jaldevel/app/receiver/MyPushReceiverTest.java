/*
 * Checks that a push broadcast handled while MainActivity is in the background posts one
 * notification and raises the launcher badge. It then checks that tapping the notification opens
 * SplashActivity, hands the message url and id to MainActivity's web view through getParams, and
 * clears both the badge and the notification. badge() reads the count from the latest badge
 * broadcast the application sent.
 */
package com.jaldevel.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.jaldevel.app.AppPage;
import com.jaldevel.app.view.activity.MainActivity;
import com.jaldevel.app.view.activity.SplashActivity;
import com.jaldevel.app.utils.BadgeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyPushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private int badge() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Scans the sent broadcasts from newest to oldest and returns badge_count from the first
        // badge update; the result is -1 when none was sent or that extra is missing.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (BadgeUtils.ACTION_BADGE_COUNT_UPDATE.equals(sent.get(i).getAction())) return sent.get(i).getIntExtra("badge_count", -1);
        }
        return -1;
    }

    @Test
    public void notificationRaisesTheBadgeAndItsTapGivesThePageTheMessage() throws Exception {
        // utilcode counts started activities in a static: forget those of earlier tests.
        Class<?> lifecycle = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
        Field instance = lifecycle.getDeclaredField("INSTANCE"), started = lifecycle.getDeclaredField("mForegroundCount");
        instance.setAccessible(true);
        started.setAccessible(true);
        started.set(instance.get(null), 0);
        // MainActivity is created, then paused and stopped, so it exists but is not in the
        // foreground when the push arrives.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        // The count is a static that survives across tests, so it is reset to make the expected
        // badge exactly 1.
        MyPushReceiver.BADGE_COUNT = 0;
        HashMap<String, String> extra = new HashMap<>();
        extra.put("messageType", "2");
        extra.put("messageUrl", "https://h5.shop.example/#/msg/7");
        extra.put("messageId", "7");
        new MyPushReceiver().onReceive(app, new Intent("push.NOTIFICATION").putExtra("title", "Patrol")
                .putExtra("summary", "Store East checked").putExtra("extraMap", extra));
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Patrol", shadowOf(posted.get(0)).getContentTitle());
        assertEquals(1, badge());

        // The tap is replayed by handing the click receiver the intent saved in the notification's
        // content PendingIntent.
        new NotificationClickReceiver().onReceive(app, shadowOf(posted.get(0).contentIntent).getSavedIntent());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Lets the pending hand-off run before the web view's last script is read.
        AppPage.idle();
        assertEquals("javascript:getParams({\"message_url\":\"https://h5.shop.example/#/msg/7\",\"message_id\":\"7\"})",
                shadowOf(main.get().wvWeb).getLastEvaluatedJavascript());
        // After the tap the badge is back at 0 and no notification remains.
        assertEquals(0, badge());
        assertEquals(0, notifications.size());
        main.destroy();
    }
}
