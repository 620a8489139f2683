/*
 * Bridges a web page to AudioService. setActivity starts the service; play, pause, resume, seek
 * and stop post its commands on EventBus, and the events it posts back go to the page as
 * <name>.onPlay, onPause, onStop, onEnd and onTimeUpdate. The same class serves two fronts:
 * "audio" and "backgroundAudio", which sets AudioService.isBackground before each command and
 * uses the BACKGROUND_ command and event names.
 */
package com.Valvito.platform.modules.audio;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.model.MessageModel;
import com.Valvito.platform.modules.BaseModule;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音频
 */
public class AudioModule extends BaseModule {
    private static AudioModule singleton;
    private static AudioModule backgroundSingleton;
    /**
     * True for the backgroundAudio front.
     */
    private final boolean background;

    public static AudioModule getInstance() {
        if (singleton == null) {
            singleton = new AudioModule(false);
        }
        return singleton;
    }

    public static AudioModule getBackgroundInstance() {
        if (backgroundSingleton == null) {
            backgroundSingleton = new AudioModule(true);
        }
        return backgroundSingleton;
    }

    private AudioModule(boolean background) {
        this.background = background;
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        // The service must listen before the first command is posted.
        activity.startService(new Intent(activity, AudioService.class));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private String prefix() {
        return background ? "BACKGROUND_" : "";
    }

    private void post(String command, Object data, CompletionHandler handler) {
        AudioService.isBackground = background;
        EventBus.getDefault().post(new MessageModel<>(prefix() + command, data));
        callBackResult(handler, "ok");
    }

    @JavascriptInterface
    public void play(final Object data, final CompletionHandler handler) {
        if (data == null || StringUtils.isEmpty(data.toString())) {
            callBackError(handler, "param is null");
            return;
        }
        post("AUDIO_SERVICE_PLAY", data.toString(), handler);
    }

    @JavascriptInterface
    public void pause(final Object data, final CompletionHandler handler) {
        post("AUDIO_SERVICE_PAUSE", null, handler);
    }

    @JavascriptInterface
    public void resume(final Object data, final CompletionHandler handler) {
        post("AUDIO_SERVICE_RESUME", null, handler);
    }

    /**
     * data is the position in milliseconds.
     */
    @JavascriptInterface
    public void seek(final Object data, final CompletionHandler handler) {
        post("AUDIO_SERVICE_SEEK", String.valueOf(data), handler);
    }

    @JavascriptInterface
    public void stop(final Object data, final CompletionHandler handler) {
        post("AUDIO_SERVICE_STOP", null, handler);
    }

    /**
     * Hands the service's events for this front to the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(MessageModel messageModel) {
        String type = messageModel.messageType;
        String event = prefix() + "AUDIO_MODULE_ON_";
        if (webView == null || !type.startsWith(event)) {
            return;
        }
        String name;
        switch (type.substring(event.length())) {
            case "PLAY":
                name = "onPlay";
                break;
            case "PAUSE":
                name = "onPause";
                break;
            case "STOP":
                name = "onStop";
                break;
            case "END":
                name = "onEnd";
                break;
            case "TIME_UPDATE":
                // The PlayProgress goes as its JSON text.
                webView.callHandler(getName() + ".onTimeUpdate", new Object[]{new Gson().toJson(messageModel.obj)}, null);
                return;
            default:
                return;
        }
        webView.callHandler(getName() + "." + name, new Object[]{name}, null);
    }

    @Override
    public String getName() {
        return background ? "backgroundAudio" : "audio";
    }

    @Override
    protected void childRelease() {
        EventBus.getDefault().unregister(this);
    }
}
