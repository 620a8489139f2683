/*
 * Binds PreviewImgActivity's pager and counter fields to layout views and clears them when
 * unbound. Each lookup throws if the id is missing or has the wrong view type.
 */
package com.jaldevel.module_native.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevel.module_native.R;

public class PreviewImgActivity_ViewBinding implements Unbinder {
  private PreviewImgActivity target;

  public PreviewImgActivity_ViewBinding(PreviewImgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PreviewImgActivity_ViewBinding(PreviewImgActivity target, View source) {
    this.target = target;

    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
  }

  @Override
  public void unbind() {
    PreviewImgActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpPager = null;
    target.tvIndex = null;
  }
}
