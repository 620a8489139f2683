/*
 * Assigns the holder's tvText from the tv_text view, failing if that view is missing or not a
 * TextView, and clears it on unbind.
 */
package com.jaldevel.app.test;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevel.app.R;

public class TestAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private TestAdapter.MyViewHolder target;

  public TestAdapter$MyViewHolder_ViewBinding(TestAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    TestAdapter.MyViewHolder target = this.target;
    // Same one-time rule as the activity binding: the target is nulled, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
  }
}
