/*
 * Plays one audio URL at a time in a Service driven entirely by EventBus. MessageModel commands
 * with string types select play, stop, seek, pause or resume, and each state change is posted back
 * as another MessageModel. The static isBackground flag decides which command set is accepted
 * (AUDIO_SERVICE_* or BACKGROUND_AUDIO_SERVICE_*) and which event prefix is posted, so both fronts
 * share one MediaPlayer. Remote URLs go through an HttpProxyCacheServer, so the player reads a
 * locally cached proxy URL. While audio plays, a separate thread posts progress every 500 ms.
 */
package com.Valvito.platform.modules.audio;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.Valvito.platform.model.MessageModel;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.IOException;
import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AudioService extends Service {

    private HttpProxyCacheServer proxy;
    /**
     * This flag is static, so every instance shares it. Changing it during playback changes both
     * which commands are handled and which event names later posts use.
     */
    public static   boolean isBackground=false;
    public final static   String AUDIO_SERVICE_PLAY="AUDIO_SERVICE_PLAY";
    public final static   String AUDIO_SERVICE_STOP="AUDIO_SERVICE_STOP";
    public final static   String AUDIO_SERVICE_SEEK="AUDIO_SERVICE_SEEK";
    public final static   String AUDIO_SERVICE_PAUSE="AUDIO_SERVICE_PAUSE";
    public final static   String AUDIO_SERVICE_RESUME="AUDIO_SERVICE_RESUME";

    public final static   String BACKGROUND_AUDIO_SERVICE_PLAY="BACKGROUND_AUDIO_SERVICE_PLAY";
    public final static   String BACKGROUND_AUDIO_SERVICE_STOP="BACKGROUND_AUDIO_SERVICE_STOP";
    public final static   String BACKGROUND_AUDIO_SERVICE_SEEK="BACKGROUND_AUDIO_SERVICE_SEEK";
    public final static   String BACKGROUND_AUDIO_SERVICE_PAUSE="BACKGROUND_AUDIO_SERVICE_PAUSE";
    public final static   String BACKGROUND_AUDIO_SERVICE_RESUME="BACKGROUND_AUDIO_SERVICE_RESUME";
    /**
     * This holds the last URL given to play, even an empty one; resume will not start when it is
     * empty.
     */
    String url;
    /**
     * Only pause sets this; resume, stop and play clear it, so resume does nothing unless a pause
     * came first and the player is still paused.
     */
    boolean isPause = false; //是否暂停
    int currentPosition = 0; //当前进度

    private MediaPlayer mediaPlayer;
    private Thread progressThread;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * The result is in milliseconds, or 0 when no player exists.
     */
    private long getCurrentPosition(){
        if (mediaPlayer!=null){
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("Service","onCreate");
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The END name is chosen from isBackground as it stands when playback finishes,
                // not as it stood when it started.
                EventBus.getDefault().post(new MessageModel<>(isBackground?
                        "BACKGROUND_AUDIO_MODULE_ON_END":
                        "AUDIO_MODULE_ON_END"));
            }
        });

        proxy = new HttpProxyCacheServer(Utils.getApp());
        // Commands reach the player only after this registration; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * This receives every MessageModel on the default bus, including this service's own outgoing
     * events, which match no command type and fall through. PLAY and SEEK need a non-null obj.
     */
    @Subscribe
    public void onGetStickyEvent(MessageModel messageModel) {


        if (!isBackground) {

            // The foreground branch ignores BACKGROUND_* commands and the background branch
            // ignores the plain ones, so a command acts only when isBackground matches its prefix.
            if (messageModel.messageType.equals(AUDIO_SERVICE_PLAY)) {
                play(messageModel.obj.toString());
            }
            else
                if (messageModel.messageType.equals(AUDIO_SERVICE_STOP)) {
                stop();
            }
            else
                if (messageModel.messageType.equals(AUDIO_SERVICE_SEEK)) {

                // obj must be integer text: "1500" seeks to 1.5 seconds, and any other text throws
                // NumberFormatException.
                seek(Integer.parseInt(messageModel.obj.toString()));
            }

                else
                    if (messageModel.messageType.equals(AUDIO_SERVICE_PAUSE)) {
                         pause();

                    } else
                        if (messageModel.messageType.equals(AUDIO_SERVICE_RESUME)) {
                             resume();
                    }

            }else {
            if (messageModel.messageType.equals(BACKGROUND_AUDIO_SERVICE_PLAY)) {
                play(messageModel.obj.toString());
            }
            else
                if (messageModel.messageType.equals(BACKGROUND_AUDIO_SERVICE_STOP)) {
                stop();
            }
            else
                if (messageModel.messageType.equals(BACKGROUND_AUDIO_SERVICE_SEEK)) {
                seek(Integer.parseInt(messageModel.obj.toString()));
            }
                else
                    if (messageModel.messageType.equals(BACKGROUND_AUDIO_SERVICE_PAUSE)) {
                         pause();

                    }else
                    if (messageModel.messageType.equals(BACKGROUND_AUDIO_SERVICE_RESUME)) {
                          resume();
                    }
        }
    }


    public void play(String url) {
        // The URL is stored before the empty check, so an empty URL also blocks a later resume.
        this.url = url;
        if (StringUtils.isEmpty( url)) {
            return;
        }

        // reset returns the player to idle from any prior state, which setDataSource requires.
        mediaPlayer.reset();
        isPause = false;
        try {
            mediaPlayer.setDataSource(AudioService.this, Uri.parse(proxy.getProxyUrl(url)));
            // prepare is synchronous, so the calling thread blocks until the proxied source is
            // ready. An IOException is printed and ends the play, leaving the player idle.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mediaPlayer.start();
        EventBus.getDefault().post(new MessageModel<>(isBackground?
                "BACKGROUND_AUDIO_MODULE_ON_PLAY":
                "AUDIO_MODULE_ON_PLAY"));
        this.onTimeUpdate();



    }

    /**
     * Each tick divides position by duration, rounded half-up to two decimals: 30000 of 120000 ms
     * gives 0.25, and 1000 of 3000 ms gives 0.33. Any exception, such as a zero duration, ends the
     * loop.
     */
    private void onTimeUpdate() {
        if (progressThread != null) {
            progressThread.interrupt();
        }
        progressThread = new Thread(() -> {
            try {
                // isPlaying is checked before each tick, so once playback pauses or stops the
                // thread exits within about 500 ms; the next play or resume interrupts it at once.
                while (mediaPlayer.isPlaying()) {
                     long currentPosition=   getCurrentPosition();
                        BigDecimal position=new BigDecimal(currentPosition);
                        BigDecimal duration=  new BigDecimal(mediaPlayer.getDuration());
                        BigDecimal progress=    position.divide(duration,2, BigDecimal.ROUND_HALF_UP);  //保留2位小数 四舍五入
                     PlayProgress playProgress=new PlayProgress(progress.doubleValue(),currentPosition, mediaPlayer.getDuration());

                    EventBus.getDefault().post(new MessageModel<PlayProgress>(isBackground?
                            "BACKGROUND_AUDIO_MODULE_ON_TIME_UPDATE":
                            "AUDIO_MODULE_ON_TIME_UPDATE",playProgress));
                        Thread.sleep(500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        progressThread.start();
    }

    public void stop() {
        // url is left unchanged and a stopped player cannot resume. A later play resets the
        // player before reuse.
        mediaPlayer.stop();
        isPause = false;
        EventBus.getDefault().post(new MessageModel<>(isBackground?
                "BACKGROUND_AUDIO_MODULE_ON_STOP":
                "AUDIO_MODULE_ON_STOP"));
    }

    public void seek(int position) {
        // The position is in milliseconds, as MediaPlayer.seekTo expects. No event is posted.
        mediaPlayer.seekTo(position);
    }

    public void pause() {
        // This acts only while playing, so repeated pause commands post ON_PAUSE once.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPause = true;
            currentPosition = mediaPlayer.getCurrentPosition(); //当前进度
            EventBus.getDefault().post(new MessageModel<>(isBackground?
                    "BACKGROUND_AUDIO_MODULE_ON_PAUSE":
                    "AUDIO_MODULE_ON_PAUSE"));
        }
    }

    public void resume() {
        if (isPause) {
            if (StringUtils.isEmpty( url)) {
                return;
            }
            // This restarts the progress thread, which exited when playback paused, and posts the
            // same ON_PLAY event as a fresh play.
            mediaPlayer.start();
            this.onTimeUpdate();
            isPause = false;
            EventBus.getDefault().post(new MessageModel<>(isBackground?
                    "BACKGROUND_AUDIO_MODULE_ON_PLAY":
                    "AUDIO_MODULE_ON_PLAY"));
        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, no further commands reach this instance.
        EventBus.getDefault().unregister(this);
        mediaPlayer.release();
        proxy.shutdown();
    }
}
