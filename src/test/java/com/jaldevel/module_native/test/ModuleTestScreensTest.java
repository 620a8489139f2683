/*
 * Checks two module test screens: the native module's MainActivity shows its title and opens
 * ImgEditorActivity when its text is tapped, and the kxy module's test activity shows its own
 * title. shows looks through the whole window for any view carrying a string resource's text.
 */
package com.jaldevel.module_native.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.jaldevel.module_main.application.MainApplication;
import com.jaldevel.module_native.R;
import com.jaldevel.module_native.view.activity.ImgEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class ModuleTestScreensTest {

    private static boolean shows(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches by case-insensitive containment, so any view whose text
        // includes the title counts.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void nativeScreenOpensTheImageEditorAndKxyScreenShowsItsTitle() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shows(screen, R.string.mn_module_test_title));
        screen.tvText.performClick();
        // The shadow records the start instead of launching it, so only the target class name is
        // compared.
        assertEquals(ImgEditorActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        Activity kxy = Robolectric.buildActivity(com.jaldevel.module_kxy.test.MainActivity.class).setup().get();
        assertTrue(shows(kxy, com.example.module_kxy.R.string.mk_module_test_title));
    }
}
