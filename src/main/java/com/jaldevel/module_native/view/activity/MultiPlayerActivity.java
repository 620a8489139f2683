/*
 * Shows live or replayed camera video in landscape, either as one full-screen player or as a
 * swipeable pager of multi-device pages that can open a single feed full screen. Start-up runs in
 * order: initView turns off the status bar and adjusts for a notch, initData restores the
 * parameters and registers for two broadcast actions, and initPlayView picks the mode. Streams are
 * never fetched here: the activity sends LocalMsg requests through GlobalMsgHelper and fills views
 * when reply messages reach onReceive. The bean field is shared state: part clicks write the
 * chosen url and device into it, and later refresh, arrow, scale and time-axis messages read them
 * back.
 */
package com.jaldevel.module_native.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.jaldevel.module_main.base.SimpleActivity;
import com.jaldevel.module_main.msg.GlobalMsgHelper;
import com.jaldevel.module_main.msg.LocalMsg;
import com.jaldevel.module_native.R;
import com.jaldevel.module_native.R2;
import com.jaldevel.module_native.adapter.MultiPlayerAdapter;
import com.jaldevel.module_native.bean.DeviceBean;
import com.jaldevel.module_native.bean.MultiPlayerBean;
import com.jaldevel.module_native.bean.MultiPlayerParams;
import com.jaldevel.module_native.media.PlayerDataProvider;
import com.jaldevel.module_native.widget.MediaPlayerLayout;
import com.jaldevel.module_native.widget.PlayerMenuLayout;
import com.gyf.immersionbar.NotchUtils;

import java.util.ArrayList;

public class MultiPlayerActivity extends SimpleActivity {
    /**
     * Delay in milliseconds for every postDelayed step, so a page change or click settles before
     * players are stopped, restarted or messages are sent.
     */
    private static final int NOTIFY_DELAY = 400;
    @BindView(R2.id.ml_player)
    MediaPlayerLayout mlPlayer;
    @BindView(R2.id.vp_pager)
    ViewPager2 vpPager;
    @BindView(R2.id.iv_pre)
    ImageView ivPre;
    @BindView(R2.id.iv_next)
    ImageView ivNext;
    @BindView(R2.id.fl_empty)
    FrameLayout flEmpty;
    @BindView(R2.id.tv_back)
    TextView tvBack;

    /**
     * Page items built once from the first non-empty device list, then indexed by page position
     * when live URLs are requested.
     */
    private ArrayList<MultiPlayerBean> multiPlayerList;
    private MultiPlayerAdapter adapter;
    /**
     * Never null after initData or onNewIntent, because both fall back to an empty parameter
     * object.
     */
    private MultiPlayerParams bean;
    private String action;
    /**
     * Menu owned by mlPlayer, cached in initView so initListener and initPlayView can reach it.
     */
    private PlayerMenuLayout playerMenu;

    @Override
    protected int initLayout() {
        return R.layout.mn_activity_multi_player;
    }

    @Override
    protected void initView() {
        // The screen is forced to landscape, so on a notched device the cutout sits at a side
        // edge; the time axis and back button get extra left margin equal to the notch height.
        BarUtils.setStatusBarVisibility(this, false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        playerMenu = mlPlayer.getPlayerMenu();
        if (NotchUtils.hasNotchScreen(this)) {
            int notchHeight = NotchUtils.getNotchHeight(this);
            playerMenu.setBtmTimeAxisLeftMargin(notchHeight);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvBack.getLayoutParams();
            params.leftMargin += notchHeight;
            tvBack.setLayoutParams(params);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A fresh launch reads from the Intent; after recreation the same two keys come back from
        // onSavedData.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            action = intent.getAction();
            bean = intent.getParcelableExtra("multi_player_bean");
        } else {
            action = savedInstanceState.getString("action");
            bean = savedInstanceState.getParcelable("multi_player_bean");
        }
        // An empty device list makes initPager fall through to the single-player layout rather
        // than build an empty pager.
        if (bean == null) bean = new MultiPlayerParams("", new ArrayList<DeviceBean>(), false);
        // Both actions are removed again in releaseData; onReceive dispatches on them.
        GlobalMsgHelper.get().register("com.jaldevel.notification.action.RECEIVE_LIVE_URL", this);
        GlobalMsgHelper.get().register("com.jaldevel.notification.action.RECEIVE_PLAYER_PROGRESS", this);
        this.initPlayView();
    }

    private void initPlayView() {
        playerMenu.isHideTimeMenu(bean.hideTimeMenu);
        // The full-screen action plays bean.url directly; any other action, including null, shows
        // the pager.
        if ("player_full_screen".equals(action)) {
            initPlayer(false, bean.url);
        } else {
            initPager();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Only the parameters are replaced; action keeps the value read at first launch.
        bean = intent.getParcelableExtra("multi_player_bean");
        if (bean == null) bean = new MultiPlayerParams("", new ArrayList<DeviceBean>(), false);
        this.initPlayView();
    }

    private void initPlayer(boolean isReplay, String url) {
        // The first argument decides whether arrow controls are enabled, combined with the
        // device's PTZ flag; with no device, such as an empty slot tapped, the arrows stay off.
        mlPlayer.isArrowMenuEnable(isReplay, bean.device != null && bean.device.hasPtz);
        mlPlayer.prepare(url);
        // Hides pager and arrows and shows the player; the back text is hidden because the player
        // menu supplies its own exit.
        this.isFullScreenPlay(true);
        tvBack.setVisibility(View.GONE);
    }

    private void initPager() {
        tvBack.setVisibility(View.VISIBLE);
        // The adapter is built only once, so multiPlayerList keeps the pages from the first device
        // list; later calls make the pages that stopAll stopped visible again and refresh the
        // existing adapter.
        if (bean.deviceList != null && !bean.deviceList.isEmpty()) {
            if (adapter == null) {
                multiPlayerList = PlayerDataProvider.getMultiPlayerDevices(bean.deviceList);
                adapter = new MultiPlayerAdapter(this, multiPlayerList);
                vpPager.setAdapter(adapter);
            } else {
                for (MultiPlayerBean item : multiPlayerList) {
                    item.isVisible = true;
                }
                adapter.notifyDataSetChanged();
            }
            // The listener is reassigned on every call; a tapped part waits NOTIFY_DELAY, stops
            // all pager players, stores the url and device in bean, and reopens them full screen.
            adapter.setOnPartClickListener(new MultiPlayerAdapter.OnPartClickListener() {
                @Override
                public void onPartClick(final DeviceBean device, final String url) {
                    vpPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.stopAll();
                            bean.url = url;
                            bean.device = device;
                            initPlayer(false, url);
                            // Clears any still-queued copies of this same runnable from the
                            // pager's handler.
                            vpPager.removeCallbacks(this);
                        }
                    }, NOTIFY_DELAY);
                }
            });
            // Reached only when the adapter exists, which updateActionView needs for its item
            // count.
            this.isFullScreenPlay(false);
        } else {
            this.isFullScreenPlay(true);
        }
    }

    /**
     * True shows only the player; false clears its message, hides it, shows the pager and resets
     * the arrows for the current page.
     */
    private void isFullScreenPlay(boolean isFullScreenPlay) {
        if (isFullScreenPlay) {
            ivPre.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
            vpPager.setVisibility(View.GONE);
            mlPlayer.setVisibility(View.VISIBLE);
        } else {
            this.updateActionView();
            mlPlayer.clearMsg();
            mlPlayer.setVisibility(View.GONE);
            vpPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows an arrow only where a neighbouring page exists. With 3 pages: page 1 shows both, page
     * 2 only previous, page 0 only next. The one-page test comes before the last-page test because
     * page 0 of 1 is both first and last, and both arrows must hide.
     */
    private void updateActionView() {
        int position = vpPager.getCurrentItem();
        if (position > 0 && position < adapter.getItemCount() - 1) {
            ivPre.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
        } else if (adapter.getItemCount() == 1) {
            ivNext.setVisibility(View.GONE);
            ivPre.setVisibility(View.GONE);
        } else if (position == adapter.getItemCount() - 1) {
            ivNext.setVisibility(View.GONE);
            ivPre.setVisibility(View.VISIBLE);
        } else {
            ivPre.setVisibility(View.GONE);
            ivNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each selection waits NOTIFY_DELAY, then updates arrows and requests streams for the page
     * given by the callback.
     */
    private ViewPager2.OnPageChangeCallback callback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(final int position) {
            vpPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateActionView();
                    sendLiveUrlMsg(position);
                    vpPager.removeCallbacks(this);
                }
            }, NOTIFY_DELAY);
        }
    };

    /**
     * Asks for live URLs for the devices on one page and shows flEmpty until receivedLiveUrl, or a
     * player completion or error, hides it.
     */
    private void sendLiveUrlMsg(int position) {
        MultiPlayerBean bean = multiPlayerList.get(position);
        LocalMsg msg = new LocalMsg("com.jaldevel.notification.action.REQUEST_LIVE_URL");
        msg.put("device_ids", PlayerDataProvider.getCurrentItemDeviceIds(bean));
        GlobalMsgHelper.get().sendLocalMsg(msg);

        flEmpty.setVisibility(View.VISIBLE);
        removeOtherLiveUrl(position);
    }

    /**
     * Clears the four URLs and the received flag of every page except the given one, so only the
     * current page keeps stream addresses.
     */
    private void removeOtherLiveUrl(int position) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            MultiPlayerBean item = adapter.getItemByPosition(i);
            if (position != i) {
                item.url1 = "";
                item.url2 = "";
                item.url3 = "";
                item.url4 = "";
                item.isReceived = false;
            }
        }
    }

    @Override
    protected void initListener() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
        // Registered here and never unregistered in releaseData, unlike the ViewPager listener in
        // PreviewImgActivity.
        vpPager.registerOnPageChangeCallback(callback);
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrows only show when a neighbour exists, so the new index stays in range
                // through the UI.
                vpPager.setCurrentItem(vpPager.getCurrentItem() + 1);
            }
        });
        ivPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpPager.setCurrentItem(vpPager.getCurrentItem() - 1);
            }
        });
        mlPlayer.setOnPlayerStateListener(new MediaPlayerLayout.OnPlayerStateListener() {
            @Override
            public void onComplete() {
                flEmpty.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                flEmpty.setVisibility(View.GONE);
            }
        });
        // Multi-play button: after the delay it resets the single player and returns to the pager.
        playerMenu.setRightMultiPlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mlPlayer.resetPlayer();
                        initPager();
                        vpPager.removeCallbacks(this);
                    }
                }, NOTIFY_DELAY);
            }
        });
        playerMenu.setOnTimeAxisScrollListener(new PlayerMenuLayout.OnTimeAxisScrollListener() {
            @Override
            public void onScrollIdle(String time) {
                LocalMsg msg = new LocalMsg("com.jaldevel.notification.action.REQUEST_PLAYER_PROGRESS");
                msg.put("play_time", time);
                msg.put("device_id", bean.device);
                GlobalMsgHelper.get().sendLocalMsg(msg);
                mlPlayer.updatePrepareView(false, false);
            }
        });
        playerMenu.setRightExitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened straight into full screen, exit closes the activity; opened from the
                // pager, it goes back to the pager like the multi-play button.
                if ("player_full_screen".equals(action)) {
                    exitFullScreen();
                } else {
                    vpPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mlPlayer.resetPlayer();
                            initPager();
                            vpPager.removeCallbacks(this);
                        }
                    }, NOTIFY_DELAY);
                }
            }
        });
        playerMenu.setRightScaleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendScaleClickMsg("scale");
            }
        });
        playerMenu.setRightZoomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendScaleClickMsg("zoom");
            }
        });
        playerMenu.setRightRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPlayer();
            }
        });
        playerMenu.setOnArrowClickListener(new PlayerMenuLayout.OnArrowClickListener() {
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
    }

    /**
     * Arrow, scale and zoom messages all carry bean.device, the device last set by a part click,
     * so they reach the feed now shown.
     */
    private void sendArrowClickMsg(String direction, String event) {
        LocalMsg msg = new LocalMsg("com.jaldevel.notification.action.ARROW_CLICK");
        msg.put("direction", direction);
        msg.put("event", event);
        msg.put("device_id", bean.device);
        GlobalMsgHelper.get().sendLocalMsg(msg);
    }

    private void sendScaleClickMsg(String menuAction) {
        LocalMsg msg = new LocalMsg("com.jaldevel.notification.action.SCALE_CLICK");
        msg.put("menu_action", menuAction);
        msg.put("direction", "right");
        msg.put("device_id", bean.device);
        GlobalMsgHelper.get().sendLocalMsg(msg);
    }

    /**
     * Order matters: the players stop first, then the current media URL and a release request are
     * broadcast, and only then does the activity finish.
     */
    private void exitFullScreen() {
        mlPlayer.resetPlayer();
        if (adapter != null) adapter.stopAll();
        notifyUpdatePlayerData();
        notifyReleaseLiveData();
        finish();
    }

    private void refreshPlayer() {
        // Does nothing until a url has been set, for example when the pager opened with no device
        // chosen.
        if (bean != null && !TextUtils.isEmpty(bean.url)) {
            initPlayer(false, bean.url);
        }
    }

    @Override
    protected void updateTitle() {
        isShowTitleAndStatusBar(false);
    }

    @Override
    protected void onSavedData(Bundle outState) {
        // Saves under the same keys initData reads after recreation.
        outState.putString("action", action);
        outState.putParcelable("multi_player_bean", bean);
    }

    @Override
    protected void releaseData() {
        // Releases the player and drops its listener before removing both broadcast registrations
        // made in initData.
        mlPlayer.releasePlayer();
        mlPlayer.removeOnPlayerStateListener();
        GlobalMsgHelper.get().unRegister("com.jaldevel.notification.action.RECEIVE_LIVE_URL", this);
        GlobalMsgHelper.get().unRegister("com.jaldevel.notification.action.RECEIVE_PLAYER_PROGRESS", this);
    }

    @Override
    public void onReceive(LocalMsg msg) {
        switch (msg.getAction()) {
            case "com.jaldevel.notification.action.RECEIVE_LIVE_URL":
                this.receivedLiveUrl(msg);
                break;
            case "com.jaldevel.notification.action.RECEIVE_PLAYER_PROGRESS":
                this.receivedPlayerProgress(msg);
                break;
        }
    }

    /**
     * The URLs go to whichever page is current when the reply arrives, not the page that sent the
     * request. The list must hold at least four entries, one per slot.
     */
    private void receivedLiveUrl(LocalMsg msg) {
        int position = vpPager.getCurrentItem();
        ArrayList<String> liveUris = (ArrayList<String>) msg.get("live_urls");
        MultiPlayerBean item = adapter.getItemByPosition(position);
        item.url1 = liveUris.get(0);
        item.url2 = liveUris.get(1);
        item.url3 = liveUris.get(2);
        item.url4 = liveUris.get(3);
        item.isReceived = true;
        adapter.notifyDataSetChanged();
        flEmpty.setVisibility(View.GONE);
    }

    private void receivedPlayerProgress(LocalMsg msg) {
        MultiPlayerParams params = (MultiPlayerParams) msg.get("multi_player_bean");
        // An empty url in the reply keeps the current bean.url but still applies the reply's
        // replay flag, which enables the arrow menu.
        if (!TextUtils.isEmpty(params.url)) {
            initPlayer(params.isReplay, params.url);
        } else {
            initPlayer(params.isReplay, bean.url);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // exitFullScreen already calls finish; the super call then runs the base class's own back
        // handling.
        this.exitFullScreen();
        super.onBackPressedSupport();
    }

    private void notifyUpdatePlayerData() {
        LocalMsg msg = new LocalMsg("com.jaldevel.notification.action.NOTIFY_PLAYER_PROGRESS");
        // Reports the URL the player still holds after resetPlayer in exitFullScreen.
        msg.put("media_url", mlPlayer.getMediaUrl());
        GlobalMsgHelper.get().sendLocalMsg(msg);
    }

    private void notifyReleaseLiveData() {
        LocalMsg msg = new LocalMsg("com.jaldevel.notification.action.RELEASE_LIVE_DATA");
        GlobalMsgHelper.get().sendLocalMsg(msg);
    }
}
