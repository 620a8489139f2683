/*
 * Checks that the app's string loads from the merged resources and that the app and module_main R
 * classes give app_name the same id.
 */
package com.jaldevel.app;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void readsTheAppsOwnResourceFromTheMergedApk() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Jaldevel", app.getString(R.string.app_name));
        // The module's R must resolve to the app's merged id, not a separate one.
        assertEquals(R.string.app_name, com.jaldevel.module_main.R.string.app_name);
    }
}
