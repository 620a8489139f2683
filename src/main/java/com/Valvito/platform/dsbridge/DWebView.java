/*
 * WebView with the JavaScript bridge the page's dsBridge talks to. The page calls
 * _dsbridge.call("namespace.method", '{"data":...,"_dscbstub":"cb"}'); the call is dispatched to
 * the @JavascriptInterface method of the object added under that namespace, and a
 * CompletionHandler runs the page's callback. callHandler calls a handler the page registered; its
 * answer comes back through _dsb.returnValue. Page title and navigation are posted on EventBus.
 */
package com.Valvito.platform.dsbridge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Valvito.platform.model.MessageModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * WebView subclass that keeps the namespace-to-object table the bridge dispatches on, the
 * callHandler answers still pending by call id, and the load and file chooser listeners the app
 * installs.
 */
public class DWebView extends WebView {
    public static final String MESSAGE_TYPE_UPDATE_TITLE = "MESSAGE_TYPE_UPDATE_TITLE";
    public static final String MESSAGE_TYPE_SHOW_LEFT_VIEW = "MESSAGE_TYPE_SHOW_LEFT_VIEW";

    public interface OnLoadFinishListener {
        void onLoadFinished(String url);
    }

    public interface WebFileChooserListener {
        void openFileChooser(ValueCallback uploadMsg, String acceptType);

        void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    private final Map<String, Object> objects = new ConcurrentHashMap<>();
    /**
     * Holds callHandler handlers until the page answers. The final answer removes a handler, while
     * an answer with "complete": false leaves it in place for further values.
     */
    private final Map<Integer, OnReturnValue> returnHandlers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the last id handed out, so ids start at 1. It is only changed inside the synchronized
     * callHandler.
     */
    private int callId;
    private OnLoadFinishListener loadFinishListener;
    private WebFileChooserListener fileChooserListener;

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Added through super under "_dsbridge". Every page call enters through Bridge.call, which
        // resolves its namespace in objects.
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
        // A sync method under "_dsb" that the page calls to answer callHandler with data
        // {"id":..,"complete":..,"data":..}.
        addJavascriptObject(new Object() {
            @JavascriptInterface
            public void returnValue(Object value) {
                JSONObject ret = (JSONObject) value;
                int id = ret.optInt("id");
                // "complete" defaults to true, so an answer without it removes the handler and
                // later answers for that id are dropped.
                OnReturnValue handler = ret.optBoolean("complete", true) ? returnHandlers.remove(id) : returnHandlers.get(id);
                if (handler != null) {
                    // JSON null becomes Java null here, not JSONObject.NULL.
                    handler.onValue(ret.isNull("data") ? null : ret.opt("data"));
                }
            }
        }, "_dsb");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadFinishListener != null) {
                    loadFinishListener.onLoadFinished(url);
                }
                // Posted after the listener on every finished load.
                EventBus.getDefault().post(new MessageModel<>(MESSAGE_TYPE_SHOW_LEFT_VIEW));
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                EventBus.getDefault().post(new MessageModel<>(MESSAGE_TYPE_UPDATE_TITLE, title));
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                if (fileChooserListener != null) fileChooserListener.openFileChooser(uploadMsg, acceptType);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (fileChooserListener != null) fileChooserListener.openFileChooser(uploadMsg, acceptType, capture);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Without a listener this returns false, telling the WebView the chooser request
                // was not taken.
                return fileChooserListener != null && fileChooserListener.onShowFileChooser(webView, callback, params);
            }
        });
    }

    public void addJavascriptObject(Object object, String namespace) {
        // A null namespace becomes "". A second object under the same namespace replaces the
        // first.
        objects.put(namespace == null ? "" : namespace, object);
    }

    /**
     * Calls the page's handler registered under method with args; its answer reaches handler.
     */
    public synchronized void callHandler(String method, Object[] args, OnReturnValue handler) {
        // synchronized keeps the increment and the put together, so concurrent callers get
        // distinct ids.
        int id = ++callId;
        if (handler != null) {
            // The handler is stored before the script runs, so an early answer finds it. Without a
            // handler the page's answer is ignored in returnValue.
            returnHandlers.put(id, handler);
        }
        JSONObject info = new JSONObject();
        try {
            // The args are sent as JSON array text, e.g. {1,"a"} gives "[1,\"a\"]", and null args
            // give "[]".
            info.put("method", method).put("callbackId", id)
                    .put("data", new JSONArray(args == null ? new Object[0] : args).toString());
        } catch (Exception ignored) {
        }
        // The guard makes this a no-op on pages that have not defined _handleMessageFromNative.
        evaluateJavascript("window._handleMessageFromNative&&window._handleMessageFromNative(" + info + ")");
    }

    /**
     * Runs script in the page from any thread.
     */
    public void evaluateJavascript(String script) {
        // evaluateJavascript must run on the UI thread. Calls from other threads, such as bridge
        // callbacks, are posted to the main looper and run later in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> evaluateJavascript(script, null));
        }
    }

    /**
     * Goes back in the page history; without history, finishes the activity when asked to.
     */
    public void goBack(Activity activity, boolean finishWithoutHistory) {
        if (canGoBack()) {
            goBack();
        } else if (finishWithoutHistory) {
            activity.finish();
        }
    }

    public void setOnLoadFinishListener(OnLoadFinishListener listener) {
        loadFinishListener = listener;
    }

    public void setWebFileChooserListener(WebFileChooserListener listener) {
        fileChooserListener = listener;
    }

    public void removeWebFileChooserListener() {
        fileChooserListener = null;
    }

    private static String reply(int code, Object data) {
        try {
            // Every bridge answer has this shape, and null is written as JSON null so the key
            // stays present: reply(0, null) gives {"code":0,"data":null}.
            return new JSONObject().put("code", code).put("data", data == null ? JSONObject.NULL : data).toString();
        } catch (Exception e) {
            return "{\"code\":-1}";
        }
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String method, String argJson) {
            // The name is split at the last dot: "audio.play" gives namespace "audio" and method
            // "play", "a.b.c" gives "a.b" and "c", and "close" gives "" and "close".
            int dot = method.lastIndexOf('.');
            Object target = objects.get(dot < 0 ? "" : method.substring(0, dot));
            String name = method.substring(dot + 1);
            Object data = null;
            String callback = null;
            try {
                // Malformed or missing argJson leaves data and callback null, and the method is
                // still looked up and called.
                JSONObject args = new JSONObject(argJson == null ? "{}" : argJson);
                data = args.isNull("data") ? null : args.opt("data");
                callback = args.optString("_dscbstub", null);
            } catch (Exception ignored) {
            }
            // The async signature (Object, CompletionHandler) is tried first, so it wins when a
            // sync one of the same name also exists.
            Method m = find(target, name, true);
            try {
                if (m != null) {
                    m.invoke(target, data, handler(callback));
                    // An async call answers code 0 at once. Its value reaches the page later
                    // through the handler's callback.
                    return reply(0, null);
                }
                m = find(target, name, false);
                if (m != null) {
                    return reply(0, m.invoke(target, data));
                }
            } catch (Exception e) {
                // Reflection wraps the method's own exception, so its cause is reported when
                // present.
                Throwable cause = e.getCause() == null ? e : e.getCause();
                return reply(-1, "Call " + method + " failed: " + cause);
            }
            // Reached when the namespace has no object or no matching annotated public method
            // exists.
            return reply(-1, "Not find method \"" + method + "\" implementation!");
        }
    }

    private static Method find(Object target, String name, boolean async) {
        if (target == null) {
            return null;
        }
        try {
            // getMethod finds only public methods, including inherited ones, with exactly these
            // parameter types.
            Method m = async ? target.getClass().getMethod(name, Object.class, CompletionHandler.class)
                    : target.getClass().getMethod(name, Object.class);
            // A public method without @JavascriptInterface is treated as absent.
            return m.isAnnotationPresent(JavascriptInterface.class) ? m : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private CompletionHandler<Object> handler(final String callback) {
        return new CompletionHandler<Object>() {
            @Override
            public void complete(Object retValue) {
                send(retValue, true);
            }

            @Override
            public void complete() {
                send(null, true);
            }

            @Override
            public void setProgressData(Object value) {
                send(value, false);
            }

            private void send(Object value, boolean done) {
                // Without a _dscbstub callback, results and progress values are dropped.
                if (callback != null) {
                    // The value passes through reply and .data, so any JSON value or null reaches
                    // the page. On done the callback is deleted, so a later send fails inside the
                    // try and is logged.
                    evaluateJavascript("try{" + callback + "(" + reply(0, value) + ".data);"
                            + (done ? "delete window." + callback + ";" : "") + "}catch(e){console.error(e)}");
                }
            }
        };
    }
}
