/*
 * Supplies the progress layout to the base dialog and makes the dialog non-cancelable, so the back
 * key cannot close it; it registers no listeners.
 */
package com.jaldevel.module_main.widget.dialog;

import android.content.Context;

import com.jaldevel.module_main.R;
import com.jaldevel.module_main.base.BaseDialog;

/**
 * 进度加载Dialog
 */
public class AppProgressDialog extends BaseDialog {

    public AppProgressDialog(Context mContext) {
        super(mContext);
    }

    @Override
    protected int initLayout() {
        return R.layout.layout_app_dialog_progress;
    }

    @Override
    protected void initView() {
        setCancelable(false);
    }

    @Override
    protected void initListener() {
    }

}
