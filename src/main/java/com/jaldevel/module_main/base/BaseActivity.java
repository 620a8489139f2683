/*
 * SimpleActivity with a presenter and the IBaseView answers: the loading overlay, the progress
 * dialog and the error toast. The presenter comes from createP before the hooks run and is
 * detached on destroy. Activity results reach onActivityForResult (RESULT_OK) or
 * onActivityResultCancelled (RESULT_CANCELED).
 */
package com.jaldevel.module_main.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaldevel.module_main.R;
import com.jaldevel.module_main.utils.ToastUtil;
import com.jaldevel.module_main.widget.dialog.AppProgressDialog;

public abstract class BaseActivity<P extends IBasePresenter> extends SimpleActivity implements IBaseView {

    protected P presenter;
    private AppProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created before super.onCreate because SimpleActivity.onCreate already
        // calls initView, updateTitle, initData and initListener, and those hooks may use it.
        presenter = createP();
        super.onCreate(savedInstanceState);
    }

    /**
     * Returning null is allowed: activities without a presenter still work, since onDestroy checks
     * for null before detaching.
     */
    protected P createP() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than RESULT_OK and RESULT_CANCELED, such as RESULT_FIRST_USER, reach
        // neither hook.
        if (resultCode == RESULT_OK) {
            onActivityForResult(requestCode, data);
        } else if (resultCode == RESULT_CANCELED) {
            onActivityResultCancelled(requestCode);
        }
    }

    protected void onActivityForResult(int requestCode, Intent data) {
    }

    protected void onActivityResultCancelled(int requestCode) {
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs releaseData and unbinds the views first, so the presenter is still
        // attached while releaseData runs.
        super.onDestroy();
        // A subclass may already have dropped the presenter in releaseData.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * A negative spinner value leaves the progress bar as it is, so onStartLoadNoAnim shows the
     * overlay without changing the spinner.
     */
    private void showLoading(int overlay, int spinner) {
        findViewById(R.id.rl_loading).setVisibility(overlay);
        if (spinner >= 0) findViewById(R.id.pb_loading).setVisibility(spinner);
    }

    @Override
    public void onStartLoad() {
        showLoading(View.VISIBLE, View.VISIBLE);
    }

    @Override
    public void onStartLoadNoAnim() {
        showLoading(View.VISIBLE, -1);
    }

    @Override
    public void onStartLoadProgress() {
        // The dialog is created once and reused on later calls; onComplete and onDestroy dismiss
        // it.
        if (progressDialog == null) progressDialog = new AppProgressDialog(this);
        progressDialog.show();
    }

    @Override
    public void onComplete() {
        showLoading(View.GONE, View.GONE);
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public void onErrorMsg(String msg, int errorCode) {
        // The error code is dropped, so both overloads end in the same toast.
        onErrorMsg(msg);
    }

    @Override
    public void onErrorMsg(String msg) {
        ToastUtil.showToast(msg);
        // onComplete runs after the toast so that an error also clears any loading state left on
        // screen.
        onComplete();
    }
}
