/*
 * Dispatches native method calls from the web page through a chain of handlers. initChain links
 * five chain objects in the order native, phone, media, location, upload and stores each under its
 * NativeChainKey. setChainCallback gives every stored chain the same completion handler, and
 * proceed always enters at the head, the native chain. releaseData frees every chain and discards
 * the map.
 */
package com.jaldevel.app.manager;

import android.app.Activity;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.modules.local.NativeEventParams;
import com.jaldevel.app.component.chain.BaseNativeChain;
import com.jaldevel.app.component.chain.LocationNativeChain;
import com.jaldevel.app.component.chain.MediaMethodChain;
import com.jaldevel.app.component.chain.NativeMethodChain;
import com.jaldevel.app.component.chain.PhoneNativeChain;
import com.jaldevel.app.component.chain.UploadFileChain;
import com.jaldevel.app.global.NativeChainKey;

import java.util.HashMap;

/**
 * 原生方法调用管理
 */
public class NativeMethodManager {

    /**
     * Set to null by releaseData; after that, every method here except getNativeChainMap throws a
     * NullPointerException.
     */
    private HashMap<String, BaseNativeChain> nativeChainMap = new HashMap<>();

    public void initChain(Activity activity) {
        // Guarded by isEmpty, so repeat calls keep the first chains and the first activity.
        if (nativeChainMap.isEmpty()) {
            UploadFileChain fileChain = new UploadFileChain(activity);
            PhoneNativeChain phoneNativeChain = new PhoneNativeChain(activity);
            MediaMethodChain mediaMethodChain = new MediaMethodChain(activity);
            NativeMethodChain nativeMethodChain = new NativeMethodChain(activity);
            LocationNativeChain locationNativeChain = new LocationNativeChain(activity);

            // The link order decides the order in which handlers are offered an event; the upload
            // chain is last and has no next link set.
            nativeMethodChain.setNextChain(phoneNativeChain);
            phoneNativeChain.setNextChain(mediaMethodChain);
            mediaMethodChain.setNextChain(locationNativeChain);
            locationNativeChain.setNextChain(fileChain);

            nativeChainMap.put(NativeChainKey.CHAIN_NATIVE, nativeMethodChain);
            nativeChainMap.put(NativeChainKey.CHAIN_PHONE, phoneNativeChain);
            nativeChainMap.put(NativeChainKey.CHAIN_MEDIA, mediaMethodChain);
            nativeChainMap.put(NativeChainKey.CHAIN_LOCATE, locationNativeChain);
            nativeChainMap.put(NativeChainKey.CHAIN_UPLOAD, fileChain);
        }
    }

    public void setChainCallback(CompletionHandler handler) {
        // Each lookup is null-checked, so calling this before initChain does nothing.
        NativeMethodChain nativeChain = (NativeMethodChain) nativeChainMap.get(
                NativeChainKey.CHAIN_NATIVE);
        if (nativeChain != null) {
            nativeChain.setCallback(handler);
        }

        PhoneNativeChain phoneChain = (PhoneNativeChain) nativeChainMap.get(NativeChainKey.CHAIN_PHONE);
        if (phoneChain != null) {
            phoneChain.setCallback(handler);
        }

        MediaMethodChain mediaChain = (MediaMethodChain) nativeChainMap.get(NativeChainKey.CHAIN_MEDIA);
        if (mediaChain != null) {
            mediaChain.setCallback(handler);
        }

        LocationNativeChain locationChain = (LocationNativeChain) nativeChainMap.get(NativeChainKey.CHAIN_LOCATE);
        if (locationChain != null) {
            locationChain.setCallback(handler);
        }

        UploadFileChain uploadChain = (UploadFileChain) nativeChainMap.get(NativeChainKey.CHAIN_UPLOAD);
        if (uploadChain != null) {
            uploadChain.setCallback(handler);
        }
    }

    public void proceed(NativeEventParams eventParams) {
        // Events go to the head only; entering at another key would skip the links before it.
        BaseNativeChain chain = nativeChainMap.get(NativeChainKey.CHAIN_NATIVE);
        if (chain != null) {
            chain.proceed(eventParams);
        }
    }

    public void releaseData() {
        for (BaseNativeChain nativeChain : nativeChainMap.values()) {
            nativeChain.releaseData();
        }

        nativeChainMap.clear();
        nativeChainMap = null;
    }

    /**
     * Returns the live map itself, so changes made by callers affect dispatch.
     */
    public HashMap<String, BaseNativeChain> getNativeChainMap() {
        return nativeChainMap;
    }
}
