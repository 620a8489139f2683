/*
 * Logs in through LoginActivity's account and password fields against the stub server. A correct
 * pair finishes the screen, starts MainActivity and stores the enterprise and user ids. A wrong
 * password shows the server's message in a toast and starts nothing. The after-hook wipes the
 * stored login, account and password.
 */
package com.jaldevel.app.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jaldevel.app.R;
import com.jaldevel.app.utils.PolicyUtils;
import com.jaldevel.module_main.Loops;
import com.jaldevel.module_main.utils.MemCacheUtils;
import com.jaldevel.server.StubServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    private LoginActivity login(String account, String password) {
        // Each call builds a fresh screen; it only fills the fields and presses the button, and
        // the result arrives later, so callers wait with Loops.until.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        screen.elAccount.setContentText(account);
        screen.elPassword.setContentText(password);
        screen.btnLogin.performClick();
        return screen;
    }

    @After
    public void forgetLogin() {
        MemCacheUtils.get().cleanLoginCache();
        MemCacheUtils.get().putAccount("");
        MemCacheUtils.get().putPassword("");
    }

    @Test
    public void accountAndPasswordLogInToTheFirstEnterpriseAndOpenMain() {
        LoginActivity screen = login("13800000001", "123456");
        assertEquals(PolicyUtils.getLoginBtmPolicyText(), screen.tvPolicy.getText().toString());
        Loops.until(screen::isFinishing);
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // These are the ids the stub server returns for this account.
        assertEquals("1001", MemCacheUtils.get().getEnterpriseId());
        assertEquals("u13800000001", MemCacheUtils.get().getUserId());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity screen = login("13800000001", "000000");
        Loops.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString());
        // A refused login starts no activity.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
