/*
 * Small working replacement for Fragmentation (me.yokeyword.fragmentation) on androidx: the back
 * key first goes to the visible top SupportFragment, then to onBackPressedSupport, which pops the
 * fragment back stack or finishes the activity.
 */
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

public class SupportActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isVisible()) {
                if (((ISupportFragment) f).onBackPressedSupport()) return;
                break;
            }
        }
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
