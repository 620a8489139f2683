/*
 * Wraps a SuperPlayerView with a loading overlay, a snapshot loading overlay and a
 * PlayerMenuLayout control bar, and times the bar's showing and hiding through messages on one
 * Handler. The player's event callbacks feed updatePrepareView, which toggles the loading overlay
 * and the time axis. Once playback begins it posts a show message, and handling that message shows
 * the bar and queues a hide five seconds later. Taps on the player, presses on the arrows and
 * drags on the time axis add, cancel or re-queue those messages, so the bar stays up while in use.
 * The full-screen buttons can stretch the parent container and later restore its saved size, and a
 * retry path re-prepares the stored URL a bounded number of times.
 */
package com.jaldevel.module_native.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevel.module_main.utils.ToastUtil;
import com.jaldevel.module_native.R;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.rtmp.TXLivePlayer;

import java.lang.ref.WeakReference;

/**
 * 拥有自定义操作栏和加载动画的播放器
 */
public class MediaPlayerLayout extends RelativeLayout {
    /**
     * 控制栏隐藏时间
     */
    private static final int DELAY_TIME = 5 * 1000;
    /**
     * 播放内部错误重试的时间
     */
    private static final int RETRY_DELAY_TIME = 1000;
    /**
     * 播放内部错误重试的次数
     */
    private static final int MAX_RETRY_COUNT = 8;
    /**
     * 消息类型：显示菜单控制栏
     */
    private static final int MSG_SHOW_MENU = 1;
    /**
     * 消息类型：隐藏菜单控制栏
     */
    private static final int MSG_HIDE_MENU = 2;
    /**
     * 消息类型：播放错误重试
     */
    private static final int MSG_PLAYER_RETRY = 3;
    /**
     * 播放器内部错误码：内部IO错误
     */
    private static final int IO_ERROR = 537395205;
    /**
     * 播放器内部错误码：内部未知错误
     */
    private static final int UNKNOWN_ERROR = 805306367;
    /**
     * 播放器内部错误码：内部没有找到错误
     */
    private static final int NOT_FOUND_ERROR = 537198598;
    /**
     * Filled by ButterKnife.bind in initView from the inflated layout; every view field stays null
     * until then, so initView must run before any other init step touches them.
     */
    @BindView(R.id.sp_view)
    SuperPlayerView spView;
    @BindView(R.id.rl_loading)
    RelativeLayout rlLoading;
    @BindView(R.id.pm_menu)
    PlayerMenuLayout pmMenu;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.ll_snap_loading)
    LinearLayout llSnapLoading;
    /**
     * 播放地址
     */
    private String mediaUrl;
    /**
     * 是否在播放
     */
    private boolean isPlaying;
    /**
     * 是否是全屏状态
     */
    private boolean isFullScreen;
    /**
     * 是否显示菜单
     */
    private boolean isShowMenu;
    /**
     * 是否是全屏菜单
     */
    private boolean isFullScreenMenu;
    /**
     * 是否拉伸充满全屏
     */
    private boolean fitFullScreen;
    /**
     * Keeps the view only through a weak reference, so queued messages do not keep it reachable;
     * all menu and retry timing shares this one queue, and removeCallbacksAndMessages(null) clears
     * every kind at once.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * 播放状态监听
     */
    private OnPlayerStateListener onPlayerStateListener;
    /**
     * 尺寸监听
     */
    private OnSizeChangedListener onSizeChangedListener;
    /**
     * 播放器内部错误重试的次数
     */
    private int retryCount = MAX_RETRY_COUNT;
    /**
     * 原始的宽度
     */
    private int oriWidth;
    /**
     * 原始的高度
     */
    private int oriHeight;
    /**
     * 截图监听
     */
    private OnSnapShotListener onSnapShotListener;

    public MediaPlayerLayout(Context context) {
        this(context, null);
    }

    public MediaPlayerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The order matters: initView binds the views, initAttrs then needs pmMenu and sets
     * isFullScreenMenu, and initListener installs the tap listener only if that flag was already
     * read from the attributes.
     */
    public MediaPlayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initTXPlayer();
        initAttrs(attrs);
        initListener();
    }

    /**
     * 初始化播放器
     */
    private void initTXPlayer() {
        // Maps player events to overlay state: loading shows the spinner and locks the time axis;
        // begin hides it, refills the retry budget, marks the player playing, shows the menu and
        // reports onComplete; error marks it not playing, hides the spinner without showing the
        // menu, queues a retry for an internal IO or unknown error and reports onError; stop does
        // nothing.
        spView.setOnPlayerEventListener(new SuperPlayerView.OnPlayerEventListener() {
            @Override
            public void onPlayLoading() {
                updatePrepareView(false, false);
            }

            @Override
            public void onPlayBegin() {
                // A successful start restores the full budget, so a later failure gets all
                // MAX_RETRY_COUNT attempts again.
                retryCount = MAX_RETRY_COUNT;
                isPlaying = true;
                updatePrepareView(true, true);
                if (onPlayerStateListener != null) {
                    onPlayerStateListener.onComplete();
                }
            }

            @Override
            public void onPlayError(int code, String msg) {
                isPlaying = false;
                updatePrepareView(true, false);
                if (code == IO_ERROR || code == UNKNOWN_ERROR) {
                    sendRetryMsg();
                }
                if (onPlayerStateListener != null) {
                    onPlayerStateListener.onError();
                }
            }

            @Override
            public void onPlayStop() {

            }
        });
    }

    /**
     * 初始化默认属性
     *
     * @param attrs attribute
     */
    private void initAttrs(AttributeSet attrs) {
        // Defaults when an attribute is absent: menu enabled, compact rather than full-screen
        // menu, and no self-resizing on the full-screen button.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MediaPlayerLayout);
        isShowMenu = ta.getBoolean(R.styleable.MediaPlayerLayout_is_show_menu, true);
        isFullScreenMenu = ta.getBoolean(R.styleable.MediaPlayerLayout_is_full_screen_menu, false);
        fitFullScreen = ta.getBoolean(R.styleable.MediaPlayerLayout_fit_full_screen, false);
        // isShowMenu must already be set here, because isFullScreenMenu(..) does nothing while the
        // menu is disabled.
        updateMenuView(isShowMenu);
        isFullScreenMenu(isFullScreenMenu);
        ta.recycle();
    }

    /**
     * 发送重试的消息
     */
    private void sendRetryMsg() {
        // At most one retry is pending: repeated errors within the one-second delay collapse into
        // a single queued retry.
        if (!myHandler.hasMessages(MSG_PLAYER_RETRY)) {
            myHandler.sendEmptyMessageDelayed(MSG_PLAYER_RETRY, RETRY_DELAY_TIME);
        }
    }

    /**
     * Each call spends one attempt after replaying: with retryCount starting at 8, calls at 8 down
     * to 1 re-prepare the stored URL, and the ninth call finds 0, refills the count to 8 and shows
     * the error toast instead.
     */
    private void playerRetry() {
        if (retryCount > 0) {
            resetPlayer();
            // getMediaUrl gives an empty string rather than null when no URL is stored.
            prepare(getMediaUrl());
            retryCount--;
        } else {
            retryCount = MAX_RETRY_COUNT;
            // 重试次数用尽，提示播放错误
            ToastUtil.showToast(getContext().getString(R.string.mn_play_error_text));
        }
    }

    /**
     * 更新面板的显示或隐藏
     *
     * @param playReady 播放是否已就绪
     * @param isPlaying 是否在播放
     */
    public void updatePrepareView(boolean playReady, boolean isPlaying) {
        if (playReady) {
            rlLoading.setVisibility(View.GONE);
        } else {
            rlLoading.setVisibility(View.VISIBLE);
        }
        // Only the playing case posts a show; passing false never hides a bar that is already
        // visible.
        if (isPlaying) {
            // 开始播放时显示菜单控制栏
            sendShowMenuMsg();
        }

        // The time axis follows readiness, e.g. onPlayLoading passes false and locks it,
        // onPlayBegin passes true and unlocks it.
        isTimeAxisEnable(playReady);
    }

    /**
     * 时间轴拉动控制
     *
     * @param isEnable 是否能拉动
     */
    private void isTimeAxisEnable(boolean isEnable) {
        // Only the full-screen form of the menu has its time axis toggled; the compact menu is
        // left untouched.
        if (isFullScreenMenu) {
            pmMenu.isTimeAxisEnable(isEnable);
        }
    }

    /**
     * 发送显示菜单控制栏的消息
     */
    private void sendShowMenuMsg() {
        // Show and hide requests are ignored unless the menu is both enabled and in full-screen
        // form; the hasMessages check keeps at most one show pending.
        if (isShowMenu && isFullScreenMenu) {
            if (!myHandler.hasMessages(MSG_SHOW_MENU)) {
                myHandler.sendEmptyMessage(MSG_SHOW_MENU);
            }
        }
    }

    /**
     * 发送隐藏菜单控制栏的消息
     *
     * @param defaultTouchTime 默认触摸的事件，需要延时一定的时间以隐藏菜单栏
     */
    private void sendHideMenuMsg(boolean defaultTouchTime) {
        if (isShowMenu && isFullScreenMenu) {
            // No hide is queued while the time axis is being dragged, so the bar cannot vanish
            // under the finger. A hide that is already pending is kept, so this call does not
            // restart its timer.
            if (!pmMenu.isDragging()) {
                if (!myHandler.hasMessages(MSG_HIDE_MENU)) {
                    // true waits DELAY_TIME (5000 ms) before hiding, as after a show or a touch;
                    // false hides on the next pass of the message loop, as for a tap on a visible
                    // bar.
                    if (defaultTouchTime) {
                        myHandler.sendEmptyMessageDelayed(MSG_HIDE_MENU, DELAY_TIME);
                    } else {
                        myHandler.sendEmptyMessage(MSG_HIDE_MENU);
                    }
                }
            }
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Inflates the layout into this view itself, then binds the fields; the listeners below
        // use pmMenu, so binding must come first.
        View.inflate(getContext(), R.layout.mn_layout_media_player, this);
        ButterKnife.bind(this);
        // 全屏情况下的时间轴处理
        pmMenu.setOnTimeAxisDragListener(new PlayerMenuLayout.OnTimeAxisDragListener() {
            @Override
            public void onDragFinished() {
                if (pmMenu.isFullScreenMenuShow()) {
                    // 全屏情况下的处理
                    sendHideMenuMsg(true);
                }
            }

            @Override
            public void onDragging() {
                // Clears every pending message, including a queued retry, so the bar stays up
                // while dragging; onDragFinished then queues the delayed hide.
                if (pmMenu.isFullScreenMenuShow()) {
                    // 全屏情况下的处理
                    myHandler.removeCallbacksAndMessages(null);
                }
            }
        });
        // 点击全屏按钮处理
        pmMenu.setBtmFullScreenClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without fit_full_screen this layout does not resize itself, but the size
                // listener is still told, leaving the resize to the host.
                if (fitFullScreen) {
                    pmMenu.isFullScreen(true);
                    setPlayerFullScreen();
                }
                if (onSizeChangedListener != null) {
                    onSizeChangedListener.onFullScreen();
                }
            }
        });
        // 点击退出全屏按钮处理
        pmMenu.setRightExitClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the full-screen button: it restores the saved size only when
                // fit_full_screen is set, and always reports onZoom.
                if (fitFullScreen) {
                    pmMenu.isFullScreen(false);
                    resetPlayerSize();
                }
                if (onSizeChangedListener != null) {
                    onSizeChangedListener.onZoom();
                }
            }
        });
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // The tap listener is installed once at construction, so changing isFullScreenMenu later
        // does not add or remove it.
        if (isFullScreenMenu) {
            spView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on a visible bar drops any pending messages and hides it at once; a
                    // tap on a hidden bar shows it, which in turn queues the delayed hide.
                    if (pmMenu.getVisibility() == View.VISIBLE) {
                        myHandler.removeCallbacksAndMessages(null);
                        sendHideMenuMsg(false);
                    } else {
                        sendShowMenuMsg();
                    }
                }
            });
        }
        // 箭头上下移动的监听处理
        pmMenu.setOnArrowTouchListener(new PlayerMenuLayout.OnArrowTouchListener() {
            @Override
            public void onUp() {
                // Releasing an arrow restarts the delayed auto-hide, while pressing one cancels a
                // pending hide so the bar stays up while held.
                sendHideMenuMsg(true);
            }

            @Override
            public void onDown() {
                if (myHandler.hasMessages(MSG_HIDE_MENU)) {
                    myHandler.removeMessages(MSG_HIDE_MENU);
                }
            }
        });
    }

    /**
     * 获取播放地址
     *
     * @return 播放地址
     */
    public String getMediaUrl() {
        // Never returns null: an unset or closed URL reads as an empty string, which
        // MultiPlayerLayout passes straight to its click listener.
        return mediaUrl == null ? "" : mediaUrl;
    }

    /**
     * 是否正在播放
     *
     * @return true表示正在播放
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 播放预加载
     *
     * @param mediaUrl 播放地址
     */
    public void prepare(String mediaUrl) {
        // The URL is stored before playing so that a retry can replay it; the loading overlay
        // stays up until the player reports begin or error.
        this.mediaUrl = mediaUrl;
        spView.play(mediaUrl);
        updatePrepareView(false, false);
    }

    /**
     * 播放暂停
     */
    public void pause() {
        isPlaying = false;
        spView.onPause();
    }

    /**
     * 停止播放
     */
    public void stop() {
        isPlaying = false;
        spView.stopPlay();
    }

    /**
     * 重置播放状态
     */
    public void resetPlayer() {
        isPlaying = false;
        spView.resetPlayer();
    }


    /**
     * 关闭播放并重置状态
     */
    public void close() {
        // Stops playback, forgets the URL and drops every queued show, hide or retry message, so
        // none of them fires after closing.
        stop();
        mediaUrl = null;
        // 重置状态
        isFullScreen = false;
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 释放资源
     */
    public void releasePlayer() {
        // Runs close first, then resets the underlying player as well.
        close();
        resetPlayer();
    }

    /**
     * 是否是全屏状态
     *
     * @return true表示全屏状态
     */
    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * 设置播放器全屏
     */
    public void setPlayerFullScreen() {
        setPlayerViewFullScreen();
        isFullScreen = true;
    }

    /**
     * 设置播放器View全屏
     */
    private void setPlayerViewFullScreen() {
        // Resizes rlRoot's parent, not this view, after saving its LayoutParams width and height,
        // which may be pixel sizes or the negative MATCH_PARENT/WRAP_CONTENT constants. It must
        // alternate with resetPlayerViewSize, since a second call in a row would save MATCH_PARENT
        // as the original size.
        ViewGroup parent = (ViewGroup) (rlRoot.getParent());
        ViewGroup.LayoutParams lp = parent.getLayoutParams();
        // 记录之前的宽高
        oriHeight = lp.height;
        oriWidth = lp.width;

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // setLayoutParams is needed after mutating lp so that the parent is laid out again with
        // the new size.
        parent.setLayoutParams(lp);
    }

    /**
     * 重置播放器大小
     */
    public void resetPlayerSize() {
        resetPlayerViewSize();
        isFullScreen = false;
    }

    /**
     * 重置播放器View大小
     */
    private void resetPlayerViewSize() {
        // Needs a prior setPlayerViewFullScreen: before one, oriWidth and oriHeight are 0, and the
        // parent would be given a size of 0 × 0.
        ViewGroup parent = (ViewGroup) (rlRoot.getParent());
        ViewGroup.LayoutParams lp = parent.getLayoutParams();
        lp.width = oriWidth;
        lp.height = oriHeight;
        parent.setLayoutParams(lp);
    }

    /**
     * 是否显示快照时的加载动画
     *
     * @param isShow 是否显示加载动画
     */
    public void isShowSnapLoading(boolean isShow) {
        if (isShow) {
            llSnapLoading.setVisibility(View.VISIBLE);
        } else {
            llSnapLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示菜单操作栏
     *
     * @param isShow 是否显示
     */
    public void isShowMenu(boolean isShow) {
        // Acts only when the is_show_menu attribute enabled the menu; otherwise the bar stays
        // hidden whatever is passed.
        if (isShowMenu) {
            updateMenuView(isShow);
        }
    }

    /**
     * 清除消息
     */
    public void clearMsg() {
        // Hides the bar (if it is enabled) and cancels every queued message, including a pending
        // retry.
        isShowMenu(false);
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 更新菜单操作栏的可见性
     *
     * @param isShow 是否显示
     */
    private void updateMenuView(boolean isShow) {
        if (isShow) {
            pmMenu.setVisibility(VISIBLE);
        } else {
            pmMenu.setVisibility(GONE);
        }
    }

    /**
     * 是否是全屏菜单操作栏
     *
     * @param isFull true表示全屏显示菜单操作
     */
    public void isFullScreenMenu(boolean isFull) {
        // Switches the bar between its compact and full-screen forms, but only while the menu is
        // enabled.
        if (isShowMenu) {
            pmMenu.isFullScreen(isFull);
        }
    }

    /**
     * 是否启用箭头菜单
     *
     * @param isOrientationChange 为true时不启用
     * @param isSupport           是否支持箭头菜单
     */
    public void isArrowMenuEnable(boolean isOrientationChange, boolean isSupport) {
        // The arrows are enabled only for (false, true); any other pair, such as (true, true),
        // disables them.
        if (!isOrientationChange && isSupport) {
            pmMenu.isArrowMenuEnable(true);
        } else {
            pmMenu.isArrowMenuEnable(false);
        }
    }

    /**
     * 获取菜单控制栏
     *
     * @return 菜单控制栏
     */
    public PlayerMenuLayout getPlayerMenu() {
        return pmMenu;
    }

    /**
     * 处理消息的Handler
     */
    static class MyHandler extends Handler {
        WeakReference<MediaPlayerLayout> reference;

        MyHandler(MediaPlayerLayout view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaPlayerLayout view = reference.get();
            // The layout may already be collected, as only this weak reference keeps it.
            if (view == null) return;
            switch (msg.what) {
                // Showing immediately queues the delayed hide, which gives the five-second
                // auto-hide cycle.
                case MSG_SHOW_MENU:
                    view.isShowMenu(true);
                    view.sendHideMenuMsg(true);
                    break;
                case MSG_HIDE_MENU:
                    // Hiding also drops a pending show, so a stale show cannot reopen the bar
                    // right after it closes.
                    view.isShowMenu(false);
                    removeMessages(msg.what);
                    removeMessages(MSG_SHOW_MENU);
                    break;
                case MSG_PLAYER_RETRY:
                    // The retry message is removed before running, so sendRetryMsg's hasMessages
                    // check lets a new retry be queued afterwards.
                    removeMessages(msg.what);
                    view.playerRetry();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Forwards the arrow click listener directly to the menu bar; this layout keeps no copy of it.
     */
    public void setOnArrowClickListener(PlayerMenuLayout.OnArrowClickListener onArrowClickListener) {
        pmMenu.setOnArrowClickListener(onArrowClickListener);
    }

    /**
     * 设置截图监听
     *
     * @param onSnapShotListener 截图监听
     */
    public void setOnSnapShotListener(OnSnapShotListener onSnapShotListener) {
        this.onSnapShotListener = onSnapShotListener;
    }

    /**
     * 移除截图监听
     */
    public void removeSnapShotListener() {
        this.onSnapShotListener = null;
    }

    /**
     * 全屏或者恢复全屏监听器{@link OnSizeChangedListener}
     *
     * @param listener 全屏监听器
     */
    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        onSizeChangedListener = listener;
    }

    /**
     * 播放的状态监听器{@link OnPlayerStateListener}
     *
     * @param listener 播放状态监听器
     */
    public void setOnPlayerStateListener(OnPlayerStateListener listener) {
        onPlayerStateListener = listener;
    }

    /**
     * 移除全屏监听器
     */
    public void removeOnSizeChangeListener() {
        this.onSizeChangedListener = null;
    }

    /**
     * 移除播放的状态监听器
     */
    public void removeOnPlayerStateListener() {
        this.onPlayerStateListener = null;
    }

    /**
     * 截图监听回调
     */
    public interface OnSnapShotListener {
        /**
         * 生成截图bitmap时回调
         *
         * @param bmp 生成的bitmap
         */
        void onSnapShot(Bitmap bmp, int width, int height);
    }

    /**
     * 全屏和恢复全屏监听器
     */
    public interface OnSizeChangedListener {
        /**
         * 切换为全屏
         */
        void onFullScreen();

        /**
         * 从全屏恢复到原始状态
         */
        void onZoom();
    }

    /**
     * 播放状态监听器
     */
    public interface OnPlayerStateListener {
        /**
         * 播放完成
         */
        void onComplete();

        /**
         * 播放错误
         */
        void onError();
    }

    /**
     * 设置播放器的截图监听
     *
     * @param listener 截图监听
     */
    public void setSnapShot(TXLivePlayer.ITXSnapshotListener listener) {
        // The snapshot callback is handed straight to the player view and is separate from the
        // onSnapShotListener field.
        spView.setOnSnapShotListener(listener);
    }

    /**
     * Passes the mode straight to the player view; the menu state and this layout's flags are not
     * changed.
     */
    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) {
        spView.switchPlayMode(mode);
    }
}
