/*
 * Checks the bridge in both directions through a Page that holds a DWebView. A page call to a
 * module answers with a code and runs the page callback, and an unknown method answers -1 and
 * names the method. A native callHandler writes a script, and the page's reply comes back through
 * _dsb.returnValue. The second test invokes the web view's chrome and view clients directly. It
 * checks that a title and a finished load are posted on EventBus and passed to the load listener,
 * and that file chooser requests are taken only once a listener is set.
 */
package com.Valvito.platform.dsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.Valvito.platform.Page;
import com.Valvito.platform.model.MessageModel;
import com.Valvito.platform.modules.recorder.RecorderModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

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
        // The direct answer has code 0, and the callback script passes the answer JSON to dscb1,
        // the stub id that Page.call always sends.
        assertEquals(0, new JSONObject(page.call("recorder.onPause", "null")).getInt("code"));
        assertEquals("try{dscb1({\"code\":0,\"data\":\"ok\"}.data);delete window.dscb1;}catch(e){console.error(e)}", page.js());

        // A method that no module registers answers code -1 with a message that contains the
        // method name.
        JSONObject unknown = new JSONObject(page.call("recorder.fly", "{}"));
        assertEquals(-1, unknown.getInt("code"));
        assertTrue(unknown.getString("data").contains("recorder.fly"));

        AtomicReference<Object> answer = new AtomicReference<>();
        // callHandler's script ends with a call whose argument is a JSON object holding the method
        // and the arguments as a JSON array string; the slice keeps the text between the last '('
        // and the closing character.
        page.web.callHandler("recorder.onStop", new Object[]{"/a.wav"}, answer::set);
        String js = page.js();
        JSONObject info = new JSONObject(js.substring(js.lastIndexOf("(") + 1, js.length() - 1));
        assertEquals("recorder.onStop", info.getString("method"));
        assertEquals("/a.wav", new org.json.JSONArray(info.getString("data")).get(0));
        // Replying as the page would, with id 1 and complete true, hands "done" to the Java
        // callback.
        page.call("_dsb.returnValue", "{\"id\":1,\"data\":\"done\",\"complete\":true}");
        assertEquals("done", answer.get());
    }

    /**
     * Events received by onEvent while this test is registered, stored as type:obj strings.
     */
    private final List<String> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageModel model) {
        posted.add(model.messageType + ":" + model.obj);
    }

    @Test
    public void titleLoadAndFileChooserHooksReachTheApp() {
        DWebView web = new Page().web;
        EventBus.getDefault().register(this);
        List<String> loaded = new ArrayList<>();
        web.setOnLoadFinishListener(loaded::add);
        // A received title posts an update-title message carrying the title, and a finished load
        // of this URL posts a show-left-view message with a null object and gives the URL to the
        // load listener.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Orders");
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://h5.example/#/login");
        EventBus.getDefault().unregister(this);
        assertEquals(Arrays.asList(DWebView.MESSAGE_TYPE_UPDATE_TITLE + ":Orders", DWebView.MESSAGE_TYPE_SHOW_LEFT_VIEW + ":null"), posted);
        assertEquals("https://h5.example/#/login", loaded.get(0));

        // With no file chooser listener, onShowFileChooser returns false; once one is set, the
        // listener's true is returned.
        assertFalse(shadowOf(web).getWebChromeClient().onShowFileChooser(web, null, null));
        web.setWebFileChooserListener(new DWebView.WebFileChooserListener() {
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            }

            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
                return true;
            }
        });
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, null, null));
    }
}
