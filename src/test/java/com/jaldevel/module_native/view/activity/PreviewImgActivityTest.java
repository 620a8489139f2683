/*
 * Opens PreviewImgActivity under Robolectric with image URLs and a start index in the intent. It
 * checks the pager's current item, the "n / total" counter, the fallback for an out-of-range index
 * and that tapping a page closes the activity.
 */
package com.jaldevel.module_native.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jaldevel.module_main.application.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class PreviewImgActivityTest {

    /**
     * Puts the URLs under img_urls and the start index under current_index, then runs the full
     * setup lifecycle.
     */
    private static PreviewImgActivity open(int index, String... urls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewImgActivity.class)
                .putStringArrayListExtra("img_urls", new ArrayList<>(Arrays.asList(urls))).putExtra("current_index", index);
        return Robolectric.buildActivity(PreviewImgActivity.class, intent).setup().get();
    }

    @Test
    public void pagesWithTheirCounterAndATapCloses() {
        PreviewImgActivity activity = open(2, "a.jpg", "b.jpg", "c.jpg", "d.jpg", "e.jpg");
        assertEquals(2, activity.vpPager.getCurrentItem());
        // The counter is one-based, so item 2 of 5 reads 3 / 5, and it follows setCurrentItem
        // without the looper being idled.
        assertEquals("3 / 5", activity.tvIndex.getText().toString());
        activity.vpPager.setCurrentItem(4);
        assertEquals("5 / 5", activity.tvIndex.getText().toString());
        activity.vpPager.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anIndexPastTheLastStartsAtTheFirstAndOneImageHasNoCounter() {
        // Index 5 is one past the last of five images, so the pager starts at item 0; with a
        // single image the counter becomes INVISIBLE rather than GONE.
        PreviewImgActivity activity = open(5, "a.jpg", "b.jpg", "c.jpg", "d.jpg", "e.jpg");
        assertEquals(0, activity.vpPager.getCurrentItem());
        assertEquals("1 / 5", activity.tvIndex.getText().toString());
        assertEquals(View.INVISIBLE, open(0, "a.jpg").tvIndex.getVisibility());
    }
}
