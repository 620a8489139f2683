/*
 * Exercises the debug screen. Its environment dialog stores the chosen environment and drops the
 * login token. Its Next button opens MainActivity on the typed address with the surrounding spaces
 * removed, and each grid cell starts one module's test activity. The after-hook resets the
 * environment and debug address in the shared cache.
 */
package com.jaldevel.app.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldevel.app.R;
import com.jaldevel.app.view.activity.MainActivity;
import com.jaldevel.module_main.utils.MemCacheUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so every test gets its own activity, already
     * through create, start and resume.
     */
    private final TestActivity screen = Robolectric.buildActivity(TestActivity.class, new Intent()).setup().get();

    private static void tap(RecyclerView list, int position) {
        // Rows get view holders only after layout, so the list is measured and laid out at 480 by
        // 800 first; without that, findViewHolderForAdapterPosition can return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @After
    public void forgetEnvAndAddress() {
        MemCacheUtils.get().putEnvType("");
        MemCacheUtils.get().putDebugAddress("");
    }

    @Test
    public void envDialogStoresTheEnvAndClearsTheLoginThenNextOpensMainOnTheTypedAddress() {
        MemCacheUtils.get().putToken("token");
        screen.btnEnv.performClick();
        Dialog envs = ShadowDialog.getLatestDialog();
        // Row 1 stores "t2"; the pick also closes the dialog and clears the stored token.
        tap(envs.findViewById(R.id.rv_list), 1);
        assertFalse(envs.isShowing());
        assertEquals("t2", MemCacheUtils.get().getEnvType());
        assertEquals("", MemCacheUtils.get().getToken());

        // The spaces around the address are trimmed before MainActivity loads it.
        screen.etAddress.setText(" https://dev.shop.example/#/home ");
        screen.btnNext.performClick();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        assertEquals("https://dev.shop.example/#/home", shadowOf(main.get().wvWeb).getLastLoadedUrl());
        main.destroy();
    }

    @Test
    public void eachGridCellOpensItsModuleTestScreen() throws Exception {
        // ARouter keeps the context of the first test that initialised it: hand it this test's.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        // Grid positions 0 and 1 map, in that order, to these two test activities.
        String[] screens = {com.jaldevel.module_kxy.test.MainActivity.class.getName(), com.jaldevel.module_native.test.MainActivity.class.getName()};
        for (int i = 0; i < screens.length; i++) {
            tap(screen.rvList, i);
            assertEquals(screens[i], shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
