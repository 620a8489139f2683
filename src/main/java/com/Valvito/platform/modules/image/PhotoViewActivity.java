/*
 * Full-screen viewer for one image URL from the IMAGE_URL extra, with a download button that saves
 * the image to the gallery. onCreate loads the URL with Glide into the PhotoView that ButterKnife
 * binds. A download click checks write permission, then on a background thread fetches the image
 * again as a Bitmap and calls saveBitmap. Below Android 10, saveBitmap writes a JPEG under DCIM
 * and registers it with the media store. From Android 10 on it hands off to saveSignImage, which
 * writes through a MediaStore insert instead of a file path.
 */
package com.Valvito.platform.modules.image;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Valvito.platform.R;
import com.Valvito.platform.R2;
import com.Valvito.platform.modules.util.PermissionManager;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutionException;

public class PhotoViewActivity extends Activity {

    public static final String IMAGE_URL = "IMAGE_URL";

    @BindView(R2.id.photo_view)
    PhotoView photoView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        BarUtils.setStatusBarLightMode(this, false);
        setContentView(R.layout.activity_photo_view);
        // Binding has to follow setContentView so that photo_view and download exist to be found.
        ButterKnife.bind(this);
        Log.i(getClass().getSimpleName(), String.valueOf(getIntent().getStringExtra(IMAGE_URL)));
        // Without the extra, nothing is loaded and the viewer stays empty.
        if (getIntent().hasExtra(IMAGE_URL)) {
            Glide.with(this)
                    .load(getIntent().getStringExtra(IMAGE_URL))
                    .override(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
                    .into(new ImageViewTarget<Drawable>(photoView) {
                        @Override
                        protected void setResource(@Nullable Drawable resource) {
                            photoView.setImageDrawable(resource);
                        }
                    });
        }
    }


    @OnClick(R2.id.download)
    public void onViewClicked() {
        PermissionManager.checkPermissions(this, new PermissionManager.PermissionStateListener() {
            @Override
            public void onGranted() {
                // FutureTarget.get blocks, and Glide refuses to run it on the main thread, so the
                // fetch runs on a new thread.
                new Thread(() -> {
                    FutureTarget<Bitmap> futureTarget =
                            Glide.with(getApplicationContext())
                                    .asBitmap()
                                    .load(getIntent().getStringExtra(IMAGE_URL))
                                    .submit();
                    try {
                        Bitmap bitmap = futureTarget.get();
                        // The name is the current time in yyyyMMddHHmmss plus ".jpg", so two saves
                        // in the same second share a name. On the file path, the later save
                        // replaces the earlier one.
                        if (bitmap != null && saveBitmap(bitmap, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg")) {
                            ToastUtils.showShort("保存成功");
                        } else {
                            ToastUtils.showShort("保存失败，请重试");
                        }
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        ToastUtils.showShort("保存失败，请重试");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }).start();
            }

            @Override
            public void onDenied() {
                ToastUtils.showShort("请前往手机设置开通修改文件的权限");
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean saveBitmap(Bitmap bm, String fileName) {
        // Two particular brand values save into DCIM/Camera and every other brand saves directly
        // into DCIM. The first value is compared with case, the second without.
        String brand = Build.BRAND;
        String path;
        if (brand.equals("xiaomi")) {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + "Camera" + "/" + fileName;
        } else if (brand.equalsIgnoreCase("Huawei")) {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + "Camera" + "/" + fileName;
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + fileName;
        }

        // From Q on, the path built above is not used, and saving goes through MediaStore.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveSignImage(fileName, bm);
        }

        Log.v("saveBitmap brand", "" + brand);
        File file = new File(path);
        // An existing file with the same name is deleted and replaced.
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {


            if (bm.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 10.0及以上版本
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);
                } else {
                    // 10.0以下版本
                    MediaStore.Images.Media.insertImage(this.getContentResolver(),
                            file.getAbsolutePath(), fileName, null);
                }
            } else {
                // A failed compress returns false before the media scan broadcast.
                return false;
            }

        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", "FileNotFoundException:" + e.getMessage().toString());
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            Log.e("IOException", "IOException:" + e.getMessage().toString());
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            Log.e("IOException", "IOException:" + e.getMessage().toString());
            e.printStackTrace();
            return false;
        }
        // The scan broadcast makes the new file appear in gallery apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.parse("file://" + path);
        intent.setData(uri);
        this.sendBroadcast(intent);
        return true;
    }

    /**
     * 通过MediaStore保存指定的bitmap
     */
    public boolean saveSignImage(String fileName, Bitmap bmp) {
        try {
            ContentValues values = new ContentValues();
            // The display name becomes the visible file name. On Q and above, RELATIVE_PATH places
            // the file under DCIM/.
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM+ "/");
            } else {
                values.put(MediaStore.Images.ImageColumns.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
            }
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/JPEG");
            ContentResolver resolver = this.getContentResolver();
            // insert returns null when the row cannot be created, which leads to false.
            Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (insertUri != null) {
                try (OutputStream os = this.getContentResolver().openOutputStream(insertUri)) {
                    // Returns true only when the stream opened and compress succeeded. Every
                    // exception is swallowed and ends in false.
                    if (os != null && bmp.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                        os.flush();
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

}
