/*
 * Shows no layout of its own: it runs either the system camera or a Matisse gallery picker,
 * depending on params.sourceType, and then reports the chosen paths. onCreate reads
 * ChooseImageParams from the "params" extra, and openSource sends control to takePhoto or
 * goSelectImage. onActivityResult collects the paths and passes them to postResult. postResult can
 * recompress each image, then posts an EventBus MessageModel tagged with the caller's CALLBACK_ID
 * so ImageModule can answer the page, and also sets the activity result. The activity finishes
 * after the first result it receives.
 */
package com.Valvito.platform.modules.image;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.Valvito.platform.R;
import com.Valvito.platform.model.MessageModel;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.jaldevel.module_native.utils.Byte2FileUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class ChooseImageActivity extends Activity {

    /**
     * These request codes also act as the selector in openSource, so they must stay distinct.
     */
    public static final int REQUEST_CODE_CHOOSE = 23;
    public static final int REQUEST_CODE_CAMERA = 0;

    /**
     * takePhoto computes cachePath at most once per instance.
     */
    private String cachePath;
    /**
     * Holds the camera output file, because the camera's result intent is not used to locate the
     * photo.
     */
    private String photoPath;

    ChooseImageParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = (ChooseImageParams) getIntent().getSerializableExtra("params");
        // Any sourceType other than "camera" opens the gallery.
        if (params.sourceType.equals("camera")) {
            openSource(REQUEST_CODE_CAMERA);
        } else {
            openSource(REQUEST_CODE_CHOOSE);
        }
    }

    private void openSource(int code) {
        switch (code) {
            case REQUEST_CODE_CAMERA:
                takePhoto();
                break;
            case REQUEST_CODE_CHOOSE:
                goSelectImage();
                break;
        }
    }

    private void goSelectImage() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(true)
                .maxSelectable(params.count)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.8f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * 去拍照，启动系统相机
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The first call picks the external cache when storage is mounted or not removable, and
        // the internal cache otherwise, each with a pictures/ subfolder.
        if (cachePath == null || cachePath.length() == 0) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                // /storage/emulated/0/android/data/包名/cache/pictures/
                // 如果SD卡可用，使用SD卡上的目录：
                cachePath = getExternalCacheDir() + "/pictures/";
            } else {
                cachePath = getCacheDir() + "/pictures/";
            }
        }
        File imageDir = new File(cachePath);
        if (!imageDir.exists()) {
            imageDir.mkdirs();//创建文件夹
        }
        // With a clock value of 123456 ms the file is cachePath/IMG_123456.jpg.
        File file = getPhotoTempFile(cachePath);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0
                Uri photoUri = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            } else {
                Uri photoUri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            }
            // Set only once the intent is built; onActivityResult reads it back when the camera
            // returns OK.
            photoPath = file.getAbsolutePath();
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            // If building the Uri fails, the activity reports a cancel to itself, which posts the
            // null error event and finishes.
            onActivityResult(REQUEST_CODE_CAMERA, RESULT_CANCELED, null);
        }
    }

    /**
     * 创建用来保存照片的文件
     *
     * @return 照片的文件
     */
    private File getPhotoTempFile(String cachePath) {
        // 用日期作为文件名，确保对文件的唯一性
        String timeStamp = "IMG_" + String.valueOf(System.currentTimeMillis());
        String filename = timeStamp + ".jpg";
        return new File(cachePath, filename);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request posts one message: a non-OK result posts here, and an OK result posts only
        // through postResult inside the switch.
        if (resultCode != RESULT_OK) {
            // Nothing taken: the page is answered with an error.
            EventBus.getDefault().post(new MessageModel<ArrayList<ImageModel>>(ImageModule.MESSAGE_TYPE_IMAGE_CHOOSE, getIntent().getStringExtra(ImageModule.CALLBACK_ID), null));
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE:
                if (resultCode == RESULT_OK) {
                    // Matisse.obtainPathResult turns the selection into file paths.
                    postResult(Matisse.obtainPathResult(data));
                }
                break;
            case REQUEST_CODE_CAMERA:
                if (resultCode == RESULT_OK) {
                    postResult(Arrays.asList(photoPath));
                }
                break;
            default:
                break;
        }
        // Runs for every result, so the screen never stays open after the camera or picker
        // returns.
        finish();
    }

    private void postResult(List<String> result) {
        ArrayList<ImageModel> imageList = new ArrayList<>();
        for (String image : result) {
            // "compressed" re-encodes each image as a JPEG at quality 80 into a new file. Any
            // other sizeType passes the original paths through with their lengths.
            if (params.sizeType.equals("compressed")) {
                byte[] compBytes = ImageUtils.compressByQuality(BitmapFactory.decodeFile(image), 80);
                String compressedPath;
                if (image.contains(".")) {
                    String[] split = image.split("\\.");
                    // Inserts a UUID before the last extension, so "/a/b.jpg" becomes
                    // "/a/b<uuid>.jpg".
                    compressedPath = image.replace("." + split[split.length - 1], UUID.randomUUID().toString() + "." + split[split.length - 1]);
                } else {
                    // A path with no dot gets the UUID and ".jpg" appended.
                    compressedPath = image + UUID.randomUUID().toString() + ".jpg";
                }
                // If writing one image fails, that image is left out of the list and the rest
                // still go back.
                if (Byte2FileUtils.to(compBytes, compressedPath)) {
                    imageList.add(new ImageModel(compressedPath, FileUtils.getFileLength(compressedPath)));
                }
            } else {
                imageList.add(new ImageModel(image, FileUtils.getFileLength(image)));
            }
        }
        // Posts to ImageModule's subscriber, which finds the page's handler through the
        // CALLBACK_ID extra.
        EventBus.getDefault().post(new MessageModel<ArrayList<ImageModel>>(ImageModule.MESSAGE_TYPE_IMAGE_CHOOSE, getIntent().getStringExtra(ImageModule.CALLBACK_ID), imageList));
        setChooseImgResult(imageList);
    }

    private void setChooseImgResult(ArrayList<ImageModel> imageList) {
        Intent intent = new Intent();
        // The list also becomes this activity's result under "img_list", for callers that use
        // startActivityForResult. ImageModule starts this activity with startActivity, so it reads
        // only the event.
        intent.putExtra("img_list", imageList);
        setResult(RESULT_OK, intent);
    }
}
