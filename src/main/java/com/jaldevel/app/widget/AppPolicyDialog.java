/*
 * Shows a consent dialog with policy text in which two ranges become clickable links, plus a
 * disclosure line with its own link, and agree/disagree buttons. initView loads the text from
 * PolicyUtils, then runs the two styling passes in order. Each pass reads the current text back
 * from tvPolicy and sets the result, so the second pass works on the output of the first. The
 * dialog cannot be cancelled, so the buttons are the only way to answer. The outcome is passed to
 * an optional PolicyButtonListener.
 */
package com.jaldevel.app.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jaldevel.app.R;
import com.jaldevel.app.utils.PolicyUtils;
import com.jaldevel.app.utils.WebPageUtils;
import com.jaldevel.module_main.base.BaseDialog;
import com.jaldevel.module_main.utils.SpannableStringUtils;
import com.jaldevel.module_main.widget.maincolor.TextViewMainColor;

public class AppPolicyDialog extends BaseDialog {

    @BindView(R.id.tv_policy)
    TextView tvPolicy;
    @BindView(R.id.tv_sdk_disclosure)
    TextView tvSdkDisclosure;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_confirm)
    TextViewMainColor btnConfirm;

    /**
     * Optional. While it is null, agree only dismisses the dialog and disagree does nothing.
     */
    private PolicyButtonListener policyButtonListener;

    public AppPolicyDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Back presses and outside touches are ignored, so the user must answer with a button.
        this.setCancelable(false);
        // ClickableSpan only receives taps when the TextView has a LinkMovementMethod. Without it,
        // the links would be drawn but would not respond.
        tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPolicy.setText(PolicyUtils.getDialogPolicyText());
        setPolicyStyle();
        setPrivacyStyle();
        setSdkDisclosurePrivacyLink();

        btnCancel.setText(getContext().getString(R.string.disagree_text));
        btnConfirm.setText(getContext().getString(R.string.agree_text));

    }

    private void setPolicyStyle() {
        // The start and end offsets are applied to the text from
        // PolicyUtils.getDialogPolicyText(), so they must match positions in that string.
        SpannableStringBuilder style = SpannableStringUtils.setTextStyle(tvPolicy.getText(),
                R.color.main_color,
                PolicyUtils.getDialogPolicyPosition().start,
                PolicyUtils.getDialogPolicyPosition().end, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        WebPageUtils.startWebPage(PolicyUtils.getPolicyUrlPath(),
                                getContext().getString(R.string.privacy_user_text));
                    }
                });
        tvPolicy.setText(style);
    }

    private void setPrivacyStyle() {
        SpannableStringBuilder style = SpannableStringUtils.setTextStyle(tvPolicy.getText(),
                R.color.main_color,
                PolicyUtils.getDialogPrivacyPosition().start,
                PolicyUtils.getDialogPrivacyPosition().end, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        WebPageUtils.startWebPage(PolicyUtils.getPrivacyUrlPath(),
                                getContext().getString(R.string.private_policy_text));
                    }
                });
        tvPolicy.setText(style);
    }

    /**
     * Links only the first occurrence of policy_text inside the disclosure string. For example, in
     * "Read the Privacy Policy now" with highlight "Privacy Policy", the span covers 9 to 23.
     */
    private void setSdkDisclosurePrivacyLink() {
        String text = getContext().getString(R.string.policy_sdk_disclosure_text);
        String highlightText = getContext().getString(R.string.policy_text);
        int startPos = text.indexOf(highlightText);
        // If the highlight is absent, the method returns before setting any text, so
        // tvSdkDisclosure keeps whatever text its layout gives it.
        if (startPos < 0) {
            return;
        }
        tvSdkDisclosure.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder style = SpannableStringUtils.setTextStyle(
                text, R.color.main_color, startPos, startPos + highlightText.length(),
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Opens the same privacy URL and title as the privacy link in tvPolicy.
                        WebPageUtils.startWebPage(PolicyUtils.getPrivacyUrlPath(),
                                getContext().getString(R.string.private_policy_text));
                    }
                });
        tvSdkDisclosure.setText(style);
    }

    @Override
    protected void initListener() {
        // Confirm dismisses the dialog before it notifies the listener, so onAgree runs after the
        // dialog is closed.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (policyButtonListener != null) {
                    policyButtonListener.onAgree();
                }
            }
        });
        // Cancel does not dismiss the dialog. Because the dialog cannot be cancelled, it stays on
        // screen unless the listener closes it.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (policyButtonListener != null) {
                    policyButtonListener.onCancel();
                }
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.layout_app_policy_dialog;
    }

    @Override
    protected int defaultWidth() {
        // Fixes the width to the dp_270 dimension, converted to whole pixels.
        return getContext().getResources().getDimensionPixelOffset(R.dimen.dp_270);
    }

    public interface PolicyButtonListener {
        void onAgree();

        void onCancel();
    }

    /**
     * Replaces any earlier listener. Passing null turns off both callbacks.
     */
    public void setPolicyButtonListener(PolicyButtonListener policyButtonListener) {
        this.policyButtonListener = policyButtonListener;
    }


}
