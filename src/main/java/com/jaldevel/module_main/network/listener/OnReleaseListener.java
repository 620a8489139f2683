/*
 * One callback with no arguments, invoked when a release event occurs.
 */
package com.jaldevel.module_main.network.listener;

public interface OnReleaseListener {
    void onRelease();
}
