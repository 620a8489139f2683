/*
 * Drives a MediaPlayerLayout for a host activity. play loads a URL into the player and remembers
 * the last non-empty one, so refresh taps and progress notifications can replay it. initListener
 * wires the player's size, refresh, arrow and scale callbacks: arrow and scale taps become local
 * broadcast messages that carry the current device, and full screen opens a separate activity.
 * setMediaPlayer and setTitleBar must be called before play, initListener or the full-screen
 * handlers, because those use the fields directly. The constructor subscribes to progress
 * notifications, and release unsubscribes and frees the player.
 */
package com.jaldevel.app.component;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.Valvito.platform.modules.navigation.NavigationBar;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.jaldevel.module_main.base.BaseComponent;
import com.jaldevel.module_main.msg.GlobalMsgHelper;
import com.jaldevel.module_main.msg.LocalMsg;
import com.jaldevel.module_main.msg.OnMsgReceiveListener;
import com.jaldevel.module_native.bean.MediaPlayParams;
import com.jaldevel.module_native.bean.MultiPlayerParams;
import com.jaldevel.module_native.view.activity.MultiPlayerActivity;
import com.jaldevel.module_native.widget.MediaPlayerLayout;
import com.jaldevel.module_native.widget.PlayerMenuLayout;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerGlobalConfig;
import com.tencent.rtmp.TXLivePlayer;

public class MediaPlayComponent extends BaseComponent implements OnMsgReceiveListener{

    private MediaPlayerLayout mlPlayer;
    private NavigationBar titleBar;
    /**
     * Set only by play(MediaPlayParams). The arrow, scale and full-screen handlers read its
     * device, URL and device list, so they assume that overload has run.
     */
    private MediaPlayParams videoParams;
    /**
     * Last non-empty URL passed to play. It stays null until one arrives, and while it is null
     * refreshPlayer does nothing.
     */
    private String oriUrl;

    public MediaPlayComponent(Activity activity) {
        super(activity);
        //监听更新进度
        GlobalMsgHelper.get().register("com.jaldevel.notification.action.NOTIFY_PLAYER_PROGRESS",this);
    }

    public void setMediaPlayer(MediaPlayerLayout mlPlayer) {
        this.mlPlayer = mlPlayer;
    }

    public void setTitleBar(NavigationBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public String componentName() {
        return "app_media";
    }

    public void play(String url) {
        play(url,true);
    }

    public void play(MediaPlayParams params) {
        this.videoParams = params;
        // Arrow controls are enabled from the replay flag and the device's hasPtz value before
        // loading starts.
        mlPlayer.isArrowMenuEnable(videoParams.isReplay, videoParams.device.hasPtz);
        play(videoParams.url, videoParams.hideTimeMenu);
    }

    /***
     * 播放url，url为空时播放上一次的url
     */
    public void play(String url, boolean hideTimeMenu) {
        // An empty or null url leaves oriUrl untouched, so play("") replays the previous stream;
        // for example, play("a") then play("") prepares "a" again.
        if(!TextUtils.isEmpty(url)) {
            this.oriUrl = url;
        }
        if (mlPlayer.getVisibility() != View.VISIBLE) {
            mlPlayer.setVisibility(View.VISIBLE);
        }
        if(mlPlayer.isPlaying()){
            mlPlayer.resetPlayer();
        }
        if(!TextUtils.isEmpty(url)) {
            mlPlayer.prepare(url);
        } else {
            mlPlayer.prepare(oriUrl);
        }
    }

    private void testFloatWindow(){
        //第一步开启悬浮窗开关
        SuperPlayerGlobalConfig.getInstance().enableFloatWindow = true;
        SuperPlayerGlobalConfig.TXRect rect = new SuperPlayerGlobalConfig.TXRect();
        rect.height = 550;
        rect.width = 650;
        rect.x = 0;
        rect.y = 0;
        mlPlayer.switchPlayMode(SuperPlayerDef.PlayerMode.FLOAT);

    }

    public boolean isPlaying() {
        return mlPlayer.isPlaying();
    }

    public void isShowSnapLoading(boolean show) {
        mlPlayer.isShowSnapLoading(show);
    }

    /**
     * Must run after setMediaPlayer. onFullScreen opens the separate full-screen activity, while
     * onZoom restores the portrait orientation, title bar and status bar in this activity.
     */
    public void initListener() {
        mlPlayer.setOnSizeChangedListener(new MediaPlayerLayout.OnSizeChangedListener() {
            @Override
            public void onFullScreen() {
                startFullScreen();
            }

            @Override
            public void onZoom() {
                exitFullScreen();
            }
        });
        mlPlayer.getPlayerMenu().setBtmRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPlayer();
            }
        });

        mlPlayer.setOnArrowClickListener(new PlayerMenuLayout.OnArrowClickListener(){

            @Override
            public void onLeftClick(String event) {
                sendArrowClickMsg("left", event);
            }

            @Override
            public void onRightClick(String event) {
                sendArrowClickMsg("right", event);
            }

            @Override
            public void onUpClick(String event) {
                sendArrowClickMsg("up", event);
            }

            @Override
            public void onDownClick(String event) {
                sendArrowClickMsg("down", event);
            }
        });
        // The scale and zoom buttons both disable the scale menu entry before broadcasting; the
        // two messages differ only in menu_action ("scale" or "zoom").
        mlPlayer.getPlayerMenu().setBtmScaleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scale 功能隐藏
                mlPlayer.getPlayerMenu().isBtmScaleMenuEnable(false);
                sendScaleClickMsg("scale");
            }
        });
        mlPlayer.getPlayerMenu().setBtmZoomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // zoom 功能隐藏
                mlPlayer.getPlayerMenu().isBtmScaleMenuEnable(false);
                sendScaleClickMsg("zoom");
            }
        });
    }

    /**
     * Broadcasts the tapped direction ("left", "right", "up" or "down") under the ARROW_CLICK
     * action, together with the menu's event string and the device object from videoParams;
     * videoParams must be set or this throws.
     */
    private void sendArrowClickMsg(String direction, String event) {
        LocalMsg localMsg = new LocalMsg("com.jaldevel.notification.action.ARROW_CLICK");
        localMsg.put("direction",direction);
        localMsg.put("event",event);
        localMsg.put("device_id",videoParams.device);
        GlobalMsgHelper.get().sendLocalMsg(localMsg);
    }

    private void sendScaleClickMsg(String menuAction) {
        LocalMsg localMsg = new LocalMsg("com.jaldevel.notification.action.SCALE_CLICK");
        localMsg.put("menu_action",menuAction);
        localMsg.put("device_id",videoParams.device);
        GlobalMsgHelper.get().sendLocalMsg(localMsg);
    }

    /**
     * Replays the remembered URL through play(String), which passes hideTimeMenu as true. Nothing
     * happens before any URL has been played.
     */
    private void refreshPlayer() {
        if(oriUrl!=null) {
            play(oriUrl);
        }
    }

    /***
     * 全屏
     */
    private void startFullScreen() {
        // Full-screen playback moves to MultiPlayerActivity, which receives the current URL,
        // device, time-menu flag and device list from videoParams; the inline player here is only
        // paused, not closed.
        Intent intent = new Intent(activity, MultiPlayerActivity.class);
        MultiPlayerParams params = new MultiPlayerParams(videoParams.url,videoParams.device,videoParams.hideTimeMenu,videoParams.deviceList);
        intent.setAction("player_full_screen");
        intent.putExtra("multi_player_bean",params);
        activity.startActivity(intent);
        // 暂停
        mlPlayer.pause();
    }

    public void closePlayer() {
        // Leaves the full-screen layout first, so the title bar, orientation and status bar are
        // restored before the player is closed and hidden.
        if(mlPlayer.isFullScreen()) {
            exitFullScreen();
        }
        mlPlayer.close();
        mlPlayer.setVisibility(View.GONE);
    }


    private void setFullScreen() {
        titleBar.setVisibility(View.GONE);
        ScreenUtils.setFullScreen(activity);
        ScreenUtils.setLandscape(activity);
        BarUtils.setStatusBarVisibility(activity,false);
    }

    /**
     * Undoes the full-screen layout by showing the title bar and restoring portrait orientation
     * and the status bar; titleBar must be set or this throws.
     */
    private void exitFullScreen() {
        titleBar.setVisibility(View.VISIBLE);
        ScreenUtils.setNonFullScreen(activity);
        ScreenUtils.setPortrait(activity);
        BarUtils.setStatusBarVisibility(activity,true);
    }

    /***
     * 快照
     */
    public void setSnapShotListener(MediaPlayerLayout.OnSnapShotListener listener) {
        mlPlayer.setOnSnapShotListener(listener);
    }

    public void setSnapShotListener(TXLivePlayer.ITXSnapshotListener listener) {
        mlPlayer.setSnapShot(listener);
    }

    public void removeSnapShotListener() {
        mlPlayer.removeSnapShotListener();
    }

    @Override
    protected void release() {
        // Unregisters the progress listener first, so no notification reaches onReceive after
        // mlPlayer is nulled below.
        GlobalMsgHelper.get().unRegister("com.jaldevel.notification.action.NOTIFY_PLAYER_PROGRESS",this);
        if(null != titleBar){
            titleBar = null;
        }
        if(null!=mlPlayer){
            mlPlayer.removeSnapShotListener();
            mlPlayer.removeOnSizeChangeListener();
            mlPlayer.releasePlayer();
            mlPlayer = null;
        }
    }

    @Override
    public void onReceive(LocalMsg msg) {
        String action = msg.getAction();
        // Progress notifications are ignored while the player is hidden, for example after
        // closePlayer has set it to GONE.
        if(mlPlayer.getVisibility() != View.VISIBLE)return;
        if("com.jaldevel.notification.action.NOTIFY_PLAYER_PROGRESS".equals(action)){
            // 刷新播放器
            refreshPlayer();
        }
    }
}
