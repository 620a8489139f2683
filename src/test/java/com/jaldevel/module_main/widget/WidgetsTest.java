/*
 * Drives the module's custom views, dialog, notification helper and permission helper inside an
 * AppCompatActivity under Robolectric. Each test clicks child views and checks text, visibility,
 * input types and callbacks. Listeners append tags to one shared calls list, so each check on
 * calls.toString() fixes both which callbacks ran and in what order. Timed behaviour is advanced
 * through the main looper's shadow rather than real waiting, and the permission test waits on its
 * asynchronous steps with Loops.until.
 */
package com.jaldevel.module_main.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldevel.module_main.Loops;
import com.jaldevel.module_main.R;
import com.jaldevel.module_main.application.MainApplication;
import com.jaldevel.module_main.utils.PermissionManager;
import com.jaldevel.module_main.utils.PermissionStateListener;
import com.jaldevel.module_main.widget.dialog.AppNotifyDialog;
import com.jaldevel.module_main.widget.maincolor.XTabLayoutMainColor;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class WidgetsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own activity and
     * calls list; setup() moves the activity through to resumed before views are built against it.
     */
    final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    final List<String> calls = new ArrayList<>();

    @Test
    public void inputEditLayoutClearsShowsThePasswordAndCountsDown() {
        // A default InputEditLayout shows its right icon only while it holds text; clicking the
        // icon clears the text and hides the icon as INVISIBLE, not GONE.
        InputEditLayout account = new InputEditLayout(activity);
        account.setContentText("13800000000");
        assertEquals(View.VISIBLE, account.ivRight.getVisibility());
        account.ivRight.performClick();
        assertEquals("", account.getContent());
        assertEquals(View.INVISIBLE, account.ivRight.getVisibility());

        // input_type 3 gives the password style, where the right icon switches between visible and
        // masked password input types and leaves the text as it was.
        InputEditLayout password = new InputEditLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.input_type, "3").build());
        password.setContentText("secret");
        password.ivRight.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.etContent.getInputType());
        password.ivRight.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.etContent.getInputType());
        assertEquals("secret", password.getContent());

        InputEditLayout code = new InputEditLayout(activity);
        code.setVerifyCodeItemStyle();
        code.startCountDown();
        // With no time advanced the label already reads 59s and the button is disabled; 58 more
        // seconds bring it to 1s, and the last second restores Get code and enables the button
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("59s", code.tvRight.getText().toString());
        assertFalse(code.tvRight.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertEquals("1s", code.tvRight.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Get code", code.tvRight.getText().toString());
        assertTrue(code.tvRight.isEnabled());
    }

    @Test
    public void listCountLayoutEditsAndSelectsAll() {
        ListCountLayout count = new ListCountLayout(activity);
        CheckBox all = count.findViewById(R.id.cb_check);
        count.setLeftCheckClickListener(v -> calls.add("all " + all.isChecked()));
        count.setRightTextOnClickListener(v -> calls.add("right"));
        // The two isEditStatus calls alternate modes: with 3 the select-all box appears with
        // Selected: 3 and Done, and with 12 the layout returns to All: 12 and Edit and hides the
        // box.
        count.isEditStatus("3");
        assertEquals(View.VISIBLE, all.getVisibility());
        assertEquals("Selected: 3", count.tvLeft.getText().toString());
        assertEquals("Done", count.tvRight.getText().toString());
        // The select-all listener sees the box already checked and records all true; clicking the
        // right text runs its own listener and leaves the box unchecked.
        all.performClick();
        count.tvRight.performClick();
        assertFalse(all.isChecked());
        count.isEditStatus("12");
        assertEquals("All: 12", count.tvLeft.getText().toString());
        assertEquals("Edit", count.tvRight.getText().toString());
        assertEquals(View.GONE, all.getVisibility());
        assertEquals("[all true, right]", calls.toString());
    }

    @Test
    public void notifyDialogConfirmCallsBackAndCancelOnlyCloses() {
        AppNotifyDialog dialog = new AppNotifyDialog(activity);
        dialog.setContentTitle("Notice");
        dialog.setOnConFirmClickListener(v -> calls.add("confirm"));
        dialog.show();
        // Confirm both runs the listener and dismisses the dialog.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        // Cancel only dismisses, which is why calls ends with confirm alone.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[confirm]", calls.toString());
    }

    @Test
    public void titleBarHandsOnItsClicks() {
        TitleBar bar = new TitleBar(activity, null);
        bar.setOnLeftClickListener(v -> calls.add("left"));
        bar.setOnTitleLongClickListener(v -> calls.add("title"));
        // The left icon's click and the title's long click each reach their own listener, in that
        // order.
        bar.ivLeft.performClick();
        bar.tvTitle.performLongClick();
        assertEquals("[left, title]", calls.toString());
    }

    @Test
    public void notificationTapDeliversItsBroadcast() {
        Context app = activity.getApplication();
        // The receiver on the application context records the msg extra and whether the delivered
        // intent carries a push_request_code above zero, which the helper is expected to add.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                calls.add(intent.getStringExtra("msg") + " " + (intent.getIntExtra("push_request_code", -1) > 0));
            }
        }, new IntentFilter("tap"));
        new AppNotification(app).sendNotification("Title", "Body", new Intent("tap").putExtra("msg", "hello"));
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("Title", shadowOf(posted.get(0)).getContentTitle().toString());
        try {
            // send() declares PendingIntent.CanceledException; it is rethrown as an AssertionError
            // so the test fails instead of hiding it.
            posted.get(0).contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The broadcast is delivered through the main looper, so the looper is idled before calls
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[hello true]", calls.toString());

        // Posted under their own ids, two notifications keep their own taps.
        AppNotification notification = new AppNotification(app);
        notification.sendNotification(5, "Five", "Body", new Intent("tap").putExtra("msg", "five"));
        notification.sendNotification(6, "Six", "Body", new Intent("tap").putExtra("msg", "six"));
        try {
            // Only id 5 is tapped, so calls gains five true; if the second post had taken over the
            // first one's intent, this tap would record six instead.
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(5).contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[hello true, five true]", calls.toString());
    }

    @Test
    public void tabLayoutKeepsAColourOtherThanTheMainColour() {
        XTabLayoutMainColor tabs = new XTabLayoutMainColor(activity);
        // The red ColorDrawable set after construction must still be the background when read
        // back, so the layout's own colouring must not replace it.
        tabs.setBackgroundColor(Color.RED);
        assertEquals(Color.RED, ((ColorDrawable) tabs.getBackground()).getColor());
    }

    @Test
    public void permissionManagerAnswersGrantedAndDenied() {
        Application app = activity.getApplication();
        PermissionStateListener listener = new PermissionStateListener() {
            public void onGranted() {
                calls.add("granted");
            }

            public void onDenied() {
                calls.add("denied");
            }
        };
        // CAMERA is granted before the first check, so that check can only answer granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionManager.checkPermissions(activity, listener, Manifest.permission.CAMERA);
        // Refused by the user in AndPermission's own request screen, reached through its bridge service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                Robolectric.buildService(BridgeService.class).create().get().onBind(new Intent()));
        PermissionManager.checkPermissions(activity, listener, Manifest.permission.RECORD_AUDIO);
        // The request screen may start after checkPermissions returns, so the test waits for a
        // recorded activity start and then builds BridgeActivity from that intent.
        Loops.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        BridgeActivity ask = Robolectric.buildActivity(BridgeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // A DENIED result for RECORD_AUDIO must reach the listener as onDenied; the wait covers
        // that callback arriving later.
        ask.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        Loops.until(() -> calls.size() == 2);
        assertEquals("[granted, denied]", calls.toString());
    }

    @Test
    public void emptyLayoutTakesItsTextColour() {
        // text_color given as the ARGB string #FF0000FF must reach the empty-state text view as
        // the int 0xFF0000FF.
        EmptyLayout empty = new EmptyLayout(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.text_color, "#FF0000FF").build());
        assertEquals(0xFF0000FF, empty.tvEmpty.getCurrentTextColor());
    }
}
