/*
 * Minimal screen built on SimpleActivity: it inflates mk_activity_main and sets the title bar from
 * mk_module_test_title, while view, data and listener setup stay empty.
 */
package com.jaldevel.module_kxy.test;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaldevel.module_main.base.SimpleActivity;
import com.jaldevel.module_main.router.RouterPath;
import com.example.module_kxy.R;

@Route(path = RouterPath.PATH_KXY_MAIN)
public class MainActivity extends SimpleActivity {
    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int initLayout() {
        return R.layout.mk_activity_main;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void updateTitle() {
        setTitleBar(getString(R.string.mk_module_test_title));
    }
}
