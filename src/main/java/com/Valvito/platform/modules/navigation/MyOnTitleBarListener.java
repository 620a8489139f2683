/*
 * Keeps one page callback per title-bar zone (left, title, right) and answers the matching
 * callback each time that zone is tapped. Callbacks are assigned by the navigation module when the
 * page configures a button. They stay registered until replaced or until releaseCallback clears
 * all three.
 */
package com.Valvito.platform.modules.navigation;

import android.view.View;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.jaldevel.module_main.widget.OnTitleBarListener;

public class MyOnTitleBarListener implements OnTitleBarListener {
    /**
     * Each field holds at most one handler; setting a new one replaces the old page's handler, and
     * a null field makes taps in that zone do nothing.
     */
    private  CompletionHandler leftCallBack;
    private  CompletionHandler centerCallBack;
    private  CompletionHandler rightCallBack;


    public CompletionHandler getLeftCallBack() {
        return leftCallBack;
    }

    public void setLeftCallBack(CompletionHandler leftCallBack) {
        this.leftCallBack = leftCallBack;
    }

    public CompletionHandler getCenterCallBack() {
        return centerCallBack;
    }

    public void setCenterCallBack(CompletionHandler centerCallBack) {
        this.centerCallBack = centerCallBack;
    }

    public CompletionHandler getRightCallBack() {
        return rightCallBack;
    }

    public void setRightCallBack(CompletionHandler rightCallBack) {
        this.rightCallBack = rightCallBack;
    }

    @Override
    public void onLeftClick(View v) {
        // A left tap only notifies the page; any navigation it causes is up to the page's handler.
        answer(leftCallBack);
    }


    @Override
    public void onTitleClick(View v) {
        answer(centerCallBack);
    }

    @Override
    public void onRightClick(View v) {
        answer(rightCallBack);
    }

    // Answers the page and keeps its callback for the next click.
    private void answer(CompletionHandler callBack) {
        if (callBack != null) {
            // setProgressData sends "ok" without completing the handler, so the same handler fires
            // again on every later tap.
            callBack.setProgressData("ok");
        }
    }

    /**
     * After this call, taps in every zone are ignored until the module registers handlers again.
     */
    public void releaseCallback() {
        if (leftCallBack != null) {
            leftCallBack=null;
        }
        if (centerCallBack != null) {
            centerCallBack=null;
        }
        if (rightCallBack != null) {
            rightCallBack=null;
        }
    }
}
