/*
 * Checks that the pager base classes, as an activity and as a fragment hosted in a plain activity,
 * build one tab per title over one page per fragment. Pages and PagesFragment fill the same two
 * titles and two pages, and assertTabsFollowPages runs the same tab checks against each root view.
 * The fragment case then presses the title bar's back button and expects its host activity to
 * finish.
 */
package com.jaldevel.module_main.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.jaldevel.module_main.R;
import com.jaldevel.module_main.application.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class BasePagerTest {

    /**
     * A bare page that reuses layout_custom_toast and does nothing in its hooks.
     */
    public static class Page extends BaseFragment {
        @Override
        protected int initLayout() {
            return R.layout.layout_custom_toast;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void updateTitleBar() {
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
        }

        @Override
        protected void initListener() {
        }
    }

    public static class Pages extends BasePagerActivity {
        @Override
        protected void getIntentData(Bundle savedInstanceState) {
        }

        @Override
        protected void initTileList(ArrayList<String> titleList) {
            // Two titles to match the two pages below; tab 1 is expected to read "Two".
            titleList.addAll(Arrays.asList("One", "Two"));
        }

        @Override
        protected void initFragments(ArrayList<BaseFragment> totalList) {
            totalList.addAll(Arrays.asList(new Page(), new Page()));
        }

        @Override
        protected void initListener() {
        }

        @Override
        protected void updateTitle() {
        }
    }

    public static class PagesFragment extends BasePagerFragment {
        @Override
        protected void getArgsData(Bundle args) {
        }

        @Override
        protected void initFragments(ArrayList<BaseFragment> totalList) {
            // Builds a Pages only to reuse its list-filling overrides, which touch no activity
            // state, so both screens get the same pages and titles.
            new Pages().initFragments(totalList);
        }

        @Override
        protected void initTileList(ArrayList<String> titleList) {
            new Pages().initTileList(titleList);
        }

        @Override
        protected void updateTitleBar() {
        }
    }

    /** Each tab is titled after its page; tapping a tab shows its page, and the shown page's tab is selected. */
    private static void assertTabsFollowPages(ViewGroup root) {
        // The tabs are the children of the first child of tb_layout, not of tb_layout itself.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.tb_layout)).getChildAt(0);
        ViewPager pager = root.findViewById(R.id.vp_pager);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Two", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The first tab starts selected, matching page 0.
        assertTrue(tabs.getChildAt(0).isSelected());
        // Clicking the second tab moves the pager to page 1 and moves the selection with it.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected() && !tabs.getChildAt(0).isSelected());
    }

    @Test
    public void activityAndFragmentShowTabsOverTheirPages() {
        Pages pages = Robolectric.buildActivity(Pages.class).setup().get();
        assertTabsFollowPages((ViewGroup) pages.getWindow().getDecorView());

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PagesFragment fragment = new PagesFragment();
        // commitNow attaches the fragment synchronously, so its view and title bar exist for the
        // checks that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTabsFollowPages((ViewGroup) fragment.getView());
        // The only fragment of its activity is the bottom page: back finishes the activity.
        fragment.titleBar.findViewById(R.id.iv_left).performClick();
        assertTrue(host.isFinishing());
    }
}
