/*
 * Sets the content view's height to the bottom of the visible window frame after each layout pass
 * in which that value changes, so a soft keyboard shrinks the content instead of covering it. The
 * instance is never stored; the listener registered on the view tree keeps it alive.
 */
package com.jaldevel.app.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Bug修复代码
 * 1、键盘遮挡 View
 */


public class Workaround {

    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private View mChildOfContent;

    public static void assistActivity(Activity activity) {

        new Workaround(activity);
    }

    private Workaround(Activity activity) {

        FrameLayout content = activity.findViewById(android.R.id.content);
        // Takes the first child of android.R.id.content, so setContentView must run before
        // assistActivity or this child is missing.
        mChildOfContent = content.getChildAt(0);

        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        possiblyResizeChildOfContent();
                    }
                });

        // The cast holds because the content container is a FrameLayout, so its children carry
        // FrameLayout params.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent
                .getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {

        int usableHeightNow = computeUsableHeight();
        // Acting only on a change matters because requestLayout triggers another global layout
        // pass, which would otherwise repeat indefinitely.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView()
                    .getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // This reduces to usableHeightNow. For example, a root of 2000 with a visible bottom
            // of 1200 gives a difference of 800 and a height of 1200.
            frameLayoutParams.height = usableHeightSansKeyboard
                    - heightDifference;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 计算视图可视高度
     *
     * @return 可视高度
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        // 全屏模式下： return r.bottom
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Returns the bottom edge rather than the height, so the area above the visible frame's
        // top is included. This fits content laid out from the top of the screen.
        return r.bottom;
    }
}
