/*
 * Binds MainActivity's DWebView, NavigationBar and MediaPlayerLayout by id from a source view, or
 * from the decor view when none is given, and releases them in unbind. Each lookup is required, so
 * a layout that lacks one of these ids or holds a different view type makes construction fail.
 * Because unbind clears target first, calling it twice throws IllegalStateException.
 */
package com.jaldevel.app.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Valvito.platform.dsbridge.DWebView;
import com.Valvito.platform.modules.navigation.NavigationBar;
import com.jaldevel.app.R;
import com.jaldevel.module_native.widget.MediaPlayerLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.wvWeb = Utils.findRequiredViewAsType(source, R.id.wv_web, "field 'wvWeb'", DWebView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", NavigationBar.class);
    target.mlPlayer = Utils.findRequiredViewAsType(source, R.id.ml_player, "field 'mlPlayer'", MediaPlayerLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvWeb = null;
    target.titleBar = null;
    target.mlPlayer = null;
  }
}
