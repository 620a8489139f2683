/*
 * Fragment lifecycle callbacks BaseFragment registers: when a fragment is destroyed, the requests
 * it still has running are cancelled.
 */
package com.jaldevel.module_main.listener;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaldevel.module_main.network.RetrofitHelper;

public class AppFragmentLifeCycleImpl extends FragmentManager.FragmentLifecycleCallbacks {

    private static final AppFragmentLifeCycleImpl instance = new AppFragmentLifeCycleImpl();

    public static AppFragmentLifeCycleImpl get() {
        return instance;
    }

    @Override
    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        RetrofitHelper.get().cancelCalls(f.getClass().getName());
    }
}
