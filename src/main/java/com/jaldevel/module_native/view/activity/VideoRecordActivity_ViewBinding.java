/*
 * Finds the activity's preview texture, shape image, record layout and countdown text in a view
 * tree and assigns them to its fields, then nulls them on unbind. The one-argument constructor
 * searches the window's decor view; unbind works only once.
 */
package com.jaldevel.module_native.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevel.module_native.R;
import com.jaldevel.module_native.widget.AutoFitTextureView;

public class VideoRecordActivity_ViewBinding implements Unbinder {
  private VideoRecordActivity target;

  public VideoRecordActivity_ViewBinding(VideoRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoRecordActivity_ViewBinding(VideoRecordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // labels that error.
    target.tvTexture = Utils.findRequiredViewAsType(source, R.id.tv_texture, "field 'tvTexture'", AutoFitTextureView.class);
    target.ivShape = Utils.findRequiredViewAsType(source, R.id.iv_shape, "field 'ivShape'", ImageView.class);
    target.rlRecord = Utils.findRequiredViewAsType(source, R.id.rl_record, "field 'rlRecord'", RelativeLayout.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoRecordActivity target = this.target;
    // A second unbind fails here, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTexture = null;
    target.ivShape = null;
    target.rlRecord = null;
    target.tvCountDown = null;
  }
}
