/*
 * Small working replacement for PhotoView: an ImageView that fits its picture and zooms it with
 * pinch (1x to 3x around the fingers), double tap (toggles 2x) and drags it while zoomed; a single
 * tap is a click.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the picture through the fit matrix, which centers it in the view, followed by the zoom
 * matrix that the gestures change, so getScale reads only the zoom and 1 means fitted; apply
 * clamps the zoom's offset after each change. Unlike PhotoView, whose double tap steps through
 * 1.75x and 3x back to 1x, there is no fling here.
 */
public class PhotoView extends AppCompatImageView {
    private final Matrix base = new Matrix();
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float s = Math.max(1f, Math.min(3f, getScale() * d.getScaleFactor())) / getScale();
                zoom.postScale(s, s, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float s = getScale() > 1.01f ? 1f / getScale() : 2f;
                zoom.postScale(s, s, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    public float getScale() {
        float[] v = new float[9];
        zoom.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        zoom.reset();
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable d = getDrawable();
        if (d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0) {
            base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    // Keeps the zoomed picture over the view: no empty edge while it is larger than the view.
    private void apply() {
        float s = getScale();
        float[] v = new float[9];
        zoom.getValues(v);
        float minX = getWidth() * (1 - s), minY = getHeight() * (1 - s);
        zoom.postTranslate(Math.max(minX, Math.min(0, v[Matrix.MTRANS_X])) - v[Matrix.MTRANS_X],
                Math.max(minY, Math.min(0, v[Matrix.MTRANS_Y])) - v[Matrix.MTRANS_Y]);
        Matrix m = new Matrix(base);
        m.postConcat(zoom);
        setImageMatrix(m);
    }
}
