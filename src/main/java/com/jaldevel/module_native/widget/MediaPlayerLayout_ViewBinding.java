/*
 * Looks up each bound child view of MediaPlayerLayout by id in the source view and assigns it to
 * the matching package-visible field. Utils.findRequiredViewAsType fails when a view is missing or
 * of the wrong type, naming the field in its message. unbind nulls the same fields and works only
 * once.
 */
package com.jaldevel.module_native.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevel.module_native.R;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

public class MediaPlayerLayout_ViewBinding implements Unbinder {
  private MediaPlayerLayout target;

  public MediaPlayerLayout_ViewBinding(MediaPlayerLayout target) {
    // The layout serves as its own source, since it inflates its children into itself.
    this(target, target);
  }

  public MediaPlayerLayout_ViewBinding(MediaPlayerLayout target, View source) {
    this.target = target;

    target.spView = Utils.findRequiredViewAsType(source, R.id.sp_view, "field 'spView'", SuperPlayerView.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoading'", RelativeLayout.class);
    target.pmMenu = Utils.findRequiredViewAsType(source, R.id.pm_menu, "field 'pmMenu'", PlayerMenuLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.llSnapLoading = Utils.findRequiredViewAsType(source, R.id.ll_snap_loading, "field 'llSnapLoading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MediaPlayerLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail the check above with IllegalStateException.
    this.target = null;

    target.spView = null;
    target.rlLoading = null;
    target.pmMenu = null;
    target.rlRoot = null;
    target.llSnapLoading = null;
  }
}
