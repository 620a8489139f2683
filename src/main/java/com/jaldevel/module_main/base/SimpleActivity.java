/*
 * Base screen for activities. onCreate puts the subclass layout in the shared frame (title bar,
 * content, loading overlay), styles the status bar, binds the views with ButterKnife, then calls
 * initView, updateTitle, initData and initListener. The title bar's left button goes back like
 * the back key. onDestroy lets the subclass release its data before it unbinds the views.
 */
package com.jaldevel.module_main.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.jaldevel.module_main.R;
import com.jaldevel.module_main.msg.LocalMsg;
import com.jaldevel.module_main.msg.OnMsgReceiveListener;
import com.jaldevel.module_main.utils.MemCacheUtils;
import com.jaldevel.module_main.widget.TitleBar;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class SimpleActivity extends SupportActivity implements OnMsgReceiveListener {

    protected TitleBar titleBar;
    private Unbinder bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_base);
        titleBar = findViewById(R.id.title_bar);
        getLayoutInflater().inflate(initLayout(), findViewById(R.id.fl_content));
        titleBar.setBackgroundMainColor();
        titleBar.setVisibility(isShowTitleBar() ? View.VISIBLE : View.GONE);
        titleBar.setOnLeftClickListener(v -> onBackPressedSupport());
        // styleMode 2 draws the page under a transparent status bar; otherwise the bar sits above
        // the title bar, in the main colour or in white with dark text.
        ImmersionBar bar = ImmersionBar.with(this);
        if (styleMode() == 2) {
            bar.transparentStatusBar();
        } else {
            bar.fitsSystemWindows(true).statusBarColorInt(useMainColor() ? MemCacheUtils.get().getMainColor() : Color.WHITE);
        }
        bar.statusBarDarkFont(!useMainColor()).init();
        bind = ButterKnife.bind(this);
        initView();
        updateTitle();
        initData(savedInstanceState);
        initListener();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        onSavedData(outState);
    }

    @Override
    protected void onDestroy() {
        releaseData();
        bind.unbind();
        super.onDestroy();
    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void updateTitle();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initListener();

    protected void releaseData() {
    }

    protected void onSavedData(Bundle outState) {
    }

    protected boolean isShowLeft() {
        return true;
    }

    protected boolean isShowTitleBar() {
        return true;
    }

    protected int styleMode() {
        return 1;
    }

    protected boolean useMainColor() {
        return true;
    }

    protected void setTitleBar(String title) {
        titleBar.setTitle(title);
        titleBar.isShowLeft(isShowLeft());
    }

    protected void isShowTitleAndStatusBar(boolean show) {
        titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
        ImmersionBar.with(this).hideBar(show ? BarHide.FLAG_SHOW_BAR : BarHide.FLAG_HIDE_STATUS_BAR).init();
    }

    protected void setStatusBarMainColor(int color) {
        ImmersionBar.with(this).statusBarColorInt(color).init();
    }

    @Override
    public void onReceive(LocalMsg msg) {
    }
}
