/*
 * Shows the page named by the extras "web_path" and "web_title" in a DWebView, with the load
 * progress in a thin bar at the top. Back steps through the page's history before it closes.
 */
package com.jaldevel.app.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.Valvito.platform.dsbridge.DWebView;
import com.jaldevel.app.R;
import com.jaldevel.module_main.base.SimpleActivity;
import com.jaldevel.module_main.global.GlobalKey;

import butterknife.BindView;

public class OtherWebActivity extends SimpleActivity {
    @BindView(R.id.wb_View)
    DWebView wbView;
    @BindView(R.id.pb_top)
    ProgressBar pbTop;

    @Override
    protected int initLayout() {
        return R.layout.activity_other_web;
    }

    @Override
    protected void initView() {
        // Replaces the WebChromeClient that DWebView installs, so titles are no longer posted on
        // EventBus and file chooser requests no longer reach a WebFileChooserListener.
        wbView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbTop.setProgress(newProgress);
                // The bar stays visible below 100 and is hidden once loading reaches 100.
                pbTop.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void updateTitle() {
        // The title comes from the extra rather than from the page, since the replaced client no
        // longer reports page titles.
        setTitleBar(getIntent().getStringExtra(GlobalKey.OTHER_WEB_TITLE_KEY));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        wbView.loadUrl(getIntent().getStringExtra(GlobalKey.OTHER_WEB_PATH_KEY));
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onBackPressedSupport() {
        // Follows the same rule as DWebView.goBack(activity, true), but falls back to the
        // activity's default back handling instead of finish().
        if (wbView.canGoBack()) {
            wbView.goBack();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void releaseData() {
        // The view is destroyed here and must not be used afterwards.
        wbView.destroy();
    }
}
