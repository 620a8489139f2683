/*
 * Builds the agreement sentences for the policy dialog and the login screen from string resources.
 * It also computes the start and end offsets of each linked phrase so callers can color exactly
 * those spans. Offsets come from adding resource lengths in the same order the text concatenates
 * them, so any change to a concatenation order needs a matching change to the position methods.
 */
package com.jaldevel.app.utils;

import com.jaldevel.app.R;
import com.jaldevel.app.application.MyApplication;
import com.jaldevel.app.bean.PolicyPositionBean;

/**
 * 找到每个文本的开始位置和结束位置，用于精准变色
 */
public class PolicyUtils {

    /**
     * Computed once, when the class is first used, so MyApplication.get() must already return the
     * application at that point.
     */
    private static final int POLICY_LENGTH = MyApplication.get().getString(R.string.policy_text).length();
    private static final int PRIVACY_LENGTH = MyApplication.get().getString(R.string.privacy_text).length();

    /**
     * 弹窗第二部分爽式样
     */

    public static String getDialogPolicyText() {

        MyApplication application = MyApplication.get();

        return application.getString(R.string.policy_part2_start_text) +
                application.getString(R.string.privacy_text) +
                application.getString(R.string.and_text) +
                application.getString(R.string.policy_text) +
                application.getString(R.string.policy_part2_end_text);
    }

    /**
     * The span covers privacy_text, which directly follows the start text. For example, a 10-char
     * start text and a 6-char privacy_text give [10, 16).
     */
    public static PolicyPositionBean getDialogPolicyPosition() {

        MyApplication app = MyApplication.get();

        int start = app.getString(R.string.policy_part2_start_text).length();

        int end = start + PRIVACY_LENGTH;

        return new PolicyPositionBean(start, end);
    }

    public static PolicyPositionBean getDialogPrivacyPosition() {

        MyApplication app = MyApplication.get();

        // Starts after and_text. Continuing the example, end 16 plus a 1-char and_text gives start
        // 17 and end 17 + POLICY_LENGTH, with the closing text after it.
        int start = getDialogPolicyPosition().end + app.getString(R.string.and_text).length();

        int end = start + POLICY_LENGTH;

        return new PolicyPositionBean(start, end);
    }

    /**
     * 登录页底部式样
     */

    public static String getLoginBtmPolicyText() {

        MyApplication application = MyApplication.get();

        return application.getString(R.string.login_agree_text) +
                application.getString(R.string.privacy_text) +
                application.getString(R.string.and_text) +
                application.getString(R.string.policy_text);
    }

    /**
     * Same layout as the dialog version, with login_agree_text as the prefix.
     */
    public static PolicyPositionBean getLoginPolicyPosition() {

        MyApplication app = MyApplication.get();

        int start = app.getString(R.string.login_agree_text).length();

        int end = start + PRIVACY_LENGTH;

        return new PolicyPositionBean(start, end);
    }

    public static PolicyPositionBean getLoginPrivacyPosition() {

        MyApplication app = MyApplication.get();

        int start = getLoginPolicyPosition().end + app.getString(R.string.and_text).length();

        // End is -1 rather than start + POLICY_LENGTH; policy_text is the last part of the login
        // string, so its span runs to the end of the text.
        int end = -1;

        return new PolicyPositionBean(start, end);
    }

    /**
     * Fixed page addresses for the agreement and the privacy policy.
     */
    public static String getPolicyUrlPath(){

        return "https://app-path.shop.example/mobile-base/prod/app/user-agreement.html";
    }

    public static String getPrivacyUrlPath(){

        return "https://app-path.shop.example/mobile-base/prod/app/privacy-policy.html";
    }
}
