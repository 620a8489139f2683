/*
 * Stand-in for Tencent's SuperPlayerView (no video engine or stream here): a view that shows the URL it
 * plays on black. play(url) reports loading, then begin once the main thread is free (an error for an
 * empty URL); stopPlay and resetPlayer report stop; a snapshot listener gets a bitmap of what the view
 * shows.
 */
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.rtmp.TXLivePlayer;

public class SuperPlayerView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPlayerEventListener listener;
    private String url;

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextSize(24);
    }

    public interface OnPlayerEventListener {
        void onPlayLoading();

        void onPlayBegin();

        void onPlayError(int code, String msg);

        void onPlayStop();
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        this.listener = listener;
    }

    public void play(String url) {
        handler.removeCallbacksAndMessages(null);
        this.url = url;
        invalidate();
        if (listener == null) return;
        listener.onPlayLoading();
        handler.post(() -> {
            if (TextUtils.isEmpty(url)) listener.onPlayError(-1, "empty url");
            else listener.onPlayBegin();
        });
    }

    public void onPause() {
        handler.removeCallbacksAndMessages(null);
    }

    public void stopPlay() {
        handler.removeCallbacksAndMessages(null);
        if (listener != null) listener.onPlayStop();
    }

    public void resetPlayer() {
        stopPlay();
        url = null;
        invalidate();
    }

    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) {
    }

    public void setOnSnapShotListener(TXLivePlayer.ITXSnapshotListener snapshotListener) {
        if (snapshotListener == null) return;
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bmp));
        handler.post(() -> snapshotListener.onSnapshot(bmp));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        if (url != null) canvas.drawText(url, 8, getHeight() / 2f, paint);
    }
}
