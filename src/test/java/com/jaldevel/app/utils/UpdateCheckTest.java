/*
 * Runs MainActivity against the stub server's version check and follows the update dialog.
 * Downloading saves the package in the cache directory and starts an installer intent. A download
 * made after the server stops ends in an error toast with the progress dialog closed. A version of
 * 31 shows no dialog. start() is the shared entry: it waits for the app's Retrofit calls to finish
 * before it looks for a dialog.
 */
package com.jaldevel.app.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.jaldevel.app.AppPage;
import com.jaldevel.app.R;
import com.jaldevel.module_main.Loops;
import com.jaldevel.module_main.network.RetrofitHelper;
import com.jaldevel.server.StubServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Rule public StubServerRule server = new StubServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private AppPage page;

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Starts MainActivity and waits until its update check has been answered. */
    private Dialog start() throws Exception {
        page = new AppPage();
        // The api object is a Retrofit proxy whose invocation handler is an inner class of
        // Retrofit; its this$0 field leads back to the Retrofit instance, and from there to the
        // OkHttp dispatcher.
        Retrofit retrofit = (Retrofit) field(Proxy.getInvocationHandler(field(RetrofitHelper.get(), "api")), "this$0");
        Dispatcher calls = ((OkHttpClient) retrofit.callFactory()).dispatcher();
        // Waits until no call is in flight, then idles the main looper so the response callback
        // runs before the latest dialog is read; the result is null if no dialog was shown.
        Loops.until(() -> calls.runningCallsCount() == 0);
        AppPage.idle();
        return ShadowDialog.getLatestDialog();
    }

    @After
    public void close() {
        page.close();
    }

    @Test
    public void newerVersionShowsTheDialogAndDownloadHandsTheApkToTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Dialog dialog = start();
        dialog.findViewById(R.id.tv_dl_update_download).performClick();
        assertFalse(dialog.isShowing());
        Loops.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved Business.apk must match the file at target/resources.ap_ byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("target/resources.ap_")),
                Files.readAllBytes(new File(app.getCacheDir(), "Business.apk").toPath()));
    }

    @Test
    public void failedDownloadClosesTheProgressDialog() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Dialog dialog = start();
        // The server stops only after the dialog is up, so the check succeeds and only the
        // download fails.
        server.server().stop();
        dialog.findViewById(R.id.tv_dl_update_download).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        Loops.until(() -> "更新异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        // With the stub reporting version 31, start() must find no dialog at all.
        server.server().androidVersion = 31;
        assertNull(start());
    }
}
