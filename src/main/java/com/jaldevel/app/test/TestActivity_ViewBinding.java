/*
 * Assigns TestActivity's four annotated view fields from views found by id, then clears them on
 * unbind. The one-argument constructor searches the activity's decor view; the two-argument one
 * searches any root view it is given. findRequiredViewAsType fails if a view is missing or has the
 * wrong type.
 */
package com.jaldevel.app.test;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevel.app.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  public TestActivity_ViewBinding(TestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    // Field names in the description strings appear in the error message when a lookup fails.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.btnEnv = Utils.findRequiredViewAsType(source, R.id.btn_env, "field 'btnEnv'", Button.class);
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // unbind works only once: the target reference is cleared first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the activity.
    target.rvList = null;
    target.etAddress = null;
    target.btnNext = null;
    target.btnEnv = null;
  }
}
