package com.jaldevel.app.component.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;

import com.jaldevel.app.AppPage;
import com.jaldevel.app.R;
import com.jaldevel.module_main.Loops;
import com.jaldevel.module_main.network.Global;
import com.jaldevel.module_native.view.activity.ImgEditorActivity;
import com.jaldevel.server.StubServerRule;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Jobs 5 to 8: the page's media, player and phone calls through local.nativeEvent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageJobsTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    private final OkHttpClient client = new OkHttpClient();
    private AppPage page;

    @Before
    public void open() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        page = new AppPage();
    }

    @After
    public void close() {
        page.close();
    }

    /** The page hands over the user the server logged in. */
    private void logIn() throws Exception {
        JSONObject login = new JSONObject(client.newCall(new Request.Builder().url(Global.getEnvHost() + "v2/isvLogin-admin")
                .post(RequestBody.create(MediaType.get("application/json"), "{\"mobile\":\"13800000002\",\"password\":\"654321\"}"))
                .build()).execute().body().string());
        page.nativeEvent("userInfo", "{\"mobile\":\"13800000002\",\"password\":\"654321\",\"user\":"
                + login.getJSONObject("data").getJSONObject("user") + "}");
    }

    /** Waits for the page's getCommonData answer to action and gives its JSON. */
    private JSONObject answer(String action) throws Exception {
        Loops.until(() -> String.valueOf(page.js()).contains("\"action\":\"" + action + "\""));
        String js = page.js();
        page.activity.wvWeb.evaluateJavascript("");
        assertTrue(js, js.startsWith("javascript:getCommonData("));
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.length() - 1));
    }

    private Bitmap fetch(String url) throws Exception {
        byte[] bytes = client.newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Opens the editor the app started and completes it unchanged. */
    private void editAndComplete(String actionFrom) {
        Intent intent = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(ImgEditorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(actionFrom, intent.getStringExtra("action_from"));
        Activity editor = Robolectric.buildActivity(ImgEditorActivity.class, intent).setup().get();
        FrameLayout img = editor.findViewById(R.id.fl_img);
        Loops.until(() -> img.getChildCount() > 0 && img.getChildAt(0).getWidth() > 0);
        editor.findViewById(R.id.tv_complete).performClick();
    }

    @Test
    public void snapShotAndEditPictureUploadAndGiveTheUrl() throws Exception {
        logIn();
        page.nativeEvent("mediaPlay", "{\"url\":\"rtmp://cam/1\",\"device\":{\"deviceId\":\"D2001\",\"channelNo\":\"1\",\"hasPtz\":true}}");
        page.nativeEvent("snapShot", "{\"isEdit\":false,\"waterMarkContent\":\"mark\",\"uid\":\"s1\",\"isPrivate\":false}");
        JSONObject shot = answer("snapShot");
        assertEquals("s1", shot.getString("uid"));
        String url = shot.getJSONObject("data").getString("url");
        Bitmap snap = fetch(url);
        assertEquals(page.activity.mlPlayer.getWidth(), snap.getWidth());

        page.nativeEvent("snapShot", "{\"isEdit\":true,\"waterMarkContent\":\"mark\",\"uid\":\"s2\",\"isPrivate\":false}");
        Loops.until(() -> shadowOf(page.activity).peekNextStartedActivity() != null);
        editAndComplete("snapShot");
        assertTrue(fetch(answer("snapShot").getJSONObject("data").getString("url")).getWidth() > 0);

        page.nativeEvent("editPicture", "{\"imgUrl\":\"" + url + "\",\"waterMarkContent\":\"mark\"}");
        editAndComplete("editPicture");
        String edited = answer("editPicture").getJSONObject("data").getString("url");
        assertEquals(snap.getWidth(), fetch(edited).getWidth());

        page.nativeEvent("editPicture", "{\"imgUrl\":\"\"}");
        JSONObject empty = answer("editPicture");
        assertEquals("imgUrl is empty", empty.getString("msg"));
        assertEquals(1, empty.getInt("code"));
        assertNull(shadowOf(page.activity).getNextStartedActivity());
    }
}
