/*
 * Fills the dialog's four @BindView fields by looking up their ids in a view tree, and clears them
 * again on unbind. Every view is required: a missing id or a wrong type makes ButterKnife throw
 * during binding. The fields must be bound before initView uses them. A binding can be unbound
 * only once.
 */
package com.jaldevel.app.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevel.app.R;
import com.jaldevel.module_main.widget.maincolor.TextViewMainColor;

public class AppPolicyDialog_ViewBinding implements Unbinder {
    private AppPolicyDialog target;

    @UiThread
    public AppPolicyDialog_ViewBinding(AppPolicyDialog target) {
        // Looks the views up under the window's decor view, so the dialog's layout must already be
        // set on its window when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppPolicyDialog_ViewBinding(AppPolicyDialog target, View source) {
        this.target = target;

        target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
        target.tvSdkDisclosure = Utils.findRequiredViewAsType(source, R.id.tv_sdk_disclosure, "field 'tvSdkDisclosure'", TextView.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", TextViewMainColor.class);
    }

    @Override
    public void unbind() {
        AppPolicyDialog target = this.target;
        // A second unbind throws instead of passing silently. The target reference is dropped
        // first, so the dialog is no longer held.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPolicy = null;
        target.tvSdkDisclosure = null;
        target.btnCancel = null;
        target.btnConfirm = null;
    }
}
