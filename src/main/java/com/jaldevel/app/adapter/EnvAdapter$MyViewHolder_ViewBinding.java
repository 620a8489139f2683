/*
 * Looks up the row's TextView when a holder is built and clears the reference again on unbind.
 */
package com.jaldevel.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevel.app.R;

public class EnvAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private EnvAdapter.MyViewHolder target;

  public EnvAdapter$MyViewHolder_ViewBinding(EnvAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    EnvAdapter.MyViewHolder target = this.target;
    // A second unbind call throws instead of passing silently, because target is nulled after the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
  }
}
