/*
 * Callback for fragment lifecycle points. Each call passes the owning fragment manager with the
 * fragment, and creation also passes the saved state bundle, which is null on a first start.
 */
package com.jaldevel.module_main.listener;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public interface IFragmentLifeCycleListener {

    void onResume(FragmentManager fragmentManager, Fragment fragment);
    void onDestroy(FragmentManager fragmentManager, Fragment fragment);
    void onCreate(FragmentManager fragmentManager, Fragment fragment, Bundle savedInstanceState);
}
