/*
 * Holds four MediaPlayerLayout slots, each paired with a MultiPlayHolderLayout placeholder, and
 * lets the host show, fill and stop them as a group. updatePlayerView chooses per slot between the
 * player and the placeholder, either from empty URLs or from null devices. playAll prepares each
 * slot whose URL is non-empty. Taps on a player report its slot index 0–3 and its current URL
 * through OnPartClickListener. mlPlayerN always pairs with mlHolderN, so the four branches in each
 * method must stay in step.
 */
package com.jaldevel.module_native.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevel.module_native.R;
import com.jaldevel.module_native.bean.DeviceBean;

/**
 * 多播放界面：四个播放窗口同时播放
 */
public class MultiPlayerLayout extends LinearLayout {
    /**
     * Slots 1 to 4 report click positions 0 to 3.
     */
    @BindView(R.id.ml_player1)
    MediaPlayerLayout mlPlayer1;
    @BindView(R.id.ml_player2)
    MediaPlayerLayout mlPlayer2;
    @BindView(R.id.ml_player3)
    MediaPlayerLayout mlPlayer3;
    @BindView(R.id.ml_player4)
    MediaPlayerLayout mlPlayer4;
    @BindView(R.id.ml_holder1)
    MultiPlayHolderLayout mlHolder1;
    @BindView(R.id.ml_holder2)
    MultiPlayHolderLayout mlHolder2;
    @BindView(R.id.ml_holder3)
    MultiPlayHolderLayout mlHolder3;
    @BindView(R.id.ml_holder4)
    MultiPlayHolderLayout mlHolder4;
    /**
     * 监听器
     */
    private OnPartClickListener onPartClickListener;

    /**
     * 设备点击监听接口
     */
    public interface OnPartClickListener {
        /**
         * 设备点击接口
         *
         * @param position 设备部分在布局中的位置
         * @param url      视频连接
         */
        void onPartClick(int position, String url);
    }

    public MultiPlayerLayout(Context context) {
        this(context, null);
    }

    public MultiPlayerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MultiPlayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.mn_layout_multi_player, this);
        ButterKnife.bind(this);
        // Each player reports its own index and URL. getMediaUrl gives an empty string for a slot
        // with nothing prepared, and nothing is sent while no listener is set.
        mlPlayer1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPartClickListener != null) {
                    onPartClickListener.onPartClick(0, mlPlayer1.getMediaUrl());
                }
            }
        });
        mlPlayer2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPartClickListener != null) {
                    onPartClickListener.onPartClick(1, mlPlayer2.getMediaUrl());
                }
            }
        });
        mlPlayer3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPartClickListener != null) {
                    onPartClickListener.onPartClick(2, mlPlayer3.getMediaUrl());
                }
            }
        });
        mlPlayer4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPartClickListener != null) {
                    onPartClickListener.onPartClick(3, mlPlayer4.getMediaUrl());
                }
            }
        });
    }

    /**
     * 更新播放器的可见性
     *
     * @param isHolder         当视频为空，则是否占位对象展示：true表示支持占位，否则直接是播放窗口
     * @param mediaPlayerUrl01 第一个播放窗口的视频地址
     * @param mediaPlayerUrl02 第二个播放窗口的视频地址
     * @param mediaPlayerUrl03 第三个播放窗口的视频地址
     * @param mediaPlayerUrl04 第四个播放窗口的视频地址
     */
    public void updatePlayerView(boolean isHolder, String mediaPlayerUrl01, String mediaPlayerUrl02, String mediaPlayerUrl03, String mediaPlayerUrl04) {
        // TextUtils.isEmpty treats null and "" alike. The placeholder replaces the player only
        // when the URL is empty and isHolder is true; with isHolder false every player is shown,
        // e.g. (false, null, …) shows player 1 with no video.
        if (TextUtils.isEmpty(mediaPlayerUrl01) && isHolder) {
            mlPlayer1.setVisibility(GONE);
            mlHolder1.setVisibility(VISIBLE);
        } else {
            mlPlayer1.setVisibility(VISIBLE);
            mlHolder1.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(mediaPlayerUrl02) && isHolder) {
            mlPlayer2.setVisibility(GONE);
            mlHolder2.setVisibility(VISIBLE);
        } else {
            mlPlayer2.setVisibility(VISIBLE);
            mlHolder2.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(mediaPlayerUrl03) && isHolder) {
            mlPlayer3.setVisibility(GONE);
            mlHolder3.setVisibility(VISIBLE);
        } else {
            mlPlayer3.setVisibility(VISIBLE);
            mlHolder3.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(mediaPlayerUrl04) && isHolder) {
            mlPlayer4.setVisibility(GONE);
            mlHolder4.setVisibility(VISIBLE);
        } else {
            mlPlayer4.setVisibility(VISIBLE);
            mlHolder4.setVisibility(GONE);
        }
    }

    /**
     * 更新播放窗口的可见性
     *
     * @param deviceBean1 第一个播放窗口的设备
     * @param deviceBean2 第二个播放窗口的设备
     * @param deviceBean3 第三个播放窗口的设备
     * @param deviceBean4 第四个播放窗口的设备
     */
    public void updatePlayerView(DeviceBean deviceBean1, DeviceBean
            deviceBean2, DeviceBean deviceBean3, DeviceBean deviceBean4) {
        // This overload has no isHolder switch: a null device always hides the player and shows
        // the placeholder.
        if (deviceBean1 == null) {
            mlPlayer1.setVisibility(GONE);
            mlHolder1.setVisibility(VISIBLE);
        } else {
            mlPlayer1.setVisibility(VISIBLE);
            mlHolder1.setVisibility(GONE);
        }
        if (deviceBean2 == null) {
            mlPlayer2.setVisibility(GONE);
            mlHolder2.setVisibility(VISIBLE);
        } else {
            mlPlayer2.setVisibility(VISIBLE);
            mlHolder2.setVisibility(GONE);
        }
        if (deviceBean3 == null) {
            mlPlayer3.setVisibility(GONE);
            mlHolder3.setVisibility(VISIBLE);
        } else {
            mlPlayer3.setVisibility(VISIBLE);
            mlHolder3.setVisibility(GONE);
        }
        if (deviceBean4 == null) {
            mlPlayer4.setVisibility(GONE);
            mlHolder4.setVisibility(VISIBLE);
        } else {
            mlPlayer4.setVisibility(VISIBLE);
            mlHolder4.setVisibility(GONE);
        }
    }

    /**
     * 播放所有播放器的视频
     *
     * @param playerUrl01 第一个播放窗口的视频地址
     * @param playerUrl02 第二个播放窗口的视频地址
     * @param playerUrl03 第三个播放窗口的视频地址
     * @param playerUrl04 第四个播放窗口的视频地址
     */
    public void playAll(String playerUrl01, String playerUrl02, String playerUrl03, String playerUrl04) {
        // An empty URL only shows that slot's loading overlay and locks its time axis; its player
        // and stored URL are left untouched.
        if (!TextUtils.isEmpty(playerUrl01)) {
            mlPlayer1.prepare(playerUrl01);
        } else {
            mlPlayer1.updatePrepareView(false, false);
        }
        if (!TextUtils.isEmpty(playerUrl02)) {
            mlPlayer2.prepare(playerUrl02);
        } else {
            mlPlayer2.updatePrepareView(false, false);
        }
        if (!TextUtils.isEmpty(playerUrl03)) {
            mlPlayer3.prepare(playerUrl03);
        } else {
            mlPlayer3.updatePrepareView(false, false);
        }
        if (!TextUtils.isEmpty(playerUrl04)) {
            mlPlayer4.prepare(playerUrl04);
        } else {
            mlPlayer4.updatePrepareView(false, false);
        }
    }

    /**
     * 停止多播放界面播放
     */
    public void stopAll() {
        // Uses resetPlayer rather than close, so each slot keeps its stored URL and pending menu
        // messages, and getMediaUrl still returns the old URL.
        mlPlayer1.resetPlayer();
        mlPlayer2.resetPlayer();
        mlPlayer3.resetPlayer();
        mlPlayer4.resetPlayer();
    }

    /**
     * 设置设备点击监听
     *
     * @param onPartClickListener 设备点击监听
     */
    public void setOnPartClickListener(OnPartClickListener onPartClickListener) {
        // Takes effect on the next tap; passing null makes taps report nothing.
        this.onPartClickListener = onPartClickListener;
    }
}
