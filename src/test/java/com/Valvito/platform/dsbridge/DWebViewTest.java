package com.Valvito.platform.dsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.Valvito.platform.Page;
import com.Valvito.platform.modules.recorder.RecorderModule;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DWebViewTest {

    @Test
    public void pageCallsReachModulesAndNativeCallsReachThePage() throws Exception {
        Page page = new Page(RecorderModule.getInstance());
        assertEquals(0, new JSONObject(page.call("recorder.onPause", "null")).getInt("code"));
        assertEquals("try{dscb1({\"code\":0,\"data\":\"ok\"}.data);delete window.dscb1;}catch(e){console.error(e)}", page.js());

        JSONObject unknown = new JSONObject(page.call("recorder.fly", "{}"));
        assertEquals(-1, unknown.getInt("code"));
        assertTrue(unknown.getString("data").contains("recorder.fly"));

        AtomicReference<Object> answer = new AtomicReference<>();
        page.web.callHandler("recorder.onStop", new Object[]{"/a.wav"}, answer::set);
        String js = page.js();
        JSONObject info = new JSONObject(js.substring(js.lastIndexOf("(") + 1, js.length() - 1));
        assertEquals("recorder.onStop", info.getString("method"));
        assertEquals("/a.wav", new org.json.JSONArray(info.getString("data")).get(0));
        page.call("_dsb.returnValue", "{\"id\":1,\"data\":\"done\",\"complete\":true}");
        assertEquals("done", answer.get());
    }
}
