/*
 * Assigns and later clears EmptyLayout's ImageView and TextView fields by resource id, throwing if
 * either view is missing or has another type.
 */
package com.jaldevel.module_main.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevel.module_main.R;

public class EmptyLayout_ViewBinding implements Unbinder {
    private EmptyLayout target;

    public EmptyLayout_ViewBinding(EmptyLayout target) {
        // EmptyLayout itself holds the inflated children, so it also serves as the view searched
        // for them.
        this(target, target);
    }

    public EmptyLayout_ViewBinding(EmptyLayout target, View source) {
        this.target = target;

        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        EmptyLayout target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivEmpty = null;
        target.tvEmpty = null;
    }
}
