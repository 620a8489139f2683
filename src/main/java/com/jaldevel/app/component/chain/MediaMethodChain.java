/*
 * Handles the media-related native methods as one link in a chain of handlers: proceed matches
 * methodName, parses methodData into a typed bean, and then drives the MediaPlayComponent
 * registered as "app_media", starts an activity or broadcasts a LocalMsg; any other name goes on
 * to nextChain. The snapshot path spans several calls. snapShot stores isEdit, waterMarkContent,
 * uid and isPrivate in fields, and a granted permission check registers a snapshot listener. Each bitmap goes to a
 * SaveImgTask, and this object, as its ISaveImgListener, reads the stored fields in onSaveSuccess
 * to choose between the image editor and an upload message.
 */
package com.jaldevel.app.component.chain;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.Valvito.platform.modules.local.NativeEventParams;
import com.jaldevel.app.R;
import com.jaldevel.app.bean.ImgDataBean;
import com.jaldevel.app.component.MediaPlayComponent;
import com.jaldevel.app.manager.NativeDataProvider;
import com.jaldevel.app.utils.NotifyJsDataProvider;
import com.jaldevel.module_main.global.JsProvider;
import com.jaldevel.module_main.msg.GlobalMsgHelper;
import com.jaldevel.module_main.msg.LocalMsg;
import com.jaldevel.module_main.task.ISaveImgListener;
import com.jaldevel.module_main.task.SaveImgTask;
import com.jaldevel.module_main.utils.PermissionManager;
import com.jaldevel.module_main.utils.PermissionStateListener;
import com.jaldevel.module_main.utils.ToastUtil;
import com.jaldevel.module_native.bean.MediaPlayParams;
import com.jaldevel.module_native.bean.MultiPlayerParams;
import com.jaldevel.module_native.bean.ReceiveLiveDataBean;
import com.jaldevel.module_native.bean.ReceivePlayerDataBean;
import com.jaldevel.module_native.bean.SnapShotParams;
import com.jaldevel.module_native.view.activity.ImgEditorActivity;
import com.jaldevel.module_native.view.activity.MultiPlayerActivity;
import com.tencent.rtmp.TXLivePlayer;

import java.util.ArrayList;

public class MediaMethodChain extends BaseNativeChain implements ISaveImgListener {
    /**
     * Set by each snapShot request and read later in onSaveSuccess; a newer snapShot before a save
     * finishes overwrites both values, so the outcome follows the latest request.
     */
    private boolean isEdit;
    private String waterMarkContent;
    private String uid;
    private boolean isPrivate;

    public MediaMethodChain(Activity activity) {
        super(activity);
    }

    @Override
    public void proceed(NativeEventParams params) {
        // A switch on a String compares with equals, so a null methodName throws
        // NullPointerException here and never reaches the default branch.
        switch (params.methodName) {
            case "snapShot":
                SnapShotParams snapShotParams = NativeDataProvider.parseData(params.methodData, SnapShotParams.class);
                // The options are kept in fields before the permission check because the save
                // callbacks arrive later and have no other access to this request's data.
                isEdit = snapShotParams.isEdit;
                waterMarkContent = snapShotParams.waterMarkContent;
                uid = snapShotParams.uid;
                isPrivate = snapShotParams.isPrivate;
                checkPermission();
                break;
            case "mediaPlay":
                mediaPlay(NativeDataProvider.parseData(params.methodData, MediaPlayParams.class));
                break;
            case "multiPlay":
                startMultiPlay(NativeDataProvider.parseData(params.methodData, MultiPlayerParams.class));
                break;
            case "closePlayer":
                ((MediaPlayComponent) getMain().componentManager.getComponent("app_media")).closePlayer();
                break;
            case "receivePlayerData":
                ReceivePlayerDataBean playerDataBean = NativeDataProvider.parseData(params.methodData,
                        ReceivePlayerDataBean.class);
                receivedProgressData(playerDataBean.url, playerDataBean.isReplay);
                break;
            case "receivedLiveData":
                ReceiveLiveDataBean liveDataBean = NativeDataProvider.parseData(params.methodData,
                        ReceiveLiveDataBean.class);
                receivedLiveData(liveDataBean.urlList);
                break;
            default:
                // Unmatched names are handed to the next handler; at the end of the chain they are
                // dropped without any reply.
                if (nextChain != null) {
                    nextChain.proceed(params);
                }
                break;
        }
    }

    /**
     * update Data
     */
    private void receivedLiveData(ArrayList<String> live_urls) {
        // Broadcasts the whole URL list to local listeners; nothing is returned to the JS side
        // from here.
        LocalMsg liveMsg = new LocalMsg("com.jaldevel.notification.action.RECEIVE_LIVE_URL");
        liveMsg.put("live_urls", live_urls);
        GlobalMsgHelper.get().sendLocalMsg(liveMsg);
    }

    private void receivedProgressData(String url, boolean isReplay) {
        LocalMsg multiMsg = new LocalMsg("com.jaldevel.notification.action.RECEIVE_PLAYER_PROGRESS");
        // Wraps the URL and replay flag in MultiPlayerParams with a null second argument, under
        // the same "multi_player_bean" key the multi-play Intent uses, so receivers read one bean
        // type.
        multiMsg.put("multi_player_bean", new MultiPlayerParams(url, null, isReplay));
        GlobalMsgHelper.get().sendLocalMsg(multiMsg);
    }

    /**
     * 多路播放
     */
    private void startMultiPlay(MultiPlayerParams playerParams) {
        Intent intent = new Intent(activity, MultiPlayerActivity.class);
        intent.putExtra("multi_player_bean", playerParams);
        // The action string marks this launch as a multi-play start; the params travel as an extra
        // under "multi_player_bean".
        intent.setAction("player_multi_play");
        activity.startActivity(intent);
    }

    /**
     * 播放
     *
     * @param curPlayParams
     */
    private void mediaPlay(final MediaPlayParams curPlayParams) {
        ((MediaPlayComponent) getMain().componentManager.getComponent("app_media")).play(curPlayParams);
        // Success is reported as soon as play() returns, so it reflects the dispatch, not playback
        // actually starting.
        successResult();
    }

    private void checkPermission() {
        PermissionManager.checkPermissions(activity, new PermissionStateListener() {
            @Override
            public void onGranted() {
                // MediaMethodChain.this is passed because inside the anonymous listener a plain
                // this would be the PermissionStateListener.
                getImgFromMediaPlayer(MediaMethodChain.this);
            }

            @Override
            public void onDenied() {
                // On denial no snapshot listener is registered, so no save callbacks follow for
                // this request.
                ToastUtil.showToast(activity.getString(R.string.permission_choose_img_text));
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 截取媒体播放中的图片
     */
    private static void getImgFromMediaPlayer(MediaMethodChain mediaMethodChain) {
        // Registers a listener rather than returning an image: each Bitmap delivered to onSnapshot
        // is saved by its own SaveImgTask, whose callbacks come back to the given chain.
        MediaPlayComponent mediaComponent = (MediaPlayComponent) mediaMethodChain.getMain().componentManager
                .getComponent("app_media");
        mediaComponent.setSnapShotListener(new TXLivePlayer.ITXSnapshotListener() {
            @Override
            public void onSnapshot(Bitmap bmp) {
                // A new task is created for every bitmap, so each snapshot gets its own save and
                // its own set of callbacks.
                SaveImgTask saveImgTask = new SaveImgTask();
                saveImgTask.setSaveImgListener(mediaMethodChain);
                saveImgTask.execute(bmp);
            }
        });
    }

    /**
     * 取消上传操作
     */
    public void uploadImgCancel() {
        MediaPlayComponent mediaComponent = (MediaPlayComponent) getMain().componentManager.getComponent("app_media");
        // The component may be absent, so the loading indicator is hidden only when it exists.
        if (null != mediaComponent) {
            mediaComponent.isShowSnapLoading(false);
        }
    }

    public void uploadImgSuccess(String imgUrl, String actionFrom) {
        MediaPlayComponent mediaComponent = (MediaPlayComponent) getMain().componentManager.getComponent("app_media");
        if (null != mediaComponent) {
            mediaComponent.isShowSnapLoading(false);
        }
        // The result is forwarded even when the component is missing; setUploadImgResult drops it
        // only when imgUrl is null.
        setUploadImgResult(imgUrl, actionFrom);
    }

    @Override
    protected void releaseChild() {

    }

    /**
     * 设置图片浏览结果
     *
     * @param imgUrl 图片地址
     */
    private void setUploadImgResult(String imgUrl, String actionFrom) {
        if (imgUrl != null) {
            // Example: imgUrl "a.jpg" with actionFrom "snapShot" becomes an ImgDataBean, is
            // wrapped into notify data keyed by "snapShot", and is passed to JS.
            ImgDataBean imgDataBean = new ImgDataBean(imgUrl);
            callJs(JsProvider.notifyDataCallJs(NotifyJsDataProvider.getNotifyJsData(actionFrom, imgDataBean)));
        }
    }

    @Override
    public void onSaveStart() {
        // Hides the snapshot loading indicator as soon as saving begins, in the same way as the
        // failure and upload callbacks.
        MediaPlayComponent mediaComponent = (MediaPlayComponent) getMain().componentManager.getComponent("app_media");
        if (null != mediaComponent) {
            mediaComponent.isShowSnapLoading(false);
        }
    }

    @Override
    public void onSaveSuccess(String imgPath) {
        // isEdit comes from the latest snapShot request. True opens ImgEditorActivity with the
        // saved path, and false broadcasts the path for upload; both carry the stored watermark
        // and action_from "snapShot".
        if (isEdit) {
            toImgEdit(imgPath);
        } else {
            sendSnapShotUploadMsg(imgPath);
        }
    }

    /**
     * 发送拍照成功地址
     *
     * @param imgPath 图片地址
     */
    private void sendSnapShotUploadMsg(String imgPath) {
        LocalMsg localMsg = new LocalMsg("com.jaldevel.notification.action.SNAP_SHOT_UPLOAD");
        localMsg.put("img_path", imgPath);
        localMsg.put("water_mark_content", waterMarkContent);
        localMsg.put("action_from", "snapShot");
        localMsg.put("uid", uid);
        localMsg.put("isPrivate", isPrivate);
        GlobalMsgHelper.get().sendLocalMsg(localMsg);
    }

    private void toImgEdit(String imgPath) {
        Intent intent = new Intent(activity, ImgEditorActivity.class);
        intent.putExtra("img_path", imgPath);
        intent.putExtra("water_mark_content", waterMarkContent);
        intent.putExtra("action_from", "snapShot");
        intent.putExtra("uid", uid);
        intent.putExtra("isPrivate", String.valueOf(isPrivate));
        activity.startActivity(intent);
    }

    @Override
    public void onSaveFail() {
        // On failure only the indicator is hidden; nothing is reported back to JS.
        MediaPlayComponent mediaComponent = (MediaPlayComponent) getMain().componentManager.getComponent("app_media");
        if (null != mediaComponent) {
            mediaComponent.isShowSnapLoading(false);
        }
    }
}
