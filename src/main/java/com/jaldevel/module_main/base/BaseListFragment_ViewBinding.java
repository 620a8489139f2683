/*
 * Binds the list fragment's seven view fields to views found under a given root and releases them
 * again. The constructor fills each field and fails when a view is missing or of another type.
 * unbind nulls the same fields so the fragment no longer holds them, and it refuses a second call.
 */
package com.jaldevel.module_main.base;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevel.module_main.R;
import com.jaldevel.module_main.widget.EmptyLayout;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class BaseListFragment_ViewBinding implements Unbinder {
  private BaseListFragment target;

  @UiThread
  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    this.target = target;

    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", EmptyLayout.class);
    target.vsTop = Utils.findRequiredViewAsType(source, R.id.vs_top, "field 'vsTop'", ViewStub.class);
    target.srHeader = Utils.findRequiredViewAsType(source, R.id.sr_header, "field 'srHeader'", MaterialHeader.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srFooter = Utils.findRequiredViewAsType(source, R.id.sr_footer, "field 'srFooter'", ClassicsFooter.class);
    target.srRefresh = Utils.findRequiredViewAsType(source, R.id.sr_refresh, "field 'srRefresh'", SmartRefreshLayout.class);
    target.vsBtm = Utils.findRequiredViewAsType(source, R.id.vs_btm, "field 'vsBtm'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListFragment target = this.target;
    // A second unbind finds target already null and throws, instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmpty = null;
    target.vsTop = null;
    target.srHeader = null;
    target.rvList = null;
    target.srFooter = null;
    target.srRefresh = null;
    target.vsBtm = null;
  }
}
