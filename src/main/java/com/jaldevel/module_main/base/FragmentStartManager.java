/*
 * Opens a target fragment from whichever fragment hosts the caller: if the host's parent is the
 * given root, the root starts it, otherwise any BaseFragment parent does.
 */
package com.jaldevel.module_main.base;

import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.ISupportFragment;

public class FragmentStartManager {
    public static <T extends BaseFragment>void startByRoot(Fragment host,T root,ISupportFragment target){
        Fragment parentFragment = host.getParentFragment();
        // When the parent is neither root nor a BaseFragment, such as a null parent with a
        // non-null root, the call starts nothing and raises no error.
        if(parentFragment == root){
            root.start(target);
        }else if(parentFragment instanceof BaseFragment){
            ((BaseFragment)parentFragment).start(target);
        }
    }

    public static <T extends BaseFragment>void startByRootForResult(Fragment host,T root,ISupportFragment target,int requestCode){
        Fragment parentFragment = host.getParentFragment();
        if(parentFragment == root){
            root.startForResult(target,requestCode);
        }else if(parentFragment instanceof BaseFragment){
            ((BaseFragment)parentFragment).startForResult(target,requestCode);
        }
    }
}
