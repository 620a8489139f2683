/*
 * Builds the player's control overlay: one inflated layout holding a right-side menu, a bottom
 * menu, a horizontal time-axis list and four arrow buttons, all bound through ButterKnife. The
 * host attaches its own click listeners and toggles visibility or enablement through the public
 * setters. The constructors run initView before initListener, so every bound view and the time
 * axis exist before the arrow callbacks are attached. Arrow presses and releases go to two
 * optional listeners. The time-axis scroll listener turns scroll-state changes into drag callbacks
 * and, once the list stops, reports the time under the cursor. The drag flag and the time-axis
 * switch are the only state shared between that listener and the public methods.
 */
package com.jaldevel.module_native.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevel.module_native.R;
import com.jaldevel.module_native.R2;
import com.jaldevel.module_native.adapter.PlayerMenuAdapter;
import com.jaldevel.module_native.bean.TimeNodeBean;
import com.jaldevel.module_native.media.PlayerDataProvider;
import com.gyf.immersionbar.NotchUtils;

import java.util.ArrayList;

public class PlayerMenuLayout extends LinearLayout {

    @BindView(R2.id.iv_btm_cursor_head)
    ImageView ivBtmCursorHead;
    @BindView(R2.id.tv_btm_cursor_foot)
    TextView tvBtmCursorFoot;
    @BindView(R2.id.iv_right_multi)
    ImageView ivRightMulti;
    @BindView(R2.id.iv_right_refresh)
    ImageView ivRightRefresh;
    @BindView(R2.id.iv_right_exit)
    ImageView ivRightExit;
    @BindView(R2.id.iv_right_scale)
    ImageView ivRightScale;
    @BindView(R2.id.iv_right_zoom)
    ImageView ivRightZoom;
    @BindView(R2.id.rv_btm_menu)
    RecyclerView rvBtmMenu;
    @BindView(R2.id.iv_btm_refresh)
    ImageView ivBtmRefresh;
    @BindView(R2.id.iv_btm_full_screen)
    ImageView ivBtmFullScreen;
    @BindView(R2.id.iv_btm_scale)
    ImageView ivBtmScale;
    @BindView(R2.id.iv_btm_zoom)
    ImageView ivBtmZoom;
    @BindView(R2.id.ll_right_menu)
    LinearLayout llRightMenu;
    @BindView(R2.id.ll_btm_menu)
    LinearLayout llBtmMenu;
    @BindView(R2.id.ll_root_menu)
    LinearLayout llRootMenu;
    @BindView(R2.id.rl_btm_menu)
    RelativeLayout rlBtmMenu;
    @BindView(R2.id.iv_up)
    ArrowView ivUp;
    @BindView(R2.id.iv_left)
    ArrowView ivLeft;
    @BindView(R2.id.iv_right)
    ArrowView ivRight;
    @BindView(R2.id.iv_down)
    ArrowView ivDown;
    @BindView(R2.id.rl_arrow)
    RelativeLayout rlArrow;
    /**
     * Horizontal, non-reversed layout manager for rvBtmMenu; it must be installed before
     * initTimeNode sets the adapter and scrolls.
     */
    private LinearLayoutManager manager;
    /**
     * True while the time axis is in any non-idle scroll state, including settling after a fling;
     * the scroll listener writes it and isDragging() reads it.
     */
    private boolean isDragging;
    /**
     * Checked only when the list becomes idle; while false, stopping the list reports neither a
     * time nor onDragFinished, but onDragging still fires.
     */
    private boolean isTimeAxisEnable = true;
    /**
     * The four listener fields stay null until their setters run, and every call site checks for
     * null, so each listener is optional.
     */
    private OnTimeAxisDragListener onTimeAxisDragListener;
    private OnTimeAxisScrollListener onTimeAxisScrollListener;
    private OnArrowClickListener onArrowClickListener;
    private OnArrowTouchListener onArrowTouchListener;

    public PlayerMenuLayout(Context context) {
        this(context, null);
    }

    public PlayerMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PlayerMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initListener();
    }

    private void initView() {
        // Inflating with this as the parent attaches the layout's children directly to this
        // LinearLayout, so the ButterKnife bind below can find them by id.
        View view = View.inflate(getContext(), R.layout.mn_layout_media_player_menu, this);
        ButterKnife.bind(this, view);
        manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvBtmMenu.setLayoutManager(manager);
        initTimeNode();
    }

    private void initListener() {
        // All four arrows follow the same pattern: the direction-specific OnArrowClickListener
        // method gets "down" or "up" first, then the shared OnArrowTouchListener gets the same
        // event without a direction.
        ivLeft.setOnArrowViewTouchListener(new ArrowView.OnArrowViewTouchListener() {
            @Override
            public void onDown() {
                if (onArrowClickListener != null) {
                    onArrowClickListener.onLeftClick("down");
                }
                if (onArrowTouchListener != null) {
                    onArrowTouchListener.onDown();
                }
            }

            @Override
            public void onUp() {
                if (onArrowClickListener != null) {
                    onArrowClickListener.onLeftClick("up");
                }
                if (onArrowTouchListener != null) {
                    onArrowTouchListener.onUp();
                }
            }
        });

        ivRight.setOnArrowViewTouchListener(new ArrowView.OnArrowViewTouchListener() {
            @Override
            public void onDown() {
                if (onArrowClickListener != null) {
                    onArrowClickListener.onRightClick("down");
                }
                if (onArrowTouchListener != null) {
                    onArrowTouchListener.onDown();
                }
            }

            @Override
            public void onUp() {
                if (onArrowClickListener != null) {
                    onArrowClickListener.onRightClick("up");
                }
                if (onArrowTouchListener != null) {
                    onArrowTouchListener.onUp();
                }
            }
        });

        ivUp.setOnArrowViewTouchListener(new ArrowView.OnArrowViewTouchListener() {
            @Override
            public void onDown() {
                if (onArrowClickListener != null) {
                    onArrowClickListener.onUpClick("down");
                }
                if (onArrowTouchListener != null) {
                    onArrowTouchListener.onDown();
                }
            }

            @Override
            public void onUp() {
                if (onArrowClickListener != null) {
                    onArrowClickListener.onUpClick("up");
                }
                if (onArrowTouchListener != null) {
                    onArrowTouchListener.onUp();
                }
            }
        });

        ivDown.setOnArrowViewTouchListener(new ArrowView.OnArrowViewTouchListener() {
            @Override
            public void onDown() {
                if (onArrowClickListener != null) {
                    onArrowClickListener.onDownClick("down");
                }
                if (onArrowTouchListener != null) {
                    onArrowTouchListener.onDown();
                }
            }

            @Override
            public void onUp() {
                if (onArrowClickListener != null) {
                    onArrowClickListener.onDownClick("up");
                }
                if (onArrowTouchListener != null) {
                    onArrowTouchListener.onUp();
                }
            }
        });
        // A view keeps only one click listener, so these empty ones are replaced whenever
        // setRightScaleClickListener or setRightZoomClickListener is called.
        ivRightScale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ivRightZoom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initTimeNode() {
        // One adapter is created here and captured by the scroll listener below, so later position
        // lookups use this same list.
        ArrayList<TimeNodeBean> timeAxisData = PlayerDataProvider.getTimeAxisData();
        PlayerMenuAdapter adapter = new PlayerMenuAdapter(timeAxisData);
        rvBtmMenu.setAdapter(adapter);
        // Two scrolls in a row; the second, to the position PlayerDataProvider computes for the
        // current time, decides where the axis starts.
        rvBtmMenu.scrollToPosition(Integer.MAX_VALUE / 2);
        int currentTimePosition = PlayerDataProvider.getCurrentTimePosition(timeAxisData);
        rvBtmMenu.scrollToPosition(currentTimePosition);
        rvBtmMenu.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView's idle state, so both dragging and settling enter this branch
                // and onDragging can fire more than once per gesture.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    isDragging = true;
                    if (onTimeAxisDragListener != null) {
                        onTimeAxisDragListener.onDragging();
                    }
                } else {
                    isDragging = false;
                    if (isTimeAxisEnable) {
                        // The probe point is the cursor foot's right edge, moved left by the notch
                        // offset; for example, a right edge of 540 and a notch of 80 give x = 460,
                        // tested at y = 0 of the list.
                        int x = tvBtmCursorFoot.getRight() - getCursorOffsetWidth();
                        View view = rvBtmMenu.findChildViewUnder(x, 0F);
                        if (view != null) {
                            // The adapter position can exceed the list size, so it is reduced by
                            // modulo before lookup; with 24 nodes, position 50 gives item 2.
                            int adapterPosition = rvBtmMenu.getChildAdapterPosition(view);
                            // map the adapter position back into the data list
                            TimeNodeBean timeNodeBean = adapter.getItemByPosition(adapterPosition % adapter.getList().size());
                            // If no child lies under the probe point, no time is reported, but
                            // onDragFinished below still fires.
                            if (onTimeAxisScrollListener != null) {
                                onTimeAxisScrollListener.onScrollIdle(timeNodeBean.time);
                            }
                        }
                        if (onTimeAxisDragListener != null) {
                            onTimeAxisDragListener.onDragFinished();
                        }
                    }
                }
            }
        });
    }

    private int getCursorOffsetWidth() {
        // The view's context must be an Activity for this cast; on a notched screen, the notch
        // height is used as a horizontal offset, otherwise 0.
        if (NotchUtils.hasNotchScreen(this)) {
            return NotchUtils.getNotchHeight((Activity) getContext());
        } else {
            return 0;
        }
    }

    /**
     * Lets the host check whether the time axis is moving, for example before applying its own
     * position updates.
     */
    public boolean isDragging() {
        return isDragging;
    }

    /**
     * These setters hand the host's listener straight to the bound view and replace any listener
     * already there.
     */
    public void setRightMultiPlayClickListener(OnClickListener onClickListener) {
        ivRightMulti.setOnClickListener(onClickListener);
    }

    public void setRightRefreshClickListener(OnClickListener onClickListener) {
        ivRightRefresh.setOnClickListener(onClickListener);
    }

    public void setRightExitClickListener(OnClickListener onClickListener) {
        ivRightExit.setOnClickListener(onClickListener);
    }

    public void setRightScaleClickListener(OnClickListener onClickListener) {
        ivRightScale.setOnClickListener(onClickListener);
    }

    public void setRightZoomClickListener(OnClickListener onClickListener) {
        ivRightZoom.setOnClickListener(onClickListener);
    }

    public void setBtmScaleClickListener(OnClickListener onClickListener) {
        ivBtmScale.setOnClickListener(onClickListener);
    }

    public void setBtmZoomClickListener(OnClickListener onClickListener) {
        ivBtmZoom.setOnClickListener(onClickListener);
    }

    public void setBtmRefreshClickListener(OnClickListener onClickListener) {
        ivBtmRefresh.setOnClickListener(onClickListener);
    }

    public void setBtmFullScreenClickListener(OnClickListener onClickListener) {
        ivBtmFullScreen.setOnClickListener(onClickListener);
    }

    /**
     * Scale and zoom are always switched together, with the right and bottom pairs controlled
     * separately.
     */
    public void isRightScaleMenuEnable(boolean enable) {
        ivRightScale.setEnabled(enable);
        ivRightZoom.setEnabled(enable);
    }

    public void isBtmScaleMenuEnable(boolean enable) {
        ivBtmScale.setEnabled(enable);
        ivBtmZoom.setEnabled(enable);
    }

    @Override
    public LinearLayout getRootView() {
        return llRootMenu;
    }

    /**
     * 时间轴可拖动
     *
     * @param timeAxisEnable
     */
    public void isTimeAxisEnable(boolean timeAxisEnable) {
        // Applied the next time the list goes idle; a scroll already in progress is not
        // interrupted.
        this.isTimeAxisEnable = timeAxisEnable;
    }

    /**
     * Hides or shows the time axis together with its cursor head and foot, so the probe in the
     * scroll listener always has a visible cursor.
     */
    public void isHideTimeMenu(boolean isHide) {
        if (isHide) {
            rvBtmMenu.setVisibility(GONE);
            ivBtmCursorHead.setVisibility(GONE);
            tvBtmCursorFoot.setVisibility(GONE);
        } else {
            rvBtmMenu.setVisibility(VISIBLE);
            ivBtmCursorHead.setVisibility(VISIBLE);
            tvBtmCursorFoot.setVisibility(VISIBLE);
        }
    }

    /**
     * Full screen swaps the bottom LinearLayout menu for the RelativeLayout bottom menu and the
     * right-side menu; leaving full screen reverses the swap.
     */
    public void isFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            llBtmMenu.setVisibility(GONE);
            rlBtmMenu.setVisibility(VISIBLE);
            llRightMenu.setVisibility(VISIBLE);
        } else {
            llBtmMenu.setVisibility(VISIBLE);
            rlBtmMenu.setVisibility(GONE);
            llRightMenu.setVisibility(GONE);
        }
    }

    /**
     * Reflects only the time-axis list's visibility, which isHideTimeMenu sets; isFullScreen does
     * not touch it.
     */
    public boolean isFullScreenMenuShow() {
        return rvBtmMenu.getVisibility() == VISIBLE;
    }

    /**
     * When disabled, the arrow group becomes INVISIBLE and keeps its space, while the four scale
     * and zoom buttons become GONE and free theirs.
     */
    public void isArrowMenuEnable(boolean isEnable) {
        if (isEnable) {
            rlArrow.setVisibility(VISIBLE);
            ivBtmZoom.setVisibility(VISIBLE);
            ivBtmScale.setVisibility(VISIBLE);
            ivRightScale.setVisibility(VISIBLE);
            ivRightZoom.setVisibility(VISIBLE);

        } else {
            rlArrow.setVisibility(INVISIBLE);
            ivBtmZoom.setVisibility(GONE);
            ivBtmScale.setVisibility(GONE);
            ivRightScale.setVisibility(GONE);
            ivRightZoom.setVisibility(GONE);
        }
    }

    /**
     * Adds to the existing left margin instead of replacing it, so two calls with 20 move the list
     * 40 pixels; the list's parent must use RelativeLayout params.
     */
    public void setBtmTimeAxisLeftMargin(int margin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvBtmMenu.getLayoutParams();
        layoutParams.leftMargin += margin;
        rvBtmMenu.setLayoutParams(layoutParams);
    }

    public void setOnTimeAxisDragListener(OnTimeAxisDragListener onTimeAxisDragListener) {
        this.onTimeAxisDragListener = onTimeAxisDragListener;
    }

    public void setOnTimeAxisScrollListener(OnTimeAxisScrollListener onTimeAxisScrollListener) {
        this.onTimeAxisScrollListener = onTimeAxisScrollListener;
    }

    public void setOnArrowClickListener(OnArrowClickListener onArrowClickListener) {
        this.onArrowClickListener = onArrowClickListener;
    }

    public void setOnArrowTouchListener(OnArrowTouchListener onArrowTouchListener) {
        this.onArrowTouchListener = onArrowTouchListener;
    }

    /**
     * onDragging can repeat during one gesture; onDragFinished comes only on idle and only while
     * the time axis is enabled.
     */
    public interface OnTimeAxisDragListener {
        void onDragging();

        void onDragFinished();
    }

    public interface OnTimeAxisScrollListener {
        /**
         * Receives the time field of the node found under the cursor.
         */
        void onScrollIdle(String time);

    }

    public interface OnArrowClickListener {
        /**
         * Each method receives "down" on press and "up" on release.
         */
        void onUpClick(String event);

        void onDownClick(String event);

        void onLeftClick(String event);

        void onRightClick(String event);
    }

    /**
     * Gets the press and release of any arrow with no direction, after the matching
     * OnArrowClickListener call.
     */
    public interface OnArrowTouchListener{
        void onUp();
        void onDown();
    }
}
