/*
 * The picker MediaSelector opens. With the album offered it lists the device's images or videos
 * (MediaLoader) folder by folder, a tap marks or unmarks one up to the maximum, in order, and Done
 * returns them. With the camera offered a first cell takes a photo (the system camera) or records
 * a video (VideoRecordActivity) and returns it at once; with the camera alone it opens straight
 * away and cancelling it cancels the pick. Back cancels.
 */
package com.jaldevel.module_native.selector;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldevel.module_main.base.SimpleActivity;
import com.jaldevel.module_native.R;
import com.jaldevel.module_native.adapter.MediaAdapter;
import com.jaldevel.module_native.adapter.MediaFolderAdapter;
import com.jaldevel.module_native.bean.MediaItemBean;
import com.jaldevel.module_native.bean.MimeType;
import com.jaldevel.module_native.bean.TempFileBean;
import com.jaldevel.module_native.utils.FilePathProvider;
import com.jaldevel.module_native.view.activity.VideoRecordActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaSelectorActivity extends SimpleActivity implements MediaStateListener, FolderListClickListener {
    /**
     * Used for both the system camera and VideoRecordActivity; onActivityResult ignores any other
     * request code.
     */
    private static final int CODE_CAMERA = 1;
    /**
     * Picks in the order they were made; every MediaAdapter gets this same list, so marks and
     * numbers survive switching folders.
     */
    private final ArrayList<MediaItemBean> selected = new ArrayList<>();
    private RecyclerView rvMedia, rvFolder;
    private TextView tvFolder, tvComplete;
    private boolean video, album, camera;
    private int maxCount, maxDuration;
    /**
     * The file the system camera is asked to write; openCamera sets it and onActivityResult reads
     * its path.
     */
    private TempFileBean photo;

    @Override
    protected int initLayout() {
        return R.layout.mn_activity_media_selector;
    }

    @Override
    protected void initView() {
        rvMedia = findViewById(R.id.rv_media);
        rvFolder = findViewById(R.id.rv_folder);
        tvFolder = findViewById(R.id.tv_folder);
        tvComplete = findViewById(R.id.tv_complete);
        rvMedia.setLayoutManager(new GridLayoutManager(this, 4));
        rvFolder.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void updateTitle() {
        setTitleBar(getString(R.string.mn_select_media_text));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        video = "type_video".equals(intent.getStringExtra(MediaSelector.TYPE));
        // At least one item can always be picked: a missing or zero count becomes 1.
        maxCount = Math.max(1, intent.getIntExtra(MediaSelector.MAX_COUNT, 1));
        maxDuration = intent.getIntExtra(MediaSelector.MAX_DURATION, 0);
        ArrayList<String> sources = intent.getStringArrayListExtra(MediaSelector.SOURCE_TYPE);
        camera = sources == null || sources.contains("camera");
        // A null list offers both sources; ["camera"] offers the camera only; ["album"] or an
        // empty list offers the album only, so the album is offered whenever the camera is not.
        album = !camera || sources == null || sources.contains("album");
        updateComplete();
        if (album) {
            MediaLoader.load(this, video, getString(R.string.mn_all_media_text), this);
        } else if (savedInstanceState == null) {
            openCamera();
        }
    }

    @Override
    protected void initListener() {
        tvFolder.setOnClickListener(v -> rvFolder.setVisibility(rvFolder.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        tvComplete.setOnClickListener(v -> {
            // Returns the picks in pick order; updateComplete keeps this button disabled while
            // nothing is picked.
            setResult(RESULT_OK, MediaSelector.resultOf(selected));
            finish();
        });
    }

    private void updateComplete() {
        tvComplete.setText(getString(R.string.complete_text) + " (" + selected.size() + "/" + maxCount + ")");
        tvComplete.setEnabled(!selected.isEmpty());
    }

    @Override
    public void onMediaLoad() {
        tvFolder.setText(R.string.mn_all_media_text);
    }

    @Override
    public void onFinish(HashMap<String, ArrayList<MediaItemBean>> mediaFolders) {
        rvFolder.setAdapter(new MediaFolderAdapter(mediaFolders, this));
        String all = getString(R.string.mn_all_media_text);
        // Shows the all-media group first; its key is the same string resource passed to
        // MediaLoader as allName.
        onItemClick(all, mediaFolders.get(all));
    }

    @Override
    public void onItemClick(String folderName, ArrayList<MediaItemBean> mediaPaths) {
        tvFolder.setText(folderName);
        rvFolder.setVisibility(View.GONE);
        MediaAdapter adapter = new MediaAdapter(mediaPaths, camera, selected);
        adapter.setOnItemClickListener((view, position) -> onMediaClick(adapter.getMedia(position)));
        rvMedia.setAdapter(adapter);
    }

    private void onMediaClick(MediaItemBean item) {
        if (item == null) {
            openCamera();
            return;
        }
        // A tap on a picked item unpicks it; an unpicked item is added only while fewer than
        // maxCount are picked, so at the limit taps on new items do nothing. Items are compared as
        // objects, and the all-media list and the folder lists hold the same objects.
        if (!selected.remove(item) && selected.size() < maxCount) selected.add(item);
        // Redraws the whole grid because unpicking renumbers later picks: removing pick 1 makes
        // pick 2 show "1".
        rvMedia.getAdapter().notifyDataSetChanged();
        updateComplete();
    }

    private void openCamera() {
        if (video) {
            // The recorder gets the longest duration in seconds, 0 when none was given.
            startActivityForResult(new Intent(this, VideoRecordActivity.class).putExtra(MediaSelector.MAX_DURATION, maxDuration), CODE_CAMERA);
            return;
        }
        photo = FilePathProvider.getOutputMediaFileUri("img");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photo.uri);
        // The camera app writes through the FileProvider Uri, so the Intent must grant it write
        // access.
        startActivityForResult(intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), CODE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CODE_CAMERA) return;
        if (resultCode != RESULT_OK) {
            // Cancelling closes the picker only when there is no album to fall back to.
            if (!album) finish();
            return;
        }
        if (!video) {
            // The system camera writes to the given Uri rather than returning the file, so the
            // result is built from photo.path; a recorder's Intent is passed on unchanged.
            data = MediaSelector.resultOf(MimeType.IMG.getTypeName(), photo.path);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
