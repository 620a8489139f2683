/*
 * Assigns ListCountLayout's checkbox and two label fields by id from a source view and clears them
 * on unbind; one instance serves one target.
 */
package com.jaldevel.module_main.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevel.module_main.R;

public class ListCountLayout_ViewBinding implements Unbinder {
  private ListCountLayout target;

  public ListCountLayout_ViewBinding(ListCountLayout target) {
    this(target, target);
  }

  public ListCountLayout_ViewBinding(ListCountLayout target, View source) {
    this.target = target;

    // Throws if an id is missing or the found view is not of the requested type.
    target.cbCheck = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cbCheck'", CheckBox.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
  }

  @Override
  public void unbind() {
    ListCountLayout target = this.target;
    // Guards against unbinding twice, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbCheck = null;
    target.tvLeft = null;
    target.tvRight = null;
  }
}
