/*
 * Image loading through Glide: a picture as a bitmap for a target, or shown centred inside an
 * ImageView.
 */
package com.jaldevel.module_main.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jaldevel.module_main.application.MainApplication;

public class GlideUtils {

    public static void justGetBitmapFromPic(String url, SimpleTarget<Bitmap> target) {
        Glide.with(MainApplication.get().getApplication()).asBitmap().load(url).into(target);
    }

    public static void displayNormalPicCenterInside(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).centerInside().into(imageView);
    }
}
