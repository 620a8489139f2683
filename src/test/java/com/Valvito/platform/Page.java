package com.Valvito.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.ValueCallback;

import com.Valvito.platform.dsbridge.DWebView;
import com.Valvito.platform.modules.BaseModule;
import com.jaldevel.module_main.Loops;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.BridgeService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the web page: opens a DWebView with the given modules as the app does and calls them
 * through the _dsbridge interface with the JSON that dsBridge.call sends.
 */
public class Page {
    public final Activity activity;
    public final DWebView web;
    /** Every script the bridge ran in the page, in order. */
    public final List<String> scripts = new ArrayList<>();

    public Page(BaseModule... modules) {
        PlatformApplication.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        web = new DWebView(activity) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                scripts.add(script);
                super.evaluateJavascript(script, resultCallback);
            }
        };
        PlatformManager.getInstance(activity).init(web, Arrays.asList(modules));
    }

    public String call(String method, String dataJson) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        return (String) call.invoke(bridge, method, "{\"data\":" + dataJson + ",\"_dscbstub\":\"dscb1\"}");
    }

    /** Calls a method whose permission the user then refuses in AndPermission's request screen. */
    public void callRefused(String method, String dataJson, String permission) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                Robolectric.buildService(BridgeService.class).create().get().onBind(new Intent()));
        int ran = scripts.size();
        call(method, dataJson);
        Loops.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Robolectric.buildActivity(BridgeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get()
                .onRequestPermissionsResult(1, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
        Loops.until(() -> scripts.size() > ran);
    }

    /** The last script the bridge ran in the page. */
    public String js() {
        return scripts.get(scripts.size() - 1);
    }

    /** What the last script handed to the page's callback. */
    public Object answer() throws Exception {
        String js = js();
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.indexOf(".data);"))).get("data");
    }
}
