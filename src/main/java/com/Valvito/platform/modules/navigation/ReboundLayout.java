/*
 * Container whose child can be pulled down by the given share of the finger's travel and springs
 * back on release; an offset of 0 turns the pull off.
 */
package com.Valvito.platform.modules.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class ReboundLayout extends FrameLayout {
    /**
     * The share of finger travel applied to the child: at 0.5 a 100px pull moves it 50px. Values
     * of 0 or below stop interception.
     */
    private float slidingOffset = 0.5f;
    private float startY;

    public ReboundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlidingOffset(float slidingOffset) {
        this.slidingOffset = slidingOffset;
    }

    private View child() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded on every down, even when not intercepting, because later moves are measured
            // from it.
            startY = ev.getY();
        }
        View child = child();
        // Only a downward move while the child cannot scroll further up is taken over, so the
        // child's own scrolling still works.
        return ev.getAction() == MotionEvent.ACTION_MOVE && slidingOffset > 0 && child != null
                && ev.getY() > startY && !child.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = child();
        if (child == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // An upward movement past the start point clamps to 0, so the child never moves above
            // its place.
            child.setTranslationY(Math.max(0, ev.getY() - startY) * slidingOffset);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // On release or cancel the child animates back to 0 over 200ms.
            child.animate().translationY(0).setDuration(200).start();
        }
        // All events are consumed once this view handles touches.
        return true;
    }
}
