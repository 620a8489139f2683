/*
 * Drives a minimal BaseActivity subclass through a full Robolectric lifecycle and checks what the
 * base class does around its hooks. Screen appends the name of each hook it receives to calls, so
 * the single test can assert the order by index: the setup hooks fill 0 to 4, the two routed
 * results fill 5 and 6, and releaseData fills 7. Between those steps the test drives the loading
 * view through the presenter and closes the screen with the title bar's left button.
 */
package com.jaldevel.module_main.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldevel.module_main.R;
import com.jaldevel.module_main.application.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity<BasePresenter<IBaseView>> {
        /**
         * Read by position in the test, so any extra hook call would shift every later index.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected BasePresenter<IBaseView> createP() {
            calls.add("createP");
            return new BasePresenter<>(this);
        }

        @Override
        protected int initLayout() {
            // The root view of this layout has id tv_msg, which the test expects as the first
            // child of fl_content.
            return R.layout.layout_custom_toast;
        }

        @Override
        protected void initView() {
            calls.add("initView");
        }

        @Override
        protected void updateTitle() {
            calls.add("updateTitle");
            setTitleBar("Title");
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
            calls.add("initData");
        }

        @Override
        protected void initListener() {
            calls.add("initListener");
        }

        @Override
        protected void releaseData() {
            calls.add("releaseData");
        }

        @Override
        protected void onActivityForResult(int requestCode, Intent data) {
            // Reads the extra "k", so this hook needs a non-null Intent; the test sends one with
            // k=v.
            calls.add("ok " + requestCode + " " + data.getStringExtra("k"));
        }

        @Override
        protected void onActivityResultCancelled(int requestCode) {
            calls.add("cancelled " + requestCode);
        }
    }

    @Test
    public void framesTheLayoutRunsTheHooksInOrderShowsLoadingAndRoutesResults() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        assertEquals(Arrays.asList("createP", "initView", "updateTitle", "initData", "initListener"), screen.calls);
        // The inflated layout is placed inside fl_content of the base frame, not set as the whole
        // content view.
        assertEquals(R.id.tv_msg, ((ViewGroup) screen.findViewById(R.id.fl_content)).getChildAt(0).getId());
        assertEquals("Title", ((TextView) screen.titleBar.findViewById(R.id.tv_title)).getText().toString());

        View loading = screen.findViewById(R.id.rl_loading);
        screen.presenter.onStartLoad();
        assertEquals(View.VISIBLE, loading.getVisibility());
        // An error report hides rl_loading again after onStartLoad made it visible.
        screen.presenter.onErrorMsg("failed", 500);
        assertEquals(View.GONE, loading.getVisibility());

        screen.onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("k", "v"));
        // A cancelled result with null data reaches onActivityResultCancelled, which records only
        // the request code.
        screen.onActivityResult(8, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("ok 7 v", "cancelled 8"), screen.calls.subList(5, 7));

        screen.titleBar.findViewById(R.id.iv_left).performClick();
        assertTrue(screen.isFinishing());
        controller.destroy();
        // Index 7 follows the five setup calls and the two result calls, so releaseData ran on
        // destroy.
        assertEquals("releaseData", screen.calls.get(7));
        assertNull(screen.presenter);
    }
}
