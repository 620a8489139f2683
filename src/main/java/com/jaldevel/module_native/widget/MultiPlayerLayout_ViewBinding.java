/*
 * Finds MultiPlayerLayout's four player slots and four placeholders by id and stores them in its
 * package-visible fields. Each lookup fails with the field's name if the view is absent or has the
 * wrong type. unbind clears all eight fields and rejects a second call with IllegalStateException,
 * because the stored target is nulled on the first call.
 */
package com.jaldevel.module_native.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevel.module_native.R;

public class MultiPlayerLayout_ViewBinding implements Unbinder {
  private MultiPlayerLayout target;

  public MultiPlayerLayout_ViewBinding(MultiPlayerLayout target) {
    // The layout is its own source, since it inflates its children into itself.
    this(target, target);
  }

  public MultiPlayerLayout_ViewBinding(MultiPlayerLayout target, View source) {
    this.target = target;

    target.mlPlayer1 = Utils.findRequiredViewAsType(source, R.id.ml_player1, "field 'mlPlayer1'", MediaPlayerLayout.class);
    target.mlPlayer2 = Utils.findRequiredViewAsType(source, R.id.ml_player2, "field 'mlPlayer2'", MediaPlayerLayout.class);
    target.mlPlayer3 = Utils.findRequiredViewAsType(source, R.id.ml_player3, "field 'mlPlayer3'", MediaPlayerLayout.class);
    target.mlPlayer4 = Utils.findRequiredViewAsType(source, R.id.ml_player4, "field 'mlPlayer4'", MediaPlayerLayout.class);
    target.mlHolder1 = Utils.findRequiredViewAsType(source, R.id.ml_holder1, "field 'mlHolder1'", MultiPlayHolderLayout.class);
    target.mlHolder2 = Utils.findRequiredViewAsType(source, R.id.ml_holder2, "field 'mlHolder2'", MultiPlayHolderLayout.class);
    target.mlHolder3 = Utils.findRequiredViewAsType(source, R.id.ml_holder3, "field 'mlHolder3'", MultiPlayHolderLayout.class);
    target.mlHolder4 = Utils.findRequiredViewAsType(source, R.id.ml_holder4, "field 'mlHolder4'", MultiPlayHolderLayout.class);
  }

  @Override
  public void unbind() {
    MultiPlayerLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point none of the layout's methods may run, because every slot and placeholder
    // field is null.
    target.mlPlayer1 = null;
    target.mlPlayer2 = null;
    target.mlPlayer3 = null;
    target.mlPlayer4 = null;
    target.mlHolder1 = null;
    target.mlHolder2 = null;
    target.mlHolder3 = null;
    target.mlHolder4 = null;
  }
}
