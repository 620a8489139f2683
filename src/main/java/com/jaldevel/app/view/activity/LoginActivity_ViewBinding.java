/*
 * Binds LoginActivity's five views by id and assigns them to its fields; unbind sets those fields
 * back to null. The one-argument constructor uses the window's decor view as the search root.
 * Utils.findRequiredViewAsType fails if an id is missing or the view has a different type, and the
 * description string names the field in that error.
 */
package com.jaldevel.app.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevel.app.R;
import com.jaldevel.module_main.widget.InputEditLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.elAccount = Utils.findRequiredViewAsType(source, R.id.el_account, "field 'elAccount'", InputEditLayout.class);
    target.elPassword = Utils.findRequiredViewAsType(source, R.id.el_password, "field 'elPassword'", InputEditLayout.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elAccount = null;
    target.elPassword = null;
    target.btnLogin = null;
    target.llRoot = null;
    target.tvPolicy = null;
  }
}
