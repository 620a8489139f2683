/*
 * Small working replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the footer below
 * the content, a spinner that SmartRefreshLayout shows while more rows load.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ClassicsFooter extends ProgressBar {
    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
