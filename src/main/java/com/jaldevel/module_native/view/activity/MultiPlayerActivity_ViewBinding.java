/*
 * Binds MultiPlayerActivity's six annotated view fields to views in the layout and clears them
 * again when unbound. The one-argument constructor looks them up from the window's decor view; the
 * two-argument one takes any root view. Each lookup uses findRequiredViewAsType, which throws if
 * the id is missing or the view has the wrong type.
 */
package com.jaldevel.module_native.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevel.module_native.R;
import com.jaldevel.module_native.widget.MediaPlayerLayout;

public class MultiPlayerActivity_ViewBinding implements Unbinder {
  private MultiPlayerActivity target;

  public MultiPlayerActivity_ViewBinding(MultiPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MultiPlayerActivity_ViewBinding(MultiPlayerActivity target, View source) {
    this.target = target;

    target.mlPlayer = Utils.findRequiredViewAsType(source, R.id.ml_player, "field 'mlPlayer'", MediaPlayerLayout.class);
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager2.class);
    target.ivPre = Utils.findRequiredViewAsType(source, R.id.iv_pre, "field 'ivPre'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.flEmpty = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'flEmpty'", FrameLayout.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
  }

  @Override
  public void unbind() {
    MultiPlayerActivity target = this.target;
    // Unbinding twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlPlayer = null;
    target.vpPager = null;
    target.ivPre = null;
    target.ivNext = null;
    target.flEmpty = null;
    target.tvBack = null;
  }
}
