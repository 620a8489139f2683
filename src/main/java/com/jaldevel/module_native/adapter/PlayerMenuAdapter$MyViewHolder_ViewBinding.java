/*
 * Connects the five TextViews of PlayerMenuAdapter.MyViewHolder to the views with matching ids
 * under the row's root, and releases them on unbind.
 */
package com.jaldevel.module_native.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevel.module_native.R;

public class PlayerMenuAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private PlayerMenuAdapter.MyViewHolder target;

  public PlayerMenuAdapter$MyViewHolder_ViewBinding(PlayerMenuAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once, naming the field in the error, if its id is absent or the view is
    // not a TextView, so the row layout must contain all five ids.
    target.tvTopLineLong = Utils.findRequiredViewAsType(source, R.id.tv_top_line_long, "field 'tvTopLineLong'", TextView.class);
    target.tvTopLineShort = Utils.findRequiredViewAsType(source, R.id.tv_top_line_short, "field 'tvTopLineShort'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.tvBtmLineShort = Utils.findRequiredViewAsType(source, R.id.tv_btm_line_short, "field 'tvBtmLineShort'", TextView.class);
    target.tvBtmLineLong = Utils.findRequiredViewAsType(source, R.id.tv_btm_line_long, "field 'tvBtmLineLong'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerMenuAdapter.MyViewHolder target = this.target;
    // Unbinding twice throws; after the first call every one of the holder's five fields is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopLineLong = null;
    target.tvTopLineShort = null;
    target.tvText = null;
    target.tvBtmLineShort = null;
    target.tvBtmLineLong = null;
  }
}
