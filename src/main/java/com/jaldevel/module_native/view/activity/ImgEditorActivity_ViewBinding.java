/*
 * Finds the six views of ImgEditorActivity by id under a root view, writes them straight into the
 * activity's fields, and clears those fields again on unbind.
 */
package com.jaldevel.module_native.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevel.module_native.R;

public class ImgEditorActivity_ViewBinding implements Unbinder {
  private ImgEditorActivity target;

  public ImgEditorActivity_ViewBinding(ImgEditorActivity target) {
    // This constructor looks views up under the window's decor view, so it only works after the
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public ImgEditorActivity_ViewBinding(ImgEditorActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has a different type, and the
    // quoted field name identifies the field in that error.
    target.flImg = Utils.findRequiredViewAsType(source, R.id.fl_img, "field 'flImg'", FrameLayout.class);
    target.rvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rvColor'", RecyclerView.class);
    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", RecyclerView.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    target.tvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tvReset'", TextView.class);
    target.ivUndo = Utils.findRequiredViewAsType(source, R.id.iv_undo, "field 'ivUndo'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImgEditorActivity target = this.target;
    // unbind may run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call hits the check above.
    this.target = null;

    target.flImg = null;
    target.rvColor = null;
    target.rvMenu = null;
    target.tvComplete = null;
    target.tvReset = null;
    target.ivUndo = null;
  }
}
