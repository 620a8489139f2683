/*
 * A notice with a title, a text and two buttons: cancel only closes it, confirm closes it and
 * calls the OnConFirmClickListener.
 */
package com.jaldevel.module_main.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldevel.module_main.R;
import com.jaldevel.module_main.R2;
import com.jaldevel.module_main.base.BaseDialog;
import com.jaldevel.module_main.widget.maincolor.TextViewMainColor;

public class AppNotifyDialog extends BaseDialog {
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.center_line)
    TextView centerLine;
    @BindView(R2.id.btn_cancel)
    TextView btnCancel;
    @BindView(R2.id.btn_confirm)
    TextViewMainColor btnConfirm;
    /**
     * Null until setOnConFirmClickListener is called; until then confirm only closes the dialog.
     */
    private OnConFirmClickListener onConFirmClickListener;

    public AppNotifyDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayout() {
        return R.layout.layout_app_notify_dialog;
    }

    /**
     * Nothing to prepare here: the title and body keep the layout's text until setContentTitle and
     * setContentStyle are called.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        // No callback is reported for cancel.
        btnCancel.setOnClickListener(v -> dismiss());
        btnConfirm.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, and the listener gets the confirm
            // button as its view.
            dismiss();
            if (onConFirmClickListener != null) onConFirmClickListener.onConfirmClick(v);
        });
    }

    public void setContentTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Sets the body text under the title.
     */
    public void setContentStyle(String content) {
        tvContent.setText(content);
    }

    public void setOnConFirmClickListener(OnConFirmClickListener onConFirmClickListener) {
        this.onConFirmClickListener = onConFirmClickListener;
    }

    /**
     * One method, so a lambda can be passed; it is called only for confirm.
     */
    public interface OnConFirmClickListener {
        void onConfirmClick(View v);
    }
}
