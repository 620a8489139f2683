/*
 * Looks up the notify dialog's title, content, divider line and two button views and stores them
 * in the dialog's fields, then clears them again on unbind. Butterknife's required lookup fails if
 * an id is missing or has the wrong view type, and unbind may run only once.
 */
package com.jaldevel.module_main.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevel.module_main.R;
import com.jaldevel.module_main.widget.maincolor.TextViewMainColor;

public class AppNotifyDialog_ViewBinding implements Unbinder {
  private AppNotifyDialog target;

  public AppNotifyDialog_ViewBinding(AppNotifyDialog target) {
    // Uses the window's whole view tree as the lookup root, so the dialog's content must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AppNotifyDialog_ViewBinding(AppNotifyDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.centerLine = Utils.findRequiredViewAsType(source, R.id.center_line, "field 'centerLine'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", TextViewMainColor.class);
  }

  @Override
  public void unbind() {
    AppNotifyDialog target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.centerLine = null;
    target.btnCancel = null;
    target.btnConfirm = null;
  }
}
