/*
 * A pan-tilt arrow button: tells its listener when a finger goes down on it and when it lifts or
 * the touch is cancelled, so the camera moves for as long as the arrow is held.
 */
package com.jaldevel.module_native.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class ArrowView extends AppCompatImageView {
    private OnArrowViewTouchListener onArrowViewTouchListener;

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        setPressed(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
        if (onArrowViewTouchListener != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                onArrowViewTouchListener.onDown();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                onArrowViewTouchListener.onUp();
            }
        }
        return true;
    }

    public void setOnArrowViewTouchListener(OnArrowViewTouchListener onArrowViewTouchListener) {
        this.onArrowViewTouchListener = onArrowViewTouchListener;
    }

    public interface OnArrowViewTouchListener {
        void onDown();

        void onUp();
    }
}
