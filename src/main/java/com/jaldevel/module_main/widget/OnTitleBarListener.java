/*
 * Callback for taps on a title bar's left, title and right areas.
 */
package com.jaldevel.module_main.widget;

import android.view.View;

public interface OnTitleBarListener {
    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
