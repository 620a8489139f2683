/*
 * Opens the project's media picker for a result: images or video ("type_img" / "type_video"), how
 * many may be picked, the longest video to record (seconds) and the sources offered ("album",
 * "camera"; null offers both). The picker answers RESULT_OK with the picked items, which
 * obtainResult reads back, or RESULT_CANCELED.
 */
package com.jaldevel.module_native.selector;

import android.app.Activity;
import android.content.Intent;

import com.jaldevel.module_native.bean.MediaItemBean;
import com.jaldevel.module_native.utils.FilePathProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaSelector {
    public static final String MAX_DURATION = "max_duration";
    static final String TYPE = "type", MAX_COUNT = "max_count", SOURCE_TYPE = "source_type", RESULT = "media_result";
    private final Activity activity;
    private final Intent intent;

    private MediaSelector(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, MediaSelectorActivity.class);
    }

    public static MediaSelector from(Activity activity) {
        return new MediaSelector(activity);
    }

    public MediaSelector withType(String type) {
        intent.putExtra(TYPE, type);
        return this;
    }

    public MediaSelector maxSelectCount(int count) {
        intent.putExtra(MAX_COUNT, count);
        return this;
    }

    public MediaSelector maxDuration(int seconds) {
        intent.putExtra(MAX_DURATION, seconds);
        return this;
    }

    public MediaSelector mySourceType(List<String> sourceType) {
        if (sourceType != null) intent.putStringArrayListExtra(SOURCE_TYPE, new ArrayList<>(sourceType));
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static ArrayList<MediaItemBean> obtainResult(Intent data) {
        ArrayList<MediaItemBean> result = data == null ? null : data.getParcelableArrayListExtra(RESULT);
        return result == null ? new ArrayList<>() : result;
    }

    public static Intent resultOf(ArrayList<MediaItemBean> items) {
        return new Intent().putParcelableArrayListExtra(RESULT, items);
    }

    /**
     * The result for the one file the camera or the recorder wrote.
     */
    public static Intent resultOf(String mimeType, String path) {
        ArrayList<MediaItemBean> items = new ArrayList<>();
        items.add(new MediaItemBean(mimeType, new File(path).getName(), path, FilePathProvider.getFileSize(path)));
        return resultOf(items);
    }
}
