/*
 * Uploads picked videos with VODUploadManager against StubServerRule and checks what the listener
 * reports. picked builds the upload input: a video id, a Base64 upload address naming endpoint,
 * bucket and file name, Base64 credentials, and one temp file per content string with object keys
 * k0, k1 and so on. upload hands that input to the manager from a fresh activity, and each success
 * line or failure code lands in results.
 */
package com.jaldevel.module_main.network;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.jaldevel.module_main.Loops;
import com.jaldevel.module_main.application.MainApplication;
import com.jaldevel.module_main.bean.OSSFileBean;
import com.jaldevel.module_main.bean.PickVideoBean;
import com.jaldevel.module_main.model.OSSResItem;
import com.jaldevel.module_main.network.listener.VODUploadListener;
import com.jaldevel.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class VODUploadManagerTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    final List<String> results = new ArrayList<>();

    private static String base64(String json) {
        // Single quotes become double quotes before encoding, so callers write the JSON without
        // escapes; NO_WRAP keeps the Base64 on one line.
        return Base64.encodeToString(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private PickVideoBean picked(String bucket, String... contents) throws Exception {
        PickVideoBean videos = new PickVideoBean();
        videos.vodConfig = new PickVideoBean.VodConfigBean();
        videos.vodConfig.videoId = "v9";
        videos.vodConfig.uploadAddress = base64("{'Endpoint':'https://oss-cn-hangzhou.aliyuncs.com','Bucket':'" + bucket + "','FileName':'sv/v9/v9.mp4'}");
        videos.vodConfig.uploadAuth = base64("{'AccessKeyId':'id','AccessKeySecret':'secret','SecurityToken':'token'}");
        videos.files = new ArrayList<>();
        for (int i = 0; i < contents.length; i++) {
            OSSFileBean file = new OSSFileBean();
            file.filePath = File.createTempFile("video", ".mp4").getPath();
            file.objectKey = "k" + i;
            Files.write(new File(file.filePath).toPath(), contents[i].getBytes(StandardCharsets.UTF_8));
            videos.files.add(file);
        }
        return videos;
    }

    private void upload(PickVideoBean videos) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VODUploadManager.getInstance().VODUpload(activity, videos.vodConfig, videos, new VODUploadListener() {
            public void onUploadSucceed(List<OSSResItem> videoList) {
                // Each success adds one line per uploaded item: video id, object key and URL.
                for (OSSResItem item : videoList) results.add(item.videoId + " " + item.objectKey + " " + item.url);
            }

            public void onUploadFailed(String code, String msg) {
                results.add("failed " + code);
            }

            public void onUploadProgress(long uploadedSize, long totalSize) {
            }
        });
    }

    @Test
    public void uploadsEachPickedVideoOrReportsTheFailure() throws Exception {
        upload(picked("jaldevel-app", "first video", "second video"));
        Loops.until(() -> results.size() == 2);
        // The first file is stored under the FileName from the upload address.
        assertEquals("v9 sv/v9/v9.mp4 https://jaldevel-app.oss-cn-hangzhou.aliyuncs.com/sv/v9/v9.mp4", results.get(0));
        // Later files take the directory of that FileName with their own objectKey and .mp4, so k1
        // gives sv/v9/k1.mp4; the URL is the bucket before the endpoint host, with the key as
        // path.
        assertEquals("v9 sv/v9/k1.mp4 https://jaldevel-app.oss-cn-hangzhou.aliyuncs.com/sv/v9/k1.mp4", results.get(1));
        // The third space-separated field of the line is the URL, read back to check the second
        // file's content.
        String second = new OkHttpClient().newCall(new Request.Builder().url(results.get(1).split(" ")[2]).build()).execute().body().string();
        assertEquals("second video", second);

        // With an unknown bucket the listener is expected to report ClientError.
        upload(picked("unknown-bucket", "video"));
        Loops.until(() -> results.size() == 3);
        assertEquals("failed ClientError", results.get(2));
    }
}
