/*
 * Uploads one photo through UploadImgPresenterImpl by each of its routes against StubServerRule
 * and checks what the view receives. The test first logs in, caches the access token with the user
 * data and points RetrofitHelper at the API host. After that, uploadImg with false goes through
 * the API server, and with true through OSS, with or without a passed OSS config. A success hands
 * the view the file's address, which is then downloaded to compare bytes; a failure hands it a
 * message, recorded with a "fail " prefix.
 */
package com.jaldevel.module_main.presenter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaldevel.module_main.Loops;
import com.jaldevel.module_main.application.MainApplication;
import com.jaldevel.module_main.bean.SelectPhotoBean;
import com.jaldevel.module_main.network.RetrofitHelper;
import com.jaldevel.module_main.network.gson.GsonConfig;
import com.jaldevel.module_main.utils.MemCacheUtils;
import com.jaldevel.module_main.view.IUploadImgView;
import com.jaldevel.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class UploadImgPresenterImplTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * The view's callbacks append here, and the test waits on its size.
     */
    final List<String> results = new CopyOnWriteArrayList<>();
    final OkHttpClient client = new OkHttpClient();

    final IUploadImgView view = new IUploadImgView() {
        public void uploadImgSuccess(String result) {
            results.add(result);
        }

        public void uploadImgFail(String error) {
            results.add("fail " + error);
        }

        public void onStartLoad() {
        }

        public void onStartLoadNoAnim() {
        }

        public void onStartLoadProgress() {
        }

        public void onComplete() {
        }

        public void onErrorMsg(String code, int errorType) {
        }

        public void onErrorMsg(String msg) {
        }
    };

    private String get(String url) throws Exception {
        return client.newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    @Test
    public void serverAndOssRoutesEndInTheFileAddressOrTheFailure() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "jpeg bytes".getBytes(StandardCharsets.UTF_8));
        // Logs in with the working password so a real access token can be cached.
        String login = client.newCall(new Request.Builder().url("https://api.shopapp.example/v2/isvLogin-admin")
                .post(RequestBody.create(MediaType.get("application/json"), "{\"mobile\":\"13800000002\",\"password\":\"654321\"}"))
                .build()).execute().body().string();
        // The regex keeps only the accessToken value from the login answer; it is cached together
        // with enterprise 1002.
        MemCacheUtils.get().cacheUserData("u", login.replaceAll(".*\"accessToken\":\"(\\w+)\".*", "$1"), "c", "1002");
        RetrofitHelper.get().init("https://api.shopapp.example/");
        UploadImgPresenterImpl presenter = new UploadImgPresenterImpl(view);

        // false picks the server route, whose answer is an address under /files/ on the API host.
        presenter.uploadImg(photo.getPath(), "mark", "jpg", false);
        Loops.until(() -> results.size() == 1);
        assertTrue(results.get(0), results.get(0).startsWith("https://api.shopapp.example/files/"));
        assertEquals("jpeg bytes", get(results.get(0)));

        // An OSS config parsed from single-quoted JSON, with img/ as the key prefix.
        SelectPhotoBean.OssConfigBean oss = GsonConfig.get().getGson().fromJson("{'endpoint':'https://oss-cn-hangzhou.aliyuncs.com',"
                + "'bucketName':'jaldevel-app','accessKeyId':'id','accessKeySecret':'secret','securityToken':'token','path':'img/'}",
                SelectPhotoBean.OssConfigBean.class);
        presenter.uploadImg(photo.getPath(), "mark", "jpg", true, oss);
        Loops.until(() -> results.size() == 2);
        // The OSS address is the bucket host, the img/ prefix and a numeric file name with the jpg
        // extension.
        assertTrue(results.get(1), results.get(1).matches("https://jaldevel-app\\.oss-cn-hangzhou\\.aliyuncs\\.com/img/\\d+\\.jpg"));
        assertEquals("jpeg bytes", get(results.get(1)));

        oss.bucketName = "unknown-bucket";
        // Both failing uploads start before the wait, so their order in results is not fixed and
        // the check looks for both kinds of message.
        presenter.uploadImg(photo.getPath(), "mark", "jpg", true, oss);
        // The token is replaced only after the bad-bucket upload has started; the next call passes
        // no OSS config.
        MemCacheUtils.get().putToken("expired");
        presenter.uploadImg(photo.getPath(), "mark", "jpg", true);
        Loops.until(() -> results.size() == 4);
        // One failure reads "fail error" and the other carries a different message.
        assertTrue(results.toString(), results.contains("fail error") && results.stream().anyMatch(r -> r.startsWith("fail ") && !r.equals("fail error")));
    }
}
