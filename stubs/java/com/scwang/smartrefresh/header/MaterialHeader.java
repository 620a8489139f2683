/*
 * Small working replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the header slot
 * of the layout; the spinner itself is SwipeRefreshLayout's own, so this view stays hidden.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MaterialHeader extends View {
    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
