/*
 * Assigns InputEditLayout's three child-view fields by id lookup in a source view and nulls them
 * again on unbind; each instance binds one target once.
 */
package com.jaldevel.module_main.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevel.module_main.R;

public class InputEditLayout_ViewBinding implements Unbinder {
  private InputEditLayout target;

  public InputEditLayout_ViewBinding(InputEditLayout target) {
    // Uses the layout itself as the view tree to search.
    this(target, target);
  }

  public InputEditLayout_ViewBinding(InputEditLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given type; the quoted text
    // names the field in that error.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
  }

  @Override
  public void unbind() {
    InputEditLayout target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.ivRight = null;
    target.tvRight = null;
  }
}
