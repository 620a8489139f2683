/*
 * One chain step: handle the native event or pass it on.
 */
package com.jaldevel.app.component.chain;

import com.Valvito.platform.modules.local.NativeEventParams;

public interface INativeChain {

    void proceed(NativeEventParams params);
}
