/*
 * Binds OtherWebActivity's DWebView and top ProgressBar from a source view, using the window's
 * decor view by default, and sets them back to null in unbind. Both lookups are required and
 * checked by type, and clearing target first makes a second unbind throw IllegalStateException.
 */
package com.jaldevel.app.view.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Valvito.platform.dsbridge.DWebView;
import com.jaldevel.app.R;

public class OtherWebActivity_ViewBinding implements Unbinder {
  private OtherWebActivity target;

  public OtherWebActivity_ViewBinding(OtherWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OtherWebActivity_ViewBinding(OtherWebActivity target, View source) {
    this.target = target;

    target.wbView = Utils.findRequiredViewAsType(source, R.id.wb_View, "field 'wbView'", DWebView.class);
    target.pbTop = Utils.findRequiredViewAsType(source, R.id.pb_top, "field 'pbTop'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OtherWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wbView = null;
    target.pbTop = null;
  }
}
