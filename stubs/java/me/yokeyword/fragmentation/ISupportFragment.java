/*
 * Small working replacement for Fragmentation (me.yokeyword.fragmentation): the fragment type that
 * start and startForResult take, with the result codes a started fragment reports.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {
    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    boolean onBackPressedSupport();
}
