/*
 * Assigns six view fields of a TitleBar from a source view by id and nulls them on unbind.
 * Construction with only the target searches the target itself. A second unbind throws because the
 * first clears the target reference.
 */
package com.jaldevel.module_main.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevel.module_main.R;

public class TitleBar_ViewBinding implements Unbinder {
  private TitleBar target;

  public TitleBar_ViewBinding(TitleBar target) {
    this(target, target);
  }

  public TitleBar_ViewBinding(TitleBar target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    // btmLine is filled from the view_line id and must be a TextView, or the lookup throws.
    target.btmLine = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'btmLine'", TextView.class);
  }

  @Override
  public void unbind() {
    TitleBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the null check above rejects any later call.
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.llRoot = null;
    target.btmLine = null;
  }
}
