/*
 * Test screen that sets its title bar, uses mn_activity_main as its layout and opens
 * ImgEditorActivity when the bound text view is tapped. The hooks are overridden for
 * SimpleActivity to call; only updateTitle, initLayout and initListener do any work here.
 */
package com.jaldevel.module_native.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldevel.module_main.base.SimpleActivity;
import com.jaldevel.module_main.router.RouterPath;
import com.jaldevel.module_native.R;
import com.jaldevel.module_native.R2;
import com.jaldevel.module_native.view.activity.ImgEditorActivity;

@Route(path = RouterPath.PATH_NATIVE_MAIN)
public class MainActivity extends SimpleActivity {
    /**
     * Filled in by ButterKnife from the layout; initListener dereferences it, so binding must have
     * run before that hook.
     */
    @BindView(R2.id.tv_text)
    TextView tvText;

    @Override
    protected void updateTitle() {
        setTitleBar(getString(R.string.mn_module_test_title));
    }

    @Override
    protected void initView() {

    }


    @Override
    protected int initLayout() {
        return R.layout.mn_activity_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ImgEditorActivity.class));
            }
        });
    }
}
