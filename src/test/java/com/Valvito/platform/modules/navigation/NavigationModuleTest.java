/*
 * Checks NavigationModule's bridge methods against a real NavigationBar set on the module. It
 * shows and hides the bar, sets the title and the left and right buttons, colours the bar, and
 * expects null or invalid arguments to answer errors. Clicking the left or right button answers
 * through the callback kept from the call that set it. It also covers enableWebViewBounce with no
 * rebound layout, the title listener, and goBack finishing the activity.
 */
package com.Valvito.platform.modules.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.Valvito.platform.Page;
import com.Valvito.platform.router.listener.IUpdateTitleListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationModuleTest {
    /**
     * The start of the callback script for a plain ok answer that also deletes the callback.
     */
    private static final String OK = "dscb1({\"code\":0,\"data\":\"ok\"}.data);delete";

    @Test
    public void pageDrivesTheTitleBar() throws Exception {
        NavigationModule module = NavigationModule.getInstance();
        Page page = new Page(module);
        NavigationBar bar = new NavigationBar(page.activity);
        module.setNavigationBar(bar);
        // The bar's first three children are taken as the left button, the title and the right
        // button.
        TextView left = (TextView) bar.getChildAt(0), title = (TextView) bar.getChildAt(1), right = (TextView) bar.getChildAt(2);

        page.call("navigation.hideNavigationBar", "null");
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(page.js().contains(OK));
        page.call("navigation.showNavigationBar", "null");
        assertEquals(View.VISIBLE, bar.getVisibility());
        page.call("navigation.setNavigationBarTitle", "{\"title\":\"Orders\"}");
        assertEquals("Orders", title.getText().toString());
        page.call("navigation.setNavigationBarTitle", "null");
        assertTrue(page.js().contains("title is null"));
        page.call("navigation.setNavigationBarColor", "{\"backgroundColor\":\"#1E3C78\"}");
        // On the dark #1E3C78 the title text turns white; on the light #F0F0F0 the right button's
        // text turns black.
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        page.call("navigation.setNavigationBarColor", "{\"backgroundColor\":\"#F0F0F0\"}");
        assertEquals(0xFFF0F0F0, bar.getBackgroundColor());
        assertEquals(Color.BLACK, right.getCurrentTextColor());
        page.call("navigation.setNavigationBarColor", "{\"backgroundColor\":\"#fff\"}");
        // The three-digit form is rejected, and the background keeps the previous colour.
        assertTrue(page.js().contains("color is invalid"));
        assertEquals(0xFFF0F0F0, bar.getBackgroundColor());

        page.call("navigation.setNavigationBarLeftTitle", "{\"title\":\"Close\"}");
        assertEquals("Close", left.getText().toString());
        left.performClick();
        // The click answers through the callback kept from setNavigationBarLeftTitle; its script
        // has no delete, so dscb1 stays for later clicks.
        assertTrue(page.js().endsWith("dscb1({\"code\":0,\"data\":\"ok\"}.data);}catch(e){console.error(e)}"));
        page.call("navigation.setNavigationBarLeftTitle", "null");
        assertTrue(page.js().contains("title is null"));
        page.call("navigation.setNavigationBarRightButton", "{\"title\":\"Save\",\"show\":true}");
        assertEquals(View.VISIBLE, right.getVisibility());
        // Running an empty script makes it the latest one, so the next check passes only if the
        // click adds its own script.
        page.web.evaluateJavascript("");
        right.performClick();
        assertTrue(page.js().contains("dscb1({\"code\":0,\"data\":\"ok\"}.data);}"));
        page.call("navigation.setNavigationBarRightButton", "null");
        assertTrue(page.js().contains("title is null"));

        page.call("navigation.enableWebViewBounce", "null");
        // The error object arrives as an escaped JSON string inside the answer.
        assertTrue(page.js().contains("{\\\"error\\\":true,\\\"msg\\\":\\\"have not reboundLayout\\\"}"));
        List<Boolean> shown = new ArrayList<>();
        // The listener receives isShowRight as given.
        module.setListener((IUpdateTitleListener) shown::add);
        page.call("navigation.updateTitleRightView", "{\"isShowRight\":false}");
        assertEquals(false, shown.get(0));
        // goBack finishes the page's activity and still answers ok.
        page.call("navigation.goBack", "null");
        assertTrue(page.activity.isFinishing());
        assertTrue(page.js().contains(OK));
    }
}
