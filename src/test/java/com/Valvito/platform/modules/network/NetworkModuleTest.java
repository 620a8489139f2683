/*
 * Uploads a small text file through NetworkModule against a stub server from StubServerRule. It
 * first sends a multipart request with a header and form data to an upload URL, then sends the
 * file to object storage given an endpoint, keys, a bucket and an object key. Each answer is read
 * after polling for the page's callback script, and the stored content is fetched back over HTTP
 * to check that it matches.
 */
package com.Valvito.platform.modules.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.Valvito.platform.Page;
import com.jaldevel.server.StubServerRule;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkModuleTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Uploads answer later, so this waits up to 400 rounds of 25 ms (about 10 seconds), idling the
     * main looper each time, until a script has run; clearing the scripts lets the next call be
     * awaited the same way.
     */
    private static Object answer(Page page) throws Exception {
        for (int i = 0; i < 400 && page.scripts.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Object answer = page.answer();
        page.scripts.clear();
        return answer;
    }

    @Test
    public void uploadsToTheServerAndToOss() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        Files.write(file.toPath(), "site notes".getBytes());
        Page page = new Page(NetworkModule.getInstance());

        page.call("network.uploadFile", "{\"url\":\"https://api.shopapp.example/upload\",\"name\":\"file\",\"filePath\":\""
                + file + "\",\"header\":{\"token\":\"t1\"},\"formData\":{\"uid\":\"42\"}}");
        // The server's answer lists the stored files; the first keeps the original name and has a
        // URL that serves the uploaded bytes.
        JSONObject stored = new JSONObject((String) answer(page)).getJSONArray("data").getJSONObject(0);
        assertEquals("note.txt", stored.getString("file_name"));
        OkHttpClient client = new OkHttpClient();
        assertEquals("site notes", client.newCall(new Request.Builder().url(stored.getString("file_url")).build()).execute().body().string());

        page.call("network.uploadOssFile", "{\"endpoint\":\"https://oss-cn-hangzhou.aliyuncs.com\",\"accessKeyId\":\"id\",\"accessKeySecret\":\"secret\","
                + "\"bucketName\":\"jaldevel-app\",\"objectKey\":\"notes/note.txt\",\"filePath\":\"" + file + "\"}");
        String url = (String) answer(page);
        // The returned URL puts the bucket name in front of the endpoint host and uses the object
        // key as the path.
        assertEquals("https://jaldevel-app.oss-cn-hangzhou.aliyuncs.com/notes/note.txt", url);
        assertEquals("site notes", client.newCall(new Request.Builder().url(url).build()).execute().body().string());
    }
}
