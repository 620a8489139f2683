/*
 * Lets the user draw on an image and then uploads the result. The image comes either from a path
 * in the launching Intent, loaded through Glide, or from a bitmap held in MemCacheUtils, and once
 * it arrives a DoodleView is built around it and added to the frame. Colour and tool pickers act
 * on that doodle, and the complete button calls doodle.save. After a storage permission check,
 * that writes the bitmap through SaveImgTask, whose callbacks feed the presenter's upload. The
 * upload result is sent as a local message before the activity finishes, while a back press or an
 * upload failure sends a cancel message instead.
 */
package com.jaldevel.module_native.view.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleOnTouchGestureListener;
import cn.hzw.doodle.DoodlePen;
import cn.hzw.doodle.DoodleShape;
import cn.hzw.doodle.DoodleTouchDetector;
import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleSelectableItem;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaldevel.module_main.base.BaseActivity;
import com.jaldevel.module_main.msg.GlobalMsgHelper;
import com.jaldevel.module_main.msg.LocalMsg;
import com.jaldevel.module_main.presenter.contract.IUploadImgPresenter;
import com.jaldevel.module_main.presenter.impl.UploadImgPresenterImpl;
import com.jaldevel.module_main.task.ISaveImgListener;
import com.jaldevel.module_main.task.SaveImgTask;
import com.jaldevel.module_main.utils.GlideUtils;
import com.jaldevel.module_main.utils.MemCacheUtils;
import com.jaldevel.module_main.utils.PermissionManager;
import com.jaldevel.module_main.utils.PermissionStateListener;
import com.jaldevel.module_main.utils.ToastUtil;
import com.jaldevel.module_main.view.IUploadImgView;
import com.jaldevel.module_native.R;
import com.jaldevel.module_native.R2;
import com.jaldevel.module_native.adapter.ImgEditorColorAdapter;
import com.jaldevel.module_native.adapter.ImgEditorMenuAdapter;
import com.jaldevel.module_native.media.ImageEditorProvider;

import java.util.ArrayList;

/**
 * @Description: 图片编辑器
 */
public class ImgEditorActivity extends BaseActivity<IUploadImgPresenter> implements ISaveImgListener, IUploadImgView {

    /**
     * These fields are filled by ImgEditorActivity_ViewBinding, which writes them directly, so
     * they stay non-private and become null again after unbind.
     */
    @BindView(R2.id.fl_img)
    FrameLayout flImg;
    @BindView(R2.id.rv_color)
    RecyclerView rvColor;
    @BindView(R2.id.rv_menu)
    RecyclerView rvMenu;
    @BindView(R2.id.tv_complete)
    TextView tvComplete;
    @BindView(R2.id.tv_reset)
    TextView tvReset;
    @BindView(R2.id.iv_undo)
    ImageView ivUndo;

    /**
     * This is the pen width that resetPaint applies each time the doodle reports it is ready.
     */
    private static final int DEFAULT_PEN_SIZE = 4;

    /**
     * doodle and doodleView end up as the same object, assigned in initImg. doodle stays null
     * until the image has loaded, which is why every handler checks for null first.
     */
    private IDoodle doodle;
    private DoodleView doodleView;
    /**
     * Taken from the Intent and echoed back in the success message.
     */
    private String actionFrom;

    //水印相关
    private String waterMarkContent;
    /**
     * The watermark-related values are read from the Intent in setImg and passed unchanged to the
     * presenter's upload. isPrivate stays a string until onSaveSuccess parses it.
     */
    private String uid;
    private String isPrivate;

    @Override
    protected int initLayout() {
        return R.layout.mn_activity_img_editor;
    }

    @Override
    protected void initView() {
        // The colour list is a five-column grid, while the menu uses one column, making it a plain
        // vertical list.
        rvColor.setLayoutManager(new GridLayoutManager(this, 5));
        rvMenu.setLayoutManager(new GridLayoutManager(this, 1));
        // The adapters are set up here, before any image exists, so their click handlers must cope
        // with the doodle not being created yet.
        initPaintColor();
        initPaintMenu();
    }

    @Override
    protected IUploadImgPresenter createP() {
        return new UploadImgPresenterImpl(this);
    }

    private void initPaintMenu() {
        // The switch below acts on the type of the tapped entry of genericMenuList.
        ImgEditorMenuAdapter adapter = new ImgEditorMenuAdapter(ImageEditorProvider.genericMenuList());
        rvMenu.setAdapter(adapter);
        adapter.setOnMenuItemClickListener(new ImgEditorMenuAdapter.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int type) {
                // Taps made before the image has loaded are ignored because doodle is still null.
                if (doodle != null) {
                    switch (type) {
                        case 0:
                            break;
                        case 1:
                            // Type 1 changes the pen, while types 2 and 3 change only the
                            // shape and leave the current pen as it is.
                            doodle.setPen(DoodlePen.BRUSH);
                            break;
                        case 2:
                            doodle.setShape(DoodleShape.LINE);
                            break;
                        case 3:
                            doodle.setShape(DoodleShape.ARROW);
                            break;
                    }
                }
            }
        });
    }

    private void initPaintColor() {
        ImgEditorColorAdapter adapter = new ImgEditorColorAdapter(ImageEditorProvider.genericPenColors());
        rvColor.setAdapter(adapter);
        adapter.setOnColorItemClickListener(new ImgEditorColorAdapter.OnColorItemClickListener() {
            @Override
            public void onColorItemClick(int color) {
                // The guard checks doodleView but then calls doodle. Both are set within the same
                // initImg call on the main thread, so a tap cannot fall between the two
                // assignments.
                if (doodleView != null) {
                    doodle.setColor(new DoodleColor(getColor(color)));
                }
            }
        });
    }

    private void initImg(Bitmap bitmap) {
        // A null bitmap, for example an empty memory cache, leaves the frame empty and doodle
        // null, so every button does nothing.
        if (bitmap == null) return;
        doodleView = new DoodleView(this, bitmap, true, new IDoodleListener() {
            @Override
            public void onSaved(IDoodle doodle, Bitmap doodleBitmap, final Runnable callback) {
                // Saving needs storage permissions. The task only starts when they are granted;
                // otherwise a toast is shown and nothing is uploaded.
                PermissionStateListener listener = new PermissionStateListener() {
                    @Override
                    public void onGranted() {
                        SaveImgTask saveImgTask = new SaveImgTask();
                        saveImgTask.setSaveImgListener(ImgEditorActivity.this);
                        // The activity is the task's listener, so onSaveStart, onSaveSuccess and
                        // onSaveFail below drive the progress display and the upload.
                        saveImgTask.execute(doodleBitmap);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.showToast(getString(R.string.permission_choose_img_text));
                    }
                };
                PermissionManager.checkPermissions(ImgEditorActivity.this, listener, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            @Override
            public void onReady(IDoodle doodle) {
                // The defaults are applied once the doodle reports it is ready, not straight after
                // construction.
                resetPaint();
            }
        });
        // Both selection callbacks are empty, so selection events are ignored here.
        doodleView.setDefaultTouchDetector(new DoodleTouchDetector(this, new DoodleOnTouchGestureListener(doodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
            @Override
            public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {
            }

            @Override
            public void onCreateSelectableItem(IDoodle doodle, float x, float y) {
            }
        })));
        flImg.addView(doodleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // doodle is assigned last, after the view is in the hierarchy, and the null-checking
        // handlers start acting from this point.
        doodle = doodleView;
    }

    private void resetPaint() {
        doodle.setSize(DEFAULT_PEN_SIZE);
        doodle.setPen(DoodlePen.BRUSH);
        doodle.setShape(DoodleShape.HAND_WRITE);
        // The default colour comes from resources and is restored on every onReady.
        doodle.setColor(new DoodleColor(getColor(R.color.red_5f)));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setImg();
    }

    private void setImg() {
        // Every extra is read as a string, and missing extras stay null.
        String imgPath = getIntent().getStringExtra("img_path");
        actionFrom = getIntent().getStringExtra("action_from");
        waterMarkContent = getIntent().getStringExtra("water_mark_content");
        uid = getIntent().getStringExtra("uid");
        isPrivate = getIntent().getStringExtra("isPrivate");
        // With a path, the bitmap arrives later through Glide's callback; without one, the cached
        // edit bitmap is used straight away.
        if (imgPath != null) {
            GlideUtils.justGetBitmapFromPic(imgPath, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    initImg(resource);
                }
            });
        }else {
            //没有图片路径时从内存缓存中取待编辑的bitmap
            initImg(MemCacheUtils.get().getEditBitmap());
        }
    }

    @Override
    protected void initListener() {
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (doodle != null) {
                    // save leads to onSaved in the listener from initImg, which starts the
                    // permission check, then the save, then the upload.
                    doodle.save();
                }
            }
        });
        ivUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doodle != null) {
                    doodle.undo();
                }
            }
        });
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doodle != null) {
                    doodle.clear();
                }
            }
        });
    }

    @Override
    protected void updateTitle() {
        setTitleBar(getString(R.string.mn_img_editor_text));
        setStatusBarMainColor(getColor(R.color.black));
        titleBar.setBackgroundMainColor(getColor(R.color.black));
    }

    @Override
    protected boolean useMainColor() {
        return false;
    }

    @Override
    public void onSaveStart() {
        // The progress shown here is ended through onComplete if saving fails; on success the
        // upload follows instead.
        onStartLoadProgress();
    }

    @Override
    public void onSaveSuccess(String imgPath) {
        // The saved file's path goes to the presenter along with the watermark values.
        // Boolean.valueOf gives false for null or for any text other than "true", ignoring case.
        presenter.uploadImg(imgPath, waterMarkContent, uid, Boolean.valueOf(isPrivate));
    }

    @Override
    public void onSaveFail() {
        onComplete();
    }

    @Override
    public void uploadImgSuccess(String msg) {
        // The upload message is treated as the uploaded image's URL and goes to the String
        // overload of setResult.
        setResult(msg);
    }

    @Override
    public void onBackPressedSupport() {
        // The cancel message is sent before the default back handling, so listeners learn that the
        // edit ended without an upload.
        sendCancelMsg();
        super.onBackPressedSupport();
    }

    private void sendCancelMsg() {
        LocalMsg msg = new LocalMsg("com.jaldevel.notification.action.UPLOAD_IMG_CANCEL");
        GlobalMsgHelper.get().sendLocalMsg(msg);
    }

    private void setResult(String imgPath) {
        //返回上传图片成功
        if (imgPath != null && !imgPath.isEmpty()) {
            LocalMsg msg = new LocalMsg("com.jaldevel.notification.action.UPLOAD_IMG_SUCCESS");
            msg.put("upload_img_url", imgPath);
            msg.put("action_from", actionFrom);
            GlobalMsgHelper.get().sendLocalMsg(msg);
        }
        finish();
    }

    private void setResult(ArrayList<String> msg) {
        //返回上传图片成功
        if (msg != null && !msg.isEmpty()) {
            // Works like the String overload but stores the whole list under upload_img_url.
            LocalMsg localMsg = new LocalMsg("com.jaldevel.notification.action.UPLOAD_IMG_SUCCESS");
            localMsg.put("upload_img_url", msg);
            localMsg.put("action_from", actionFrom);
            GlobalMsgHelper.get().sendLocalMsg(localMsg);
        }
        finish();
    }

    @Override
    public void uploadImgFail(String message) {
        // A failed upload sends the same cancel message as a back press, and the error text is not
        // shown.
        sendCancelMsg();
        finish();
    }
}
