/*
 * Walks ImageModule through a Page with camera and storage permissions granted. previewImage opens
 * PhotoViewActivity, whose download button writes the picture into MediaStore and shows a toast.
 * chooseImage answers album and camera picks as JSON lists, and compressImage writes a smaller
 * file at a lower quality. Finally, a refused camera permission answers an error. The choose
 * helper builds the ChooseImageActivity that the module starts and answers its picker.
 */
package com.Valvito.platform.modules.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.Valvito.platform.Page;
import com.jaldevel.module_main.Loops;
import com.Valvito.platform.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageModuleTest {

    /**
     * Writes a 300x200 single-colour JPEG at quality 100, creating parent folders, so compressing
     * at a lower quality gives a smaller file.
     */
    private static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Runs chooseImage and answers the picker with result; gives back the page's list. */
    private JSONArray choose(Page page, String params, java.util.function.Function<Intent, Intent> result) throws Exception {
        page.call("image.chooseImage", params);
        Activity chooser = Robolectric.buildActivity(ChooseImageActivity.class, shadowOf(page.activity).getNextStartedActivity()).setup().get();
        Intent picker = shadowOf(chooser).getNextStartedActivity();
        // The result function gets the picker intent, so the camera case can read its EXTRA_OUTPUT
        // before answering.
        shadowOf(chooser).receiveResult(picker, Activity.RESULT_OK, result.apply(picker));
        // ChooseImageActivity finishes once it has answered the page.
        assertTrue(chooser.isFinishing());
        return new JSONObject((String) page.answer()).getJSONArray("result");
    }

    @Test
    public void previewsChoosesAndCompressesPictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File album = picture(new File(app.getCacheDir(), "album.jpg"));
        Page page = new Page(ImageModule.getInstance());

        // The gallery's first new picture is written here.
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Registering the stream makes writes opened on that URI land in gallery, so the test can
        // see that bytes were saved.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        page.call("image.previewImage", "{\"url\":\"" + album + "\"}");
        PhotoViewActivity preview = Robolectric.buildActivity(PhotoViewActivity.class, shadowOf(page.activity).getNextStartedActivity()).setup().get();
        // The picture loads asynchronously, so the test waits until the view has a drawable.
        Loops.until(() -> preview.photoView.getDrawable() != null);
        assertNotNull(preview.photoView.getDrawable());
        preview.findViewById(R.id.download).performClick();
        // Saving is awaited through its toast.
        Loops.until(() -> ShadowToast.shownToastCount() > 0);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("保存成功", toast.getText().toString());
        // The first insert targets the external images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
        assertTrue(gallery.size() > 0);

        // A compressed album pick returns a new file, and its reported size equals that file's
        // length.
        JSONArray chosen = choose(page, "{\"sourceType\":\"album\",\"count\":2,\"sizeType\":\"compressed\"}", picker -> {
            assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
            return new Intent().setData(Uri.fromFile(album));
        });
        String compressed = chosen.getJSONObject(0).getString("path");
        assertNotEquals(album.getPath(), compressed);
        assertEquals(new File(compressed).length(), chosen.getJSONObject(0).getLong("size"));

        chosen = choose(page, "{\"sourceType\":\"camera\",\"count\":1,\"sizeType\":\"original\"}", picker -> {
            // The module passes an output URI for the capture; the fake camera writes a picture
            // under the external cache's pictures folder, named by the URI's last segment, and
            // answers with an empty intent.
            Uri output = picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try {
                picture(new File(app.getExternalCacheDir() + "/pictures/" + output.getLastPathSegment()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return new Intent();
        });
        assertTrue(new File(chosen.getJSONObject(0).getString("path")).length() > 0);

        // Quality 30 must give a file smaller than the quality-100 source.
        page.call("image.compressImage", "{\"src\":\"" + album + "\",\"quality\":30}");
        File small = new File((String) page.answer());
        assertTrue(small.length() > 0 && small.length() < album.length());

        // With the camera permission revoked, the request screen is shown and refused.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        page.callRefused("image.chooseImage", "{\"sourceType\":\"camera\",\"count\":1,\"sizeType\":\"original\"}", Manifest.permission.CAMERA);
        assertEquals("{\"error\":true,\"msg\":\"permission denied\"}", page.answer());
    }
}
