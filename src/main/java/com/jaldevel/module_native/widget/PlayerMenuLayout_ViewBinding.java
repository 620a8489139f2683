/*
 * Connects PlayerMenuLayout's package-private view fields to the views of its inflated layout, and
 * disconnects them again. ButterKnife.bind finds this class by its name and calls the two-argument
 * constructor, which looks up every view by id and assigns it to the target. unbind is the only
 * way to release those references, and it may run only once.
 */
package com.jaldevel.module_native.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldevel.module_native.R;

public class PlayerMenuLayout_ViewBinding implements Unbinder {
  /**
   * Holds the bound layout until unbind; null afterwards, which is how repeated unbinding is
   * detected.
   */
  private PlayerMenuLayout target;

  public PlayerMenuLayout_ViewBinding(PlayerMenuLayout target) {
    // With no separate source view, the target itself is searched for its child views.
    this(target, target);
  }

  public PlayerMenuLayout_ViewBinding(PlayerMenuLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has a different type, so any
    // layout change that drops or retypes one of these views fails here at construction; the
    // quoted field name appears in that error message.
    target.ivRightMulti = Utils.findRequiredViewAsType(source, R.id.iv_right_multi, "field 'ivRightMulti'", ImageView.class);
    target.ivRightRefresh = Utils.findRequiredViewAsType(source, R.id.iv_right_refresh, "field 'ivRightRefresh'", ImageView.class);
    target.ivRightExit = Utils.findRequiredViewAsType(source, R.id.iv_right_exit, "field 'ivRightExit'", ImageView.class);
    target.ivRightScale = Utils.findRequiredViewAsType(source, R.id.iv_right_scale, "field 'ivRightScale'", ImageView.class);
    target.ivRightZoom = Utils.findRequiredViewAsType(source, R.id.iv_right_zoom, "field 'ivRightZoom'", ImageView.class);
    target.llRightMenu = Utils.findRequiredViewAsType(source, R.id.ll_right_menu, "field 'llRightMenu'", LinearLayout.class);
    target.rvBtmMenu = Utils.findRequiredViewAsType(source, R.id.rv_btm_menu, "field 'rvBtmMenu'", RecyclerView.class);
    target.ivBtmRefresh = Utils.findRequiredViewAsType(source, R.id.iv_btm_refresh, "field 'ivBtmRefresh'", ImageView.class);
    target.ivBtmCursorHead = Utils.findRequiredViewAsType(source, R.id.iv_btm_cursor_head, "field 'ivBtmCursorHead'", ImageView.class);
    target.tvBtmCursorFoot = Utils.findRequiredViewAsType(source, R.id.tv_btm_cursor_foot, "field 'tvBtmCursorFoot'", TextView.class);
    target.ivBtmFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_btm_full_screen, "field 'ivBtmFullScreen'", ImageView.class);
    target.ivBtmScale = Utils.findRequiredViewAsType(source, R.id.iv_btm_scale, "field 'ivBtmScale'", ImageView.class);
    target.ivBtmZoom = Utils.findRequiredViewAsType(source, R.id.iv_btm_zoom, "field 'ivBtmZoom'", ImageView.class);
    target.llBtmMenu = Utils.findRequiredViewAsType(source, R.id.ll_btm_menu, "field 'llBtmMenu'", LinearLayout.class);
    target.llRootMenu = Utils.findRequiredViewAsType(source, R.id.ll_root_menu, "field 'llRootMenu'", LinearLayout.class);
    target.rlBtmMenu = Utils.findRequiredViewAsType(source, R.id.rl_btm_menu, "field 'rlBtmMenu'", RelativeLayout.class);
    // The four arrows must be ArrowView instances, because PlayerMenuLayout registers ArrowView
    // touch listeners on them right after binding.
    target.ivUp = Utils.findRequiredViewAsType(source, R.id.iv_up, "field 'ivUp'", ArrowView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ArrowView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ArrowView.class);
    target.ivDown = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'ivDown'", ArrowView.class);
    target.rlArrow = Utils.findRequiredViewAsType(source, R.id.rl_arrow, "field 'rlArrow'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before its fields, so a second unbind hits the exception instead of
    // clearing an already released layout.
    PlayerMenuLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any PlayerMenuLayout method that reaches a bound view throws
    // NullPointerException, so unbind should come only once the layout is no longer used.
    target.ivRightMulti = null;
    target.ivRightRefresh = null;
    target.ivRightExit = null;
    target.ivRightScale = null;
    target.ivRightZoom = null;
    target.llRightMenu = null;
    target.rvBtmMenu = null;
    target.ivBtmRefresh = null;
    target.ivBtmCursorHead = null;
    target.tvBtmCursorFoot = null;
    target.ivBtmFullScreen = null;
    target.ivBtmScale = null;
    target.ivBtmZoom = null;
    target.llBtmMenu = null;
    target.llRootMenu = null;
    target.rlBtmMenu = null;
    target.ivUp = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.ivDown = null;
    target.rlArrow = null;
  }
}
