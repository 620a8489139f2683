/*
 * Debug entry screen with a three-column grid of modules, an address field and two buttons.
 * Tapping a module opens its route path. The address field is prefilled from MemCacheUtils; the
 * next button saves the address and opens MainActivity, and the env button shows EnvDialog. The
 * hooks depend on each other: the env button's listener uses the envDialog created in initView,
 * and the grid filled in initData needs the layout manager set there.
 */
package com.jaldevel.app.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ScreenUtils;
import com.jaldevel.app.R;
import com.jaldevel.app.view.activity.MainActivity;
import com.jaldevel.app.widget.EnvDialog;
import com.jaldevel.module_main.base.RecycleBaseAdapter;
import com.jaldevel.module_main.base.SimpleActivity;
import com.jaldevel.module_main.router.RouterProvider;
import com.jaldevel.module_main.utils.MemCacheUtils;
import com.jaldevel.module_main.utils.ToastUtil;

import java.util.ArrayList;

public class TestActivity extends SimpleActivity {

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.et_address)
    EditText etAddress;

    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.btn_env)
    Button btnEnv;
    private EnvDialog envDialog;

    @Override
    protected int initLayout() {
        return R.layout.activity_test;
    }

    @Override
    protected boolean isShowLeft() {
        return false;
    }

    @Override
    protected void initView() {
        // Three columns per row, so both modules fit on one row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvList.setLayoutManager(layoutManager);

        String debugAddress = MemCacheUtils.get().getDebugAddress();
        etAddress.setText(debugAddress);
        // Putting the cursor after the last character lets editing continue from the end of the
        // prefilled address.
        etAddress.setSelection(etAddress.getText().length());

        envDialog = new EnvDialog(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTestList();
    }

    private void initTestList() {
        // The order of the keys here is the order of the grid cells.
        ArrayList<ModuleBean> moduleList = ModuleProvider.genericModuleList("module_kxy", "module_native");

        TestAdapter adapter = new TestAdapter(moduleList);
        rvList.setAdapter(adapter);

        adapter.setOnItemClickListener(new RecycleBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is looked up at click time, and its modulePath goes to RouterProvider
                // as stored, even if ManagerProvider returned null for it.
                ModuleBean itemData = adapter.getItemByPosition(position);

                RouterProvider.builder()
                        .path(itemData.modulePath)
                        .start();

            }
        });
    }

    @Override
    protected void initListener() {
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toMainOrLogin();
            }
        });

        btnEnv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                envDialog.show();
            }
        });

        // Long-pressing the inherited title bar shows the screen's size and density. Returning
        // true consumes the long press.
        titleBar.setOnTitleLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int screenHeight = ScreenUtils.getScreenHeight();
                int screenWidth = ScreenUtils.getScreenWidth();
                float screenDensity = ScreenUtils.getScreenDensity();
                int screenDensityDpi = ScreenUtils.getScreenDensityDpi();

                ToastUtil.showToast("screen width : " + screenWidth +
                        "\n" + "screen height : " + screenHeight +
                        "\n" + "screenDensity : " + screenDensity +
                        "\n" + "screenDensityDpi : " + screenDensityDpi);

                return true;
            }
        });
    }

    /**
     * The address is stored before the next screen starts, so MemCacheUtils already holds the
     * edited value by the time MainActivity opens.
     */
    private void toMainOrLogin() {
        setDebugAddress();
        toLogin();
    }

    private void setDebugAddress() {
        // Trimming drops surrounding spaces; an empty field stores an empty string.
        String address = etAddress.getText().toString().trim();
        MemCacheUtils.get().putDebugAddress(address);
    }

    private void toLogin()
    {
        // Despite the method name, this opens MainActivity directly.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void updateTitle() {
        // The title text comes from the test_text string resource.
        setTitleBar(getString(R.string.test_text));
    }
}
