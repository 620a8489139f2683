/*
 * Binds the mlPlayer field of MultiPlayerAdapter.MyViewHolder to the ml_player view under the
 * row's root, and clears it on unbind.
 */
package com.jaldevel.module_native.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevel.module_native.R;
import com.jaldevel.module_native.widget.MultiPlayerLayout;

public class MultiPlayerAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MultiPlayerAdapter.MyViewHolder target;

  public MultiPlayerAdapter$MyViewHolder_ViewBinding(MultiPlayerAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Fails if the view is missing or is not a MultiPlayerLayout; the quoted name labels that
    // error.
    target.mlPlayer = Utils.findRequiredViewAsType(source, R.id.ml_player, "field 'mlPlayer'", MultiPlayerLayout.class);
  }

  @Override
  public void unbind() {
    MultiPlayerAdapter.MyViewHolder target = this.target;
    // A second unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlPlayer = null;
  }
}
