/*
 * Shows a full-screen camera view that scans QR codes, either live or from an image picked from
 * the gallery. Every outcome ends in onScanQRCodeSuccess, which vibrates and then posts a
 * MessageModel on the default EventBus. The message carries the QR type, the callback id from the
 * launching intent and the result text, and the activity then finishes. The cancel button sends an
 * empty result the same way. The camera runs only between onStart, after camera permission is
 * confirmed, and onStop.
 */
package com.Valvito.platform.modules.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.Valvito.platform.R;
import com.Valvito.platform.model.MessageModel;
import com.blankj.utilcode.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class QrCodeScanActivity extends Activity implements QRCodeView.Delegate {
    private static final String TAG = QrCodeScanActivity.class.getSimpleName();
    ZXingView mZXingView;
    TextView quxiao;
    TextView xiangce;
    /**
     * Request code that identifies the gallery pick in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_qrcode_scan);

        mZXingView = findViewById(R.id.zxingview);
        quxiao = findViewById(R.id.quxiao);
        xiangce = findViewById(R.id.xiangce);

        mZXingView.setDelegate(this);
        // Before API 19 the gallery button asks for any image content; from API 19 on it picks
        // from the external MediaStore images.
        xiangce.setOnClickListener(view -> {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            }
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
        });
        // Cancel reports an empty result, which UtilModule answers with a scan failure.
        quxiao.setOnClickListener(view -> {
            onScanQRCodeSuccess("");
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starting the camera here, and stopping it in onStop, means it restarts after the user
        // comes back from the gallery.
        PermissionManager.checkPermissions(this, new PermissionManager.PermissionStateListener() {
            @Override
            public void onGranted() {
                mZXingView.startCamera();
                mZXingView.startSpotAndShowRect();
            }

            @Override
            public void onDenied() {
                ToastUtils.showShort("请前往手机设置开通相机权限");
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms as feedback for a scan.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        vibrate();
        // The callback id from the launching intent lets UtilModule find the JavaScript handler
        // that is waiting for this result.
        EventBus.getDefault().post(new MessageModel<>(UtilModule.MESSAGE_TYPE_QR_CODE, getIntent().getStringExtra(UtilModule.CALLBACK_ID), result));
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // Adds the darkness tip only once and removes it when the light returns. For example, tip
        // text T becomes T plus the tip while it is dark, then is cut back to T at the tip's
        // start.
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Live scanning is restarted whatever the outcome, so a cancelled pick returns to the
        // camera.
        mZXingView.startSpotAndShowRect();
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            if (data != null) {
                Uri uri = data.getData();
                // Reads the picked image's file path from the DATA column of its MediaStore row,
                // then the view decodes the file at that path.
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                cursor.moveToFirst();
                String photoPath = cursor.getString(cursor.getColumnIndex(proj[0]));
                cursor.close();
                mZXingView.decodeQRCode(photoPath);
            }
        }
    }
}
