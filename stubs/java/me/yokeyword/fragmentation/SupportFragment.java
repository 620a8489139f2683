/*
 * Small working replacement for Fragmentation (me.yokeyword.fragmentation) on androidx fragments:
 * start adds a fragment over this one in the same container and back stack, pop and popChild go
 * back in this fragment's or its children's stack, and a fragment started for a result reports
 * RESULT_CANCELED to its starter once it is popped.
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class SupportFragment extends Fragment implements ISupportFragment {
    protected FragmentActivity _mActivity;
    private ISupportFragment starter;
    private int requestCode;

    @Override
    public void onAttach(Context context) {
        _mActivity = (FragmentActivity) context;
        super.onAttach(context);
    }

    public void start(ISupportFragment toFragment) {
        getParentFragmentManager().beginTransaction().hide(this).add(getId(), (Fragment) toFragment)
                .addToBackStack(null).commit();
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        ((SupportFragment) toFragment).starter = this;
        ((SupportFragment) toFragment).requestCode = requestCode;
        start(toFragment);
    }

    public void pop() {
        getParentFragmentManager().popBackStack();
    }

    public void popChild() {
        getChildFragmentManager().popBackStack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (starter != null) starter.onFragmentResult(requestCode, RESULT_CANCELED, null);
        starter = null;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }
}
