/*
 * A SurfaceView that resizes itself with a two-finger pinch and reports single taps. Touch events
 * go to a GestureDetector, and events with two or more pointers also go to a
 * ScaleGestureDetector. The first layout records the base size, and every pinch step sets the
 * view's layout width and height to that base size times the product of the steps' factors so
 * far, clamped between 1 and 4.
 */
package com.jaldevel.module_native.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;

public class ScaleSurfaceView extends SurfaceView {

    /**
     * Upper and lower bounds for the factor applied in updateScale; the lower bound of 1 keeps the
     * view from shrinking below its recorded size.
     */
    private static final float MAX_RATIO = 4F;
    private static final float MIN_RATIO = 1F;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Base size from the first layout with a non-zero size; every later scaling multiplies these
     * values, not the current size.
     */
    private float width;
    private float height;
    /**
     * Factor now applied to the base size; each pinch step multiplies it by the step's factor.
     */
    private float scale = MIN_RATIO;
    int left;
    int right;
    int top;
    int bottom;
    private OnSingleClickListener onSingleClickListener;

    public ScaleSurfaceView(Context context) {
        this(context, null);
    }

    public ScaleSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ScaleSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, simpleListener);
        scaleGestureDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the whole gesture, so this view keeps getting the later events
        // whichever detector handles them. The tap detector also sees the second finger, which
        // cancels the tap, so a pinch is not taken for a click.
        if (event.getPointerCount() < 2) {
            gestureDetector.onTouchEvent(event);
        } else {
            gestureDetector.onTouchEvent(event);
            scaleGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Resizing triggers new layouts, but this check lets only the first non-zero measurement
        // stand, so the base size stays fixed after it is recorded.
        if (width == 0 && height == 0) {
            width = this.getWidth();
            height = this.getHeight();
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }
    }

    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            updateScale(detector);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    };

    private GestureDetector.SimpleOnGestureListener simpleListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // onSingleTapConfirmed fires only once a double tap is ruled out, so a quick second
            // tap cancels the single-click callback.
            if (onSingleClickListener != null) {
                onSingleClickListener.onSingleClick();
            }
            return super.onSingleTapConfirmed(e);
        }
    };

    private void updateScale(ScaleGestureDetector detector) {
        // ScaleGestureDetector gives the ratio between this pinch step and the previous one, so it
        // is multiplied into the current scale. For example, steps of 1.5 and 1.2 on a base width
        // of 1080 set the width to 1620, then 1944, and a scale below 1 is clamped to 1, which
        // restores 1080.
        float scaleFactor = scale * detector.getScaleFactor();
        if (scaleFactor > MAX_RATIO) {
            scaleFactor = MAX_RATIO;
        } else if (scaleFactor < MIN_RATIO) {
            scaleFactor = MIN_RATIO;
        }
        scale = scaleFactor;
        // The existing layout params are changed in place and then set again, so the parent lays
        // the view out with the new size.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = (int) (scaleFactor * width);
        layoutParams.height = (int) (scaleFactor * height);
        this.setLayoutParams(layoutParams);
        LogUtils.e("height : " + layoutParams.height);
        LogUtils.e("width : " + layoutParams.width);
    }


    public void setOnSingleClickListener(OnSingleClickListener onSingleClickListener) {
        this.onSingleClickListener = onSingleClickListener;
    }

    public interface OnSingleClickListener {
        void onSingleClick();
    }
}
