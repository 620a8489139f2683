/*
 * Small working replacement for Doodle: shows the bitmap fitted to the view and draws the finger's
 * strokes on it (hand-written, line or arrow) in the pen's colour and size (view pixels). undo drops
 * the last stroke, clear all of them, save hands a copy of the bitmap with the strokes to onSaved.
 * onReady comes once the view is first laid out.
 */
package cn.hzw.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;

public class DoodleView extends View implements IDoodle {
    private final Bitmap bitmap;
    private final IDoodleListener listener;
    private final List<Stroke> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix toView = new Matrix(), toBitmap = new Matrix();
    private DoodleTouchDetector detector;
    private DoodleShape shape = DoodleShape.HAND_WRITE;
    private float size = 4, scale = 1;
    private int color = Color.RED;
    private boolean ready;

    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setDefaultTouchDetector(DoodleTouchDetector detector) {
        this.detector = detector;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        toView.setScale(scale, scale);
        toView.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        toView.invert(toBitmap);
        if (!ready && w > 0 && h > 0) {
            ready = true;
            listener.onReady(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector != null && detector.onTouchEvent(event);
    }

    void startStroke(float x, float y) {
        strokes.add(new Stroke(shape, color, size / scale, toBitmap(x, y)));
        invalidate();
    }

    void moveStroke(float x, float y) {
        if (strokes.isEmpty()) return;
        strokes.get(strokes.size() - 1).to(toBitmap(x, y));
        invalidate();
    }

    private float[] toBitmap(float x, float y) {
        float[] p = {x, y};
        toBitmap.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(toView);
        canvas.drawBitmap(bitmap, 0, 0, null);
        drawStrokes(canvas);
        canvas.restore();
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke s : strokes) s.draw(canvas, paint);
    }

    /**
     * Ignores the pen in this stub, unlike Doodle, where setPen switches the pen in use, such as
     * to an eraser.
     */
    @Override
    public void setPen(DoodlePen pen) {
    }

    @Override
    public void setShape(DoodleShape shape) {
        this.shape = shape;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    @Override
    public void setColor(DoodleColor color) {
        this.color = color.color;
    }

    @Override
    public void save() {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawStrokes(new Canvas(out));
        listener.onSaved(this, out, this::invalidate);
    }

    @Override
    public void undo() {
        if (!strokes.isEmpty()) strokes.remove(strokes.size() - 1);
        invalidate();
    }

    @Override
    public void clear() {
        strokes.clear();
        invalidate();
    }

    private static class Stroke {
        final DoodleShape shape;
        final int color;
        final float width, startX, startY;
        final Path path = new Path();
        float endX, endY;

        Stroke(DoodleShape shape, int color, float width, float[] p) {
            this.shape = shape;
            this.color = color;
            this.width = width;
            startX = endX = p[0];
            startY = endY = p[1];
            path.moveTo(startX, startY);
        }

        void to(float[] p) {
            path.lineTo(p[0], p[1]);
            endX = p[0];
            endY = p[1];
        }

        void draw(Canvas canvas, Paint paint) {
            paint.setColor(color);
            paint.setStrokeWidth(width);
            if (shape == DoodleShape.HAND_WRITE) {
                canvas.drawPath(path, paint);
                return;
            }
            canvas.drawLine(startX, startY, endX, endY, paint);
            if (shape != DoodleShape.ARROW) return;
            double angle = Math.atan2(endY - startY, endX - startX), head = width * 4;
            for (int side = -1; side <= 1; side += 2) {
                canvas.drawLine(endX, endY, (float) (endX - head * Math.cos(angle + side * 0.5)),
                        (float) (endY - head * Math.sin(angle + side * 0.5)), paint);
            }
        }
    }
}
