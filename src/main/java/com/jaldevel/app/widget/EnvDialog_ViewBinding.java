/*
 * Binds EnvDialog's rvList by looking up the rv_list id, either under the window's decor view or
 * under a given view. It throws if the view is missing or is not a RecyclerView. unbind clears the
 * field and may be called only once.
 */
package com.jaldevel.app.widget;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevel.app.R;

public class EnvDialog_ViewBinding implements Unbinder {
    private EnvDialog target;

    @UiThread
    public EnvDialog_ViewBinding(EnvDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EnvDialog_ViewBinding(EnvDialog target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        EnvDialog target = this.target;
        // A repeated unbind throws an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
    }
}
