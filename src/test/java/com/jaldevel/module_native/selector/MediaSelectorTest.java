/*
 * Tests the MediaSelector picker from both sides: a host activity asks MediaSelector for a result,
 * and the test builds MediaSelectorActivity from the intent the host started. A fake MediaStore
 * provider supplies three images for the album path. Camera results are fed back through the
 * activity shadow; for video, VideoRecordActivity itself is run first. Results are read back with
 * MediaSelector.obtainResult as mime type plus path. FileProvider's static root cache is cleared
 * around each test so one test's roots never reach the next.
 */
package com.jaldevel.module_native.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldevel.module_main.Loops;
import com.jaldevel.module_main.application.MainApplication;
import com.jaldevel.module_native.R;
import com.jaldevel.module_native.bean.MediaItemBean;
import com.jaldevel.module_native.view.activity.VideoRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MediaSelectorTest {

    /** The device's media: three images in two folders. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor follows the caller's projection; RowBuilder.add silently drops any of the
            // five columns that were not asked for, so one row shape serves any query, and
            // selection and sort are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Splitting /sdcard/DCIM/a.jpg on / gives an empty string, sdcard, DCIM and a.jpg, so
            // parts[3] is the file name and parts[2] the folder: two files in DCIM and one in
            // Pictures.
            for (String path : new String[]{"/sdcard/DCIM/a.jpg", "/sdcard/Pictures/b.jpg", "/sdcard/DCIM/c.jpg"}) {
                String[] parts = path.split("/");
                cursor.newRow().add(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg").add(MediaStore.MediaColumns.DISPLAY_NAME, parts[3])
                        .add(MediaStore.MediaColumns.DATA, path).add(MediaStore.MediaColumns.SIZE, 100L)
                        .add(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, parts[2]);
            }
            return cursor;
        }

        /**
         * Only query returns data; the other operations return null or zero.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** FileProvider keeps the folders of the first test that used it, in a static map: forget them. */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // The field is private to FileProvider, so it is reached by reflection; clearing it both
        // before and after each test leaves no roots behind either way.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Opens the picker the way a screen does and returns it. */
    private static MediaSelectorActivity pick(String type, List<String> sources) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Caps the picker at two selections and a two-second duration and asks for request code 7;
        // the shadow records the start instead of launching.
        MediaSelector.from(host).withType(type).maxSelectCount(2).maxDuration(2).mySourceType(sources).forResult(7);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MediaSelectorActivity.class, intent).setup().get();
    }

    private static List<String> paths(ShadowActivity shadow) {
        List<String> paths = new ArrayList<>();
        // Each picked item becomes its mime type, a space and its path, which the tests compare
        // directly.
        for (MediaItemBean item : MediaSelector.obtainResult(shadow.getResultIntent())) paths.add(item.mimeType + " " + item.path);
        return paths;
    }

    @Test
    public void albumPicksUpToTheMaximumByFolder() {
        // Registering under the MediaStore authority sends the picker's media query to the fake
        // provider.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        MediaSelectorActivity picker = pick("type_img", Collections.singletonList("album"));
        RecyclerView grid = picker.findViewById(R.id.rv_media);
        // Media loads asynchronously, so the wait lasts until the grid has an adapter and all
        // three children.
        Loops.until(() -> grid.getAdapter() != null && grid.getChildCount() == 3);
        // With a maximum of two, clicking 2, 0, 1 selects c.jpg as 1 and a.jpg as 2, and the third
        // click on b.jpg is refused, so child 0 shows 2.
        for (int i : new int[]{2, 0, 1}) {
            grid.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("2", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_check)).getText().toString());

        // The Pictures folder holds b.jpg only.
        RecyclerView folders = picker.findViewById(R.id.rv_folder);
        // tv_folder opens the folder list, and the third entry must filter the grid down to the
        // single Pictures image.
        picker.findViewById(R.id.tv_folder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        folders.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getChildCount());

        // The selection comes back in click order, c.jpg before a.jpg, whatever folder is showing.
        picker.findViewById(R.id.tv_complete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList("image/jpeg /sdcard/DCIM/c.jpg", "image/jpeg /sdcard/DCIM/a.jpg"), paths(shadowOf(picker)));
    }

    @Test
    public void cameraTakesAPhotoAndBackCancels() {
        MediaSelectorActivity picker = pick("type_img", Collections.singletonList("camera"));
        // With camera as the only source, the picker starts an image-capture request during setup.
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture result carries no data intent, yet the picker reports a jpeg named IMG_
        // followed by digits.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(paths(shadowOf(picker)).get(0).matches("image/jpeg .*IMG_\\d+\\.jpg"));

        // With a null source list, back finishes the picker with RESULT_CANCELED.
        MediaSelectorActivity album = pick("type_img", null);
        album.onBackPressed();
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(album).getResultCode());
    }

    @Test
    public void cameraRecordsAVideoForTheMaximumDuration() {
        shadowOf(MainApplication.get()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MediaSelectorActivity picker = pick("type_video", Collections.singletonList("camera"));
        Intent record = shadowOf(picker).getNextStartedActivityForResult().intent;
        VideoRecordActivity recorder = Robolectric.buildActivity(VideoRecordActivity.class, record).setup().get();
        TextView countDown = recorder.findViewById(R.id.tv_count_down);
        // maxDuration(2) reaches the recorder, whose countdown starts at 2s.
        assertEquals("2s", countDown.getText().toString());
        ((android.view.TextureView) recorder.findViewById(R.id.tv_texture)).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
        recorder.findViewById(R.id.rl_record).performClick();
        // Each looper second takes one tick off the countdown: 2s, then 1s, and at zero the
        // recorder finishes with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1s", countDown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());

        // The recorder's result intent is returned to the picker as the answer to its record
        // request, and the picker reports an mp4 named VID_ followed by digits.
        shadowOf(picker).receiveResult(record, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
        assertTrue(paths(shadowOf(picker)).get(0).matches("video/mp4 .*VID_\\d+\\.mp4"));
    }
}
