/*
 * Exercises fs.openLocalFile through a Page. A refused storage permission answers a
 * permission-denied error. A granted one starts FsActivity, which opens an ACTION_GET_CONTENT
 * picker and answers with the picked file's path, name and size. A cancelled pick answers a
 * choose-file error.
 */
package com.Valvito.platform.modules.fs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.Valvito.platform.Page;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FsModuleTest {

    @Test
    public void openLocalFileAnswersThePickedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Page page = new Page(FsModule.getInstance());
        // callRefused drives AndPermission's request screen to deny, so the answer is the error
        // object.
        page.callRefused("fs.openLocalFile", "null", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("{\"error\":true,\"msg\":\"permission denied\"}", page.answer());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(app.getFilesDir(), "report.pdf");
        // 1234 zero bytes give a known length to compare with the size field.
        Files.write(file.toPath(), new byte[1234]);

        page.call("fs.openLocalFile", "null");
        // The module starts FsActivity from the page's activity; building it from that intent
        // makes it launch the picker.
        Activity fs = Robolectric.buildActivity(FsActivity.class, shadowOf(page.activity).getNextStartedActivity()).setup().get();
        Intent picker = shadowOf(fs).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(fs).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        JSONObject info = new JSONObject((String) page.answer()).getJSONObject("result");
        assertEquals(file.getPath(), info.getString("path"));
        assertEquals("report.pdf", info.getString("name"));
        assertEquals(1234, info.getLong("size"));
        // FsActivity closes itself once it has answered the page.
        assertTrue(fs.isFinishing());

        page.call("fs.openLocalFile", "null");
        fs = Robolectric.buildActivity(FsActivity.class, shadowOf(page.activity).getNextStartedActivity()).setup().get();
        // A cancelled pick with no data intent must still answer the page.
        shadowOf(fs).receiveResult(shadowOf(fs).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("{\"error\":true,\"msg\":\"choose file error\"}", page.answer());
    }
}
