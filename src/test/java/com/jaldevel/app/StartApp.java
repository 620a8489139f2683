package com.jaldevel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaldevel.app.view.activity.MainActivity;
import com.jaldevel.module_main.Loops;
import com.jaldevel.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/*
 * Starts the app as Android does from its launcher, with the stand-in server running: MyApplication,
 * the launcher activity (SplashActivity: on a first start the privacy dialog, agreed), then
 * MainActivity after the delay. Prints what the screen shows and writes target/start.png.
 * Run: mvn -B -q test -Dtest=StartApp (the suite leaves it out: surefire takes *Test classes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule public StubServerRule server = new StubServerRule();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        System.out.println("Started " + app.getClass().getSimpleName() + ", then " + splash.getClass().getSimpleName());
        Dialog policy = ShadowDialog.getLatestDialog();
        if (policy != null && policy.isShowing()) {
            System.out.println("Privacy dialog: " + ((TextView) policy.findViewById(R.id.tv_policy)).getText() + " -> agree");
            policy.findViewById(R.id.btn_confirm).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The update check answers from the stand-in server; its dialog shows over the page.
        Loops.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        System.out.println("Screen: " + main.getClass().getSimpleName() + ", title: " + main.getTitle()
                + ", page: " + shadowOf(main.wvWeb).getLastLoadedUrl());
        System.out.println("Update dialog: " + ((TextView) update.findViewById(R.id.tv_dl_update_mag)).getText());
        View screen = main.getWindow().getDecorView(), dialog = update.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        screen.draw(canvas);
        canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
        dialog.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png (" + shot.getWidth() + "x" + shot.getHeight() + ")");
    }
}
