package com.jaldevel.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaldevel.app.view.activity.MainActivity;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the web page against MainActivity: calls the bridge through its _dsbridge interface with
 * the JSON dsBridge.call sends, and reads the script the app last ran in the page.
 */
public class AppPage {
    public final MainActivity activity;
    private final ActivityController<MainActivity> controller;
    /** The page's callback name for the next calls. */
    public String callback = "dscb1";

    public AppPage() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Destroys the activity, so its listeners on the app's singletons go. */
    public void close() {
        controller.pause().stop().destroy();
    }

    public String call(String method, String dataJson) throws Exception {
        Object bridge = shadowOf(activity.wvWeb).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        String ret = (String) call.invoke(bridge, method, "{\"data\":" + dataJson + ",\"_dscbstub\":\"" + callback + "\"}");
        idle();
        return ret;
    }

    /** local.nativeEvent as the page sends it: methodData travels as JSON text. */
    public String nativeEvent(String methodName, String methodDataJson) throws Exception {
        JSONObject data = new JSONObject().put("methodName", methodName).put("methodData", methodDataJson);
        return call("local.nativeEvent", data.toString());
    }

    /** The last script the app ran in the page. */
    public String js() {
        idle();
        return shadowOf(activity.wvWeb).getLastEvaluatedJavascript();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
