/*
 * Callback that GlobalMsgHelper invokes with each message sent to an action this listener is
 * registered under.
 */
package com.jaldevel.module_main.msg;

public interface OnMsgReceiveListener {
    void onReceive(LocalMsg msg);
}
