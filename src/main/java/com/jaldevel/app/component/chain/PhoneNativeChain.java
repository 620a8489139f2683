/*
 * Handles phone-level native calls from the web layer: proceed switches on the method name to
 * vibrate, dial, watch for shakes, pick images or video, or preview images, and passes any other
 * name to nextChain. Method data is parsed into a bean through NativeDataProvider. Picking checks
 * camera and storage permissions (plus audio for video), shows an explanatory dialog when they are
 * not yet held, and then broadcasts a LocalMsg through GlobalMsgHelper rather than picking here.
 * The shake sensor is the only state kept across calls; it lives from watch start to watch stop
 * and follows activity resume and stop.
 */
package com.jaldevel.app.component.chain;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.hardware.SensorEvent;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.Valvito.platform.modules.local.NativeEventParams;
import com.Valvito.platform.modules.util.PermissionManager;
import com.jaldevel.app.R;
import com.jaldevel.app.application.MyApplication;
import com.jaldevel.app.manager.NativeDataProvider;
import com.jaldevel.module_main.bean.CallPhoneParams;
import com.jaldevel.module_main.bean.PickVideoBean;
import com.jaldevel.module_main.bean.SelectPhotoBean;
import com.jaldevel.module_main.bean.ShakeBean;
import com.jaldevel.module_main.bean.VibratorParams;
import com.jaldevel.module_main.msg.GlobalMsgHelper;
import com.jaldevel.module_main.msg.LocalMsg;
import com.jaldevel.module_main.utils.ToastUtil;
import com.jaldevel.module_main.widget.dialog.AppNotifyDialog;
import com.jaldevel.module_native.bean.PreviewImgBean;
import com.jaldevel.module_native.utils.ShakeSensor;
import com.jaldevel.module_native.view.activity.PreviewImgActivity;

import java.util.List;

/**
 * 手机本地api
 */
public class PhoneNativeChain extends BaseNativeChain {

    /**
     * Non-null only while shake watching is on; the lifecycle callbacks read null as "nothing to
     * re-register or unregister".
     */
    private ShakeSensor shakeSensor;

    public PhoneNativeChain(Activity activity) {
        super(activity);
    }

    @Override
    public void proceed(final NativeEventParams params) {
        // Each case parses methodData only into the bean it needs. A name matched by no case falls
        // through to the next chain and is dropped silently at the end of the chain.
        switch (params.methodName) {
            case "vibration":
                VibratorParams vibratorParams = NativeDataProvider.parseData(params.methodData, VibratorParams.class);
                vibration(vibratorParams.duration);
                break;
            case "showCallMenu":
                CallPhoneParams callPhoneParams = NativeDataProvider.parseData(params.methodData, CallPhoneParams.class);
                // A null or empty number skips the call entirely, so neither the confirm dialog
                // nor the dial screen appears; the code field is not checked here.
                if (!TextUtils.isEmpty(callPhoneParams.phoneNumber)) {
                    callPhone(callPhoneParams.needDialog, callPhoneParams.code, callPhoneParams.phoneNumber);
                }
                break;
            case "watchShake":
                ShakeBean shakeBean = NativeDataProvider.parseData(params.methodData, ShakeBean.class);
                initPhoneShake(shakeBean.isOpen);
                break;
            case "selectImg":
                // When detectPermissions reports false, the explanation dialog is shown first.
                // Only its positive button goes on to pickImageHandle, which still requests the
                // permissions itself. Cancelling does nothing and sends no reply to the web layer.
                if (PermissionManager.detectPermissions(activity, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    pickImageHandle(params);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("相机、媒体，使用权限说明")
                            .setMessage("用于拍照或访问资源，进行业务使用")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("了解", (dialog, which) -> pickImageHandle(params))
                            .setNegativeButton("取消", (dialog, which) -> {
                            });
                    builder.create().show();
                }
                break;
            case "selectVideo":
                // Same flow as image picking, but RECORD_AUDIO is added. This list has to stay in
                // step with the one requested in pickVideoHandle.
                if (PermissionManager.detectPermissions(activity, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)) {
                    pickVideoHandle(params);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("相机、媒体、录音，使用权限说明")
                            .setMessage("用于拍摄视频或访问资源，进行业务使用")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("了解", (dialog, which) -> pickVideoHandle(params))
                            .setNegativeButton("取消", (dialog, which) -> {
                            });
                    builder.create().show();
                }
                break;
            case "previewImage":
                PreviewImgBean previewImgBean = NativeDataProvider.parseData(params.methodData, PreviewImgBean.class);
                startPreviewImg(previewImgBean);
                break;
            default:
                // A null nextChain marks the end of the chain, and the call is then ignored.
                if (nextChain != null) {
                    nextChain.proceed(params);
                }
                break;
        }
    }


    /**
     * Requests camera and storage permissions. methodData is parsed into a SelectPhotoBean only
     * inside the grant callback, so a denial does no parsing and just shows a toast pointing the
     * user to the phone settings.
     */
    private void pickImageHandle(NativeEventParams params) {
        PermissionManager.checkPermissions(activity, new PermissionManager.PermissionStateListener() {
                    @Override
                    public void onGranted() {
                        SelectPhotoBean selectPhotoBean = NativeDataProvider.parseData(params.methodData, SelectPhotoBean.class);
                        startSelectImg(selectPhotoBean);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.showToast("请前往手机设置打开相应的权限");
                    }
                },
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Mirrors pickImageHandle with RECORD_AUDIO added. On grant, the parsed bean is forwarded as a
     * PICK_VIDEO message rather than handled here.
     */
    private void pickVideoHandle(NativeEventParams params) {
        PermissionManager.checkPermissions(activity, new PermissionManager.PermissionStateListener() {
                    @Override
                    public void onGranted() {
                        PickVideoBean pickVideoBean = NativeDataProvider.parseData(params.methodData, PickVideoBean.class);
                        sendPickVideoMsg(pickVideoBean);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.showToast("请前往手机设置打开相应的权限");
                    }
                },
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 发送视频消息
     */
    private void sendPickVideoMsg(PickVideoBean pickVideoBean) {
        // The whole bean goes out under VOD_Config, and its uid is copied to its own key.
        // action_from is set to selectVideo, the value UploadFileChain compares against when a
        // video result comes back.
        LocalMsg localMsg = new LocalMsg("com.jaldevel.notification.action.PICK_VIDEO");
        localMsg.put("VOD_Config", pickVideoBean);
        localMsg.put("action_from", "selectVideo");
        localMsg.put("uid", pickVideoBean.uid);
        GlobalMsgHelper.get().sendLocalMsg(localMsg);
    }

    /**
     * 跳转到app 预览图片的页面
     */
    private void startPreviewImg(PreviewImgBean previewImgBean) {
        Intent intent = new Intent(activity, PreviewImgActivity.class);
        // current is the index within urls to show first. The extra keys current_index and
        // img_urls have to match what PreviewImgActivity reads.
        intent.putExtra("current_index", previewImgBean.current);
        intent.putStringArrayListExtra("img_urls", previewImgBean.urls);
        activity.startActivity(intent);
    }

    /**
     * 图片选择
     */
    private void startSelectImg(SelectPhotoBean selectPhotoBean) {
        List<String> sourceType = selectPhotoBean.sourceType;
        // Only a single source equal to album goes to the picker, and a single source of anything
        // else goes to the camera. Two or more sources, or an empty list, go to the picker with
        // the full list. For example, ["camera"] takes a photo, while ["album", "camera"] opens
        // the picker.
        if (sourceType.size() == 1) {
            if ("album".equals(sourceType.get(0))) {
                sendPickPicMsg(selectPhotoBean.count, selectPhotoBean.waterMarkContent, selectPhotoBean.uid, selectPhotoBean.isPrivate, selectPhotoBean.ossConfig, sourceType);
            } else {
                sendTakePhotoMsg(selectPhotoBean.waterMarkContent, selectPhotoBean.uid, selectPhotoBean.isPrivate, selectPhotoBean.ossConfig);
            }
        } else {
            sendPickPicMsg(selectPhotoBean.count, selectPhotoBean.waterMarkContent, selectPhotoBean.uid, selectPhotoBean.isPrivate, selectPhotoBean.ossConfig, sourceType);
        }
    }

    /**
     * 发送拍照消息
     *
     * @param waterMark 水印的文字
     * @param uid       标注谁调用的文件
     * @param isPrivate 是否为私有权限空间
     */
    private void sendTakePhotoMsg(String waterMark, String uid, boolean isPrivate, SelectPhotoBean.OssConfigBean ossConfigBean) {
        // Camera capture sends no count and no source list, since one photo is taken. The result
        // is still tagged selectImg, like an album pick.
        LocalMsg localMsg = new LocalMsg("com.jaldevel.notification.action.TAKE_PHOTO");
        localMsg.put("water_mark_content", waterMark);
        localMsg.put("uid", uid);
        localMsg.put("action_from", "selectImg");
        localMsg.put("isPrivate", isPrivate);
        localMsg.put("OSS_Config", ossConfigBean);
        GlobalMsgHelper.get().sendLocalMsg(localMsg);
    }

    /**
     * 发送选图消息
     *
     * @param waterMark  水印的文字
     * @param uid        标注谁调用的文件
     * @param imageCount 图片最大选择数量
     * @param isPrivate  是否为私有权限空间
     */
    private void sendPickPicMsg(int imageCount, String waterMark, String uid, boolean isPrivate, SelectPhotoBean.OssConfigBean ossConfigBean, List<String> sourceType) {
        // count is the maximum number of images that may be chosen. sourceType is forwarded
        // unchanged, and action_from selectImg is what UploadFileChain uses to collect the uploads
        // into one batch reply.
        LocalMsg localMsg = new LocalMsg("com.jaldevel.notification.action.PICK_PICTURE");
        localMsg.put("count", imageCount);
        localMsg.put("water_mark_content", waterMark);
        localMsg.put("uid", uid);
        localMsg.put("action_from", "selectImg");
        localMsg.put("isPrivate", isPrivate);
        localMsg.put("OSS_Config", ossConfigBean);
        localMsg.put("sourceType", sourceType);
        GlobalMsgHelper.get().sendLocalMsg(localMsg);
    }

    /**
     * 初始化手机摇一摇事件
     */
    private void initPhoneShake(boolean isOpen) {

        // Opening closes an earlier watch first, then registers a new sensor whose listener calls
        // successResult on every completed shake. Closing unregisters it, releases its listener
        // and clears the field, so the lifecycle callbacks stop touching it.
        if (isOpen) {
            initPhoneShake(false);
            shakeSensor = new ShakeSensor();
            shakeSensor.register();
            shakeSensor.setShakeListener(new ShakeSensor.OnShakeListener() {
                @Override
                public void onShakeComplete(SensorEvent event) {
                    successResult();
                }
            });
        } else {
            // Closing when no watch is active is a no-op.
            if (shakeSensor != null) {
                shakeSensor.unregister();
                shakeSensor.releaseListener();
                shakeSensor = null;
            }
        }
    }

    /**
     * 生命周期
     */
    @Override
    public void onActivityResumed(Activity activity) {
        // Re-registers on resume so an earlier watch keeps working after the activity returns. It
        // is paired with the unregister in onActivityStopped, so the sensor is not held while the
        // activity is stopped.
        if (shakeSensor != null) {
            shakeSensor.register();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (shakeSensor != null) {
            shakeSensor.unregister();
        }
    }


    /**
     * 震动
     */
    private void vibration(int duration) {
        // A duration of zero or less falls back to 200 milliseconds, so a missing value still
        // gives a short buzz. For example, 0 gives 200 ms and 500 gives 500 ms.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        if (duration > 0) {
            vibrator.vibrate(duration);
        } else {
            vibrator.vibrate(200);
        }
    }

    /**
     * 拨打电话
     */
    private void callPhone(boolean needDialog, final String phoneCode, final String phoneNum) {
        // With needDialog set, the number is shown in a confirm dialog and dialing waits for its
        // confirm button. Without it, the dial screen opens at once.
        if (needDialog) {
            AppNotifyDialog appNotifyDialog = new AppNotifyDialog(activity);
            appNotifyDialog.setContentTitle(MyApplication.get().getString(R.string.hint_text));
            appNotifyDialog
                    .setContentStyle(MyApplication.get().getString(R.string.make_sure_to_call_text) + phoneNum + MyApplication.get().getString(R.string.question_mark_text));
            appNotifyDialog.show();
            appNotifyDialog.setOnConFirmClickListener(new AppNotifyDialog.OnConFirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    startCall(phoneCode, phoneNum);
                }
            });
        } else {
            startCall(phoneCode, phoneNum);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and needs no call permission; the
     * user still presses call. Code and number are joined directly, so code 86 and number 1234
     * give tel:861234.
     */
    private void startCall(String phoneCode, String phoneNum) {
        String zcyNumber = getPhoneNumber(phoneCode, phoneNum);
        if (!TextUtils.isEmpty(zcyNumber)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + zcyNumber);
            intent.setData(data);
            activity.startActivity(intent);
        } else {
            ToastUtil.showToast(activity.getString(R.string.permission_name_location));
        }
    }


    /**
     * Concatenates the parts with no separator, skipping null or empty ones. If both are empty the
     * result is an empty string, which startCall treats as having no number.
     */
    private String getPhoneNumber(String phoneCode, String phoneNum) {
        StringBuilder buffer = new StringBuilder();
        if (phoneCode != null && !TextUtils.isEmpty(phoneCode)) {
            buffer.append(phoneCode);
        }
        if (phoneNum != null && !TextUtils.isEmpty(phoneNum)) {
            buffer.append(phoneNum);
        }
        return buffer.toString();
    }


}
