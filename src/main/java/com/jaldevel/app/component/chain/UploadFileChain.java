/*
 * Receives pick, capture and snapshot results as LocalMsg broadcasts, uploads the files and
 * reports each outcome to the web layer through callJs; proceed only passes calls on to the next
 * chain. The constructor registers five actions and releaseChild unregisters the same five, so the
 * lists must match. Images upload through the presenter, which calls back uploadImgSuccess or
 * uploadImgFail, and video uploads through VODUploadManager with its own listener. actionFrom and
 * uid are fields overwritten by each incoming message and read by later callbacks, so they
 * describe the most recent request.
 */
package com.jaldevel.app.component.chain;

import android.app.Activity;

import com.Valvito.platform.modules.local.NativeEventParams;
import com.jaldevel.app.bean.ImgDataBean;
import com.jaldevel.app.bean.ImgDataBeanArray;
import com.jaldevel.app.component.AppLocalComponent;
import com.jaldevel.app.utils.NotifyJsDataProvider;
import com.jaldevel.module_main.bean.PickVideoBean;
import com.jaldevel.module_main.bean.SelectPhotoBean;
import com.jaldevel.module_main.global.JsProvider;
import com.jaldevel.module_main.model.OSSErrorModel;
import com.jaldevel.module_main.model.OSSResItem;
import com.jaldevel.module_main.msg.GlobalMsgHelper;
import com.jaldevel.module_main.msg.LocalMsg;
import com.jaldevel.module_main.msg.OnMsgReceiveListener;
import com.jaldevel.module_main.network.VODUploadManager;
import com.jaldevel.module_main.network.listener.VODUploadListener;
import com.jaldevel.module_main.presenter.contract.IUploadImgPresenter;
import com.jaldevel.module_main.presenter.impl.UploadImgPresenterImpl;
import com.jaldevel.module_main.view.IUploadImgView;
import com.jaldevel.module_native.bean.MediaItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * 上传文件
 */
public class UploadFileChain extends BaseNativeChain implements OnMsgReceiveListener, IUploadImgView {

    /**
     * Collects uploaded URLs for the current selectImg batch until uploadImageSelectTotalNum have
     * arrived. It is cleared after they are sent together, and when a batch starts, so the URLs of
     * a batch that failed do not count in the next.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private String actionFrom;
    private String uid;
    /**
     * Size of the current image selection. It is set from the result message before any upload
     * starts, and uploadImgSuccess compares the collected URL count against it.
     */
    private Integer uploadImageSelectTotalNum = 0;

    private IUploadImgPresenter presenter;
    /**
     * Holds one permit. The first upload in a batch acquires it at once, and each later acquire
     * waits for the release in uploadImgSuccess or uploadImgFail, so images upload one at a time.
     */
    private Semaphore semaphore = new Semaphore(1);

    public UploadFileChain(Activity activity) {
        super(activity);
        // The presenter gets this object as its view, so its upload results come back through
        // uploadImgSuccess and uploadImgFail.
        if (presenter == null) {
            presenter = new UploadImgPresenterImpl(this);
        }

        GlobalMsgHelper.get().register("com.jaldevel.notification.action.SNAP_SHOT_UPLOAD", this);
        GlobalMsgHelper.get().register("com.jaldevel.notification.action.UPLOAD_IMG_CANCEL", this);
        GlobalMsgHelper.get().register("com.jaldevel.notification.action.UPLOAD_IMG_SUCCESS", this);
        GlobalMsgHelper.get().register("com.jaldevel.notification.action.SELECT_IMG_RESULT", this);
        GlobalMsgHelper.get().register("com.jaldevel.notification.action.PICK_VIDEO_RESULT", this);
    }

    @Override
    public void proceed(NativeEventParams params) {
        if (nextChain != null) {
            nextChain.proceed(params);
        }
    }

    @Override
    protected void releaseChild() {
        presenter.detachView();
        presenter = null;
        GlobalMsgHelper.get().unRegister("com.jaldevel.notification.action.SNAP_SHOT_UPLOAD", this);
        GlobalMsgHelper.get().unRegister("com.jaldevel.notification.action.UPLOAD_IMG_CANCEL", this);
        GlobalMsgHelper.get().unRegister("com.jaldevel.notification.action.UPLOAD_IMG_SUCCESS", this);
        GlobalMsgHelper.get().unRegister("com.jaldevel.notification.action.SELECT_IMG_RESULT", this);
        GlobalMsgHelper.get().unRegister("com.jaldevel.notification.action.PICK_VIDEO_RESULT", this);
    }

    @Override
    public void uploadImgSuccess(String imgUrl) {
        // For selectImg, each URL is stored and the batch is sent only when the count reaches the
        // total. With three images, the first two calls only store and the third sends all three
        // as one ImgDataBeanArray, then clears the list. Other sources get one reply per URL.
        if (imgUrl != null) {
            if ("selectImg".equals(actionFrom)) {
                urls.add(imgUrl);
                if (urls.size() == uploadImageSelectTotalNum) {
                    callJs(JsProvider.notifyDataCallJs(NotifyJsDataProvider.getNotifyJsDataUid(actionFrom, uid, new ImgDataBeanArray(urls))));
                    urls.clear();
                }
                // Releasing here lets the loop in selectImgResult start the next upload.
                semaphore.release();
            } else {
                callJs(JsProvider.notifyDataCallJs(NotifyJsDataProvider.getNotifyJsDataUid(actionFrom, uid, new ImgDataBean(imgUrl))));
            }
        }
    }

    @Override
    public void uploadImgFail(String error) {
        // A failed snapshot is handled as a cancel through MediaMethodChain. A failed image pick
        // sends the error text to the web layer with the uid. Other sources get no reply.
        if ("snapShot".equals(actionFrom)) {
            snapShotResultCancel();
        } else if ("selectImg".equals(actionFrom)) {
            callJs(JsProvider.notifyDataCallJs(NotifyJsDataProvider.getNotifyJsDataUid(actionFrom, uid, error)));
            semaphore.release();
        }
    }

    @Override
    public void onReceive(LocalMsg localMsg) {
        // UPLOAD_IMG_SUCCESS and UPLOAD_IMG_CANCEL are only relayed to MediaMethodChain, while the
        // other three actions start work here.
        switch (localMsg.getAction()) {
            case "com.jaldevel.notification.action.UPLOAD_IMG_SUCCESS":
                snapShotResultSuccess(localMsg);
                break;
            case "com.jaldevel.notification.action.UPLOAD_IMG_CANCEL":
                snapShotResultCancel();
                break;
            case "com.jaldevel.notification.action.SNAP_SHOT_UPLOAD":
                snapShotUpload(localMsg);
                break;
            case "com.jaldevel.notification.action.SELECT_IMG_RESULT":
                selectImgResult(localMsg);
                break;
            case "com.jaldevel.notification.action.PICK_VIDEO_RESULT":
                selectVideoResult(localMsg);
                break;
            default:
                break;
        }
    }

    private void selectVideoResult(LocalMsg localMsg) {
        actionFrom = (String) localMsg.get("action_from");
        uid = (String) localMsg.get("uid");
        PickVideoBean pickVideoBean = ((PickVideoBean) localMsg.get("VOD_Config"));
        // An empty file list is treated as a cancel. Only a selectVideo origin gets the cancel
        // reply, and that reply carries no uid.
        if (pickVideoBean.files.size() == 0) {
            if ("selectVideo".equals(actionFrom)) {
                callJs(JsProvider.notifyDataCallJs(NotifyJsDataProvider.getNotifyJsDataCancel(actionFrom)));
            }
        } else {
            //开始上传
            VODUploadManager.getInstance().VODUpload(activity, pickVideoBean.vodConfig, pickVideoBean, new VODUploadListener() {
                @Override
                public void onUploadSucceed(List<OSSResItem> res) {
                    // A reply is sent only when res is non-null, with the OSSResItem list as the
                    // payload. Progress callbacks are ignored.
                    if (res != null) {
                        String uploadSucceedJson = NotifyJsDataProvider.getNotifyJsDataUid(actionFrom, uid, res);
                        callJs(JsProvider.notifyDataCallJs(uploadSucceedJson));
                    }
                }

                @Override
                public void onUploadFailed(String errorCode, String errorMsg) {
                    // Failure sends the error code and message wrapped as OSSErrorModel JSON under
                    // the current actionFrom and uid.
                    OSSErrorModel model = new OSSErrorModel(errorCode, errorMsg);
                    String uploadFailedJson = NotifyJsDataProvider.getNotifyJsDataUid(actionFrom, uid, model.toJson());
                    callJs(JsProvider.notifyDataCallJs(uploadFailedJson));
                }

                @Override
                public void onUploadProgress(long currentSize, long totalSize) {

                }
            });
        }
    }

    private void selectImgResult(LocalMsg localMsg) {
        // Reads the batch settings from the keys written with the pick result.
        // uploadImageSelectTotalNum is set before any upload, so uploadImgSuccess knows when the
        // batch is complete, and URLs left from a batch with a failed image are dropped.
        ArrayList<MediaItemBean> mediaItemBeans = (ArrayList<MediaItemBean>) localMsg.get("select_photo_result");
        actionFrom = (String) localMsg.get("action_from");
        String waterMark = (String) localMsg.get("water_mark_content");
        uid = (String) localMsg.get("uid");
        Boolean isPrivate = (Boolean) localMsg.get("isPrivate");
        SelectPhotoBean.OssConfigBean ossConfig = (SelectPhotoBean.OssConfigBean) localMsg.get("OSS_Config");
        uploadImageSelectTotalNum = mediaItemBeans == null ? 0 : mediaItemBeans.size();
        urls.clear();
        // A null or empty list is treated as a cancel, and only a selectImg origin gets the cancel
        // reply with its uid. So is a list with no OSS config, whose request was lost when the
        // activity was recreated while picking.
        if (mediaItemBeans == null || mediaItemBeans.size() < 1 || ossConfig == null) {
            if ("selectImg".equals(actionFrom)) {
                callJs(JsProvider.notifyDataCallJs(NotifyJsDataProvider.getNotifyJsDataCancelUid(actionFrom, uid)));
            }
        } else {
            // Each upload is started and then the permit is taken. The first acquire succeeds
            // immediately, and each later one blocks until the previous image's success releases
            // it. An interrupt is only logged, and the loop moves on to the next image.
            for (int i = 0; i < mediaItemBeans.size(); i++) {
                try {
                    presenter.uploadImg(mediaItemBeans.get(i).path, waterMark, uid, isPrivate, ossConfig);
                    semaphore.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void snapShotUpload(LocalMsg localMsg) {
        // Snapshot uploads use the four-argument uploadImg with no OSS config. The result returns
        // through uploadImgSuccess as a single-image reply unless actionFrom is selectImg.
        String snapShotUrl = (String) localMsg.get("img_path");
        String waterMark = (String) localMsg.get("water_mark_content");
        Boolean isPrivate = (Boolean) localMsg.get("isPrivate");
        actionFrom = (String) localMsg.get("action_from");
        uid = (String) localMsg.get("uid");
        presenter.uploadImg(snapShotUrl, waterMark, uid, isPrivate);
    }

    private void snapShotResultSuccess(LocalMsg localMsg) {
        // Local variables are used here, not the fields, so a relayed success does not overwrite
        // the actionFrom and uid of the current request.
        String url = (String) localMsg.get("upload_img_url");
        String actionFrom = (String) localMsg.get("action_from");
        String uid = (String) localMsg.get("uid");
        // Looks up MediaMethodChain under media_chain in the app_local component's chain map. If
        // it is absent, the result is dropped.
        MediaMethodChain mediaMethodChain = (MediaMethodChain) ((AppLocalComponent) getMain().componentManager.getComponent("app_local")).getManager().getNativeChainMap().get("media_chain");
        if (mediaMethodChain != null) {
            mediaMethodChain.uploadImgSuccess(url, actionFrom);
        }
    }

    private void snapShotResultCancel() {
        // Same lookup as in snapShotResultSuccess; if no MediaMethodChain is present, the cancel
        // is dropped.
        MediaMethodChain mediaMethodChain = (MediaMethodChain) ((AppLocalComponent) getMain().componentManager.getComponent("app_local")).getManager().getNativeChainMap().get("media_chain");
        if (mediaMethodChain != null) {
            mediaMethodChain.uploadImgCancel();
        }
    }


}
