/*
 * Base for the app's dialogs: the constructor sets the subclass layout without a title, binds it
 * with ButterKnife, sizes the window to defaultWidth (80% of the screen unless overridden), then
 * calls initView and initListener.
 */
package com.jaldevel.module_main.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(initLayout());
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(defaultWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initListener();
    }

    protected int defaultWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initListener();
}
