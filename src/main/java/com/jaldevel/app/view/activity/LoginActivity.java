/*
 * Login screen that pre-fills the account and password from MemCacheUtils, enables the login
 * button only while both fields are non-empty, and turns the policy line into two tappable links.
 * A tap on login caches both values, then passes them to the presenter built in createP.
 * loginSuccess opens MainActivity with the UserBean and finishes this screen. The text watchers
 * and initLoginCache both go through updateLoginBtnView, so the button's enabled state follows the
 * current field contents.
 */
package com.jaldevel.app.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.jaldevel.app.R;
import com.jaldevel.app.bean.UserBean;
import com.jaldevel.app.presenter.contract.ILoginPresenter;
import com.jaldevel.app.presenter.impl.LoginPresenterImpl;
import com.jaldevel.app.utils.PolicyUtils;
import com.jaldevel.app.utils.WebPageUtils;
import com.jaldevel.app.view.callback.ILoginView;
import com.jaldevel.module_main.base.BaseActivity;
import com.jaldevel.module_main.listener.SimpleTextWatcher;
import com.jaldevel.module_main.utils.MemCacheUtils;
import com.jaldevel.module_main.utils.SpannableStringUtils;
import com.jaldevel.module_main.widget.InputEditLayout;

public class LoginActivity extends BaseActivity<ILoginPresenter> implements ILoginView {

    @BindView(R.id.el_account)
    InputEditLayout elAccount;
    @BindView(R.id.el_password)
    InputEditLayout elPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.tv_policy)
    TextView tvPolicy;

    @Override
    protected int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void updateTitle() {
        isShowTitleAndStatusBar(false);
    }

    @Override
    protected void initView() {
        // LinkMovementMethod lets the ClickableSpans added below receive taps; without it the
        // spans are drawn but ignore clicks.
        tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPolicy.setText(PolicyUtils.getLoginBtmPolicyText());
        // Order matters: each style method reads tvPolicy's current text and writes the styled
        // result back, so the second call builds on the text the first one set.
        setPolicyStyle();
        setPrivateStyle();
        initLoginCache();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // The cached credentials are read again here, so an already-running instance that receives
        // a new intent shows the latest cached values.
        initLoginCache();
    }

    private void setPolicyStyle() {
        // The policy link covers the range from getLoginPolicyPosition().start to its end; tapping
        // it opens the policy URL in a web page titled with privacy_user_text.
        SpannableStringBuilder sb = SpannableStringUtils.setTextStyle(tvPolicy.getText(),
                R.color.main_color, PolicyUtils.getLoginPolicyPosition().start, PolicyUtils.getLoginPolicyPosition().end, new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        WebPageUtils.startWebPage(PolicyUtils.getPolicyUrlPath(), getString(R.string.privacy_user_text));
                    }
                });
        tvPolicy.setText(sb);
    }

    private void setPrivateStyle() {
        // This span runs from the privacy start offset to the full length of the text, so the
        // privacy link covers everything after that offset rather than a fixed range.
        SpannableStringBuilder sb = SpannableStringUtils.setTextStyle(tvPolicy.getText(),
                R.color.main_color, PolicyUtils.getLoginPrivacyPosition().start, tvPolicy.getText().length(), new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        WebPageUtils.startWebPage(PolicyUtils.getPrivacyUrlPath(), getString(R.string.private_policy_text));
                    }
                });
        tvPolicy.setText(sb);
    }

    @Override
    protected ILoginPresenter createP() {
        return new LoginPresenterImpl(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * 读取缓存
     */
    private void initLoginCache() {
        MemCacheUtils memCacheUtils = MemCacheUtils.get();
        String account = memCacheUtils.getAccount();
        String password = memCacheUtils.getPassword();
        // TextUtils.isEmpty is true for both null and "", so a missing cached value leaves the
        // field as it is instead of clearing it.
        if (!TextUtils.isEmpty(account)) {
            elAccount.setContentText(account);
        }
        if (!TextUtils.isEmpty(password)) {
            elPassword.setContentText(password);
        }

        // Runs after filling the fields, so the button matches them at once. For example, if both
        // an account and a password are cached, the button starts enabled.
        updateLoginBtnView();
    }

    @Override
    protected void initListener() {

        // Tapping the root layout outside the inputs hides the soft keyboard.
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                KeyboardUtils.hideSoftInput(LoginActivity.this);
            }
        });

        elAccount.setTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                updateLoginBtnView();
            }
        });

        elPassword.setTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                updateLoginBtnView();
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Both values are cached before the request is sent. They are kept even if the
                // login then fails, and initLoginCache restores them the next time the screen
                // fills its fields.
                MemCacheUtils.get().putAccount(elAccount.getContent());
                MemCacheUtils.get().putPassword(elPassword.getContent());

                presenter.login(elAccount.getContent(), elPassword.getContent());
            }
        });
    }

    /**
     * 处理登录按钮状态
     */
    private void updateLoginBtnView() {

        // Account "a" with an empty password disables the button; the button is enabled only when
        // both fields are non-empty.
        if (!TextUtils.isEmpty(elAccount.getContent()) && !TextUtils.isEmpty(elPassword.getContent())) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    @Override
    public void loginSuccess(final UserBean userBean) {
        toMain(userBean);
    }

    @Override
    public void loginFail() {

    }

    /**
     * 进入到主页面
     */
    private void toMain(UserBean userBean) {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        // MainActivity receives the user under the key "user_bean". finish removes the login
        // screen so Back does not return to it.
        intent.putExtra("user_bean", userBean);
        startActivity(intent);
        finish();
    }

    @Override
    protected void releaseData() {
        if (presenter != null) {
            presenter = null;
        }
    }

    @Override
    protected int styleMode() {
        return 2;
    }
}
