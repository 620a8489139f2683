/*
 * Follows a first launch through SplashActivity's privacy dialog. Agreeing stores consent and,
 * after a second of looper time, opens MainActivity on the chosen environment's home url.
 * Declining sends the user to the home screen and stores nothing. Each link in the dialog's texts
 * opens OtherWebActivity on its page. launch() starts the activity from the launcher intent, and
 * the after-hook resets the environment.
 */
package com.jaldevel.app.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.jaldevel.app.R;
import com.jaldevel.app.utils.PolicyUtils;
import com.jaldevel.module_main.utils.MemCacheUtils;
import com.jaldevel.module_main.utils.SpUtils;
import com.jaldevel.server.StubServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule public StubServerRule server = new StubServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /** A first start from the launcher: no consent stored yet, so the privacy dialog shows. */
    private Dialog launch() {
        // Overwrites any consent an earlier test stored, so the dialog shows; the launcher intent
        // is also checked to point at SplashActivity.
        SpUtils.putAny("private_policy", "");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        return ShadowDialog.getLatestDialog();
    }

    @After
    public void forgetEnv() {
        MemCacheUtils.get().putEnvType("");
    }

    @Test
    public void agreeOpensMainOnTheEnvHomeUrl() {
        // Environment t1 selects the home url that MainActivity loads.
        MemCacheUtils.get().putEnvType("t1");
        launch().findViewById(R.id.btn_confirm).performClick();
        // Nothing starts at once; MainActivity is started only after a second of main-looper time.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals("https://t1-h5.vendor.example/#/home", shadowOf(main.get().wvWeb).getLastLoadedUrl());
        assertEquals("agree", SpUtils.getString("private_policy"));
        main.destroy();
    }

    @Test
    public void disagreeGoesToTheHomeScreen() {
        launch().findViewById(R.id.btn_cancel).performClick();
        // Declining starts an intent with the home category and leaves the consent value
        // unchanged.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals("", SpUtils.getString("private_policy"));
    }

    @Test
    public void policyLinksOpenTheirPages() {
        Dialog dialog = launch();
        Spanned policy = (Spanned) ((TextView) dialog.findViewById(R.id.tv_policy)).getText();
        Spanned sdk = (Spanned) ((TextView) dialog.findViewById(R.id.tv_sdk_disclosure)).getText();
        // Spans come back in text order; the first two links are checked against their string
        // resources.
        ClickableSpan[] links = policy.getSpans(0, policy.length(), ClickableSpan.class);
        ClickableSpan[] sdkLinks = sdk.getSpans(0, sdk.length(), ClickableSpan.class);
        assertEquals(app.getString(R.string.privacy_text), policy.subSequence(policy.getSpanStart(links[0]), policy.getSpanEnd(links[0])).toString());
        assertEquals(app.getString(R.string.policy_text), policy.subSequence(policy.getSpanStart(links[1]), policy.getSpanEnd(links[1])).toString());
        // Each entry of pages is the url expected from clicking the span at the same index of all.
        String[] pages = {PolicyUtils.getPolicyUrlPath(), PolicyUtils.getPrivacyUrlPath(), PolicyUtils.getPrivacyUrlPath()};
        ClickableSpan[] all = {links[0], links[1], sdkLinks[0]};
        for (int i = 0; i < all.length; i++) {
            all[i].onClick(dialog.findViewById(R.id.tv_policy));
            Intent page = shadowOf(app).getNextStartedActivity();
            // Each click starts OtherWebActivity, which is built here so that the url its web view
            // loaded can be read.
            OtherWebActivity web = Robolectric.buildActivity(OtherWebActivity.class, page).setup().get();
            assertEquals(pages[i], shadowOf(web.wbView).getLastLoadedUrl());
        }
    }
}
