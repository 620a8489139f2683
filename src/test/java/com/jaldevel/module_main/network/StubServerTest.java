/*
 * Checks answers from StubServerRule, which these tests rely on to answer HTTPS requests to the
 * shop API host and the OSS endpoint. login posts a JSON mobile and password to the admin login
 * path and parses the reply with Gson into a ResponseBean of EnterpriseResultBean. The upload test
 * puts a file through the OSS client with CRC64 checking on, then reads the object back over plain
 * HTTP from the bucket's host.
 */
package com.jaldevel.module_main.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.CRC64;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevel.app.bean.EnterpriseResultBean;
import com.jaldevel.module_main.network.response.ResponseBean;
import com.jaldevel.server.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StubServerTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * One client serves both the login calls and the read-back of the stored object.
     */
    private final OkHttpClient client = new OkHttpClient();

    private ResponseBean<EnterpriseResultBean> login(String password) throws Exception {
        String body = "{\"mobile\":\"13800000002\",\"password\":\"" + password + "\"}";
        Request request = new Request.Builder().url("https://api.shopapp.example/v2/isvLogin-admin")
                .post(RequestBody.create(MediaType.get("application/json"), body)).build();
        // The TypeToken keeps the generic type, so data is parsed as EnterpriseResultBean.
        return new Gson().fromJson(client.newCall(request).execute().body().string(),
                new TypeToken<ResponseBean<EnterpriseResultBean>>() {}.getType());
    }

    @Test
    public void loginAnswersTheUserOrTheErrorMessage() throws Exception {
        // A wrong password yields only the error message in msg.
        assertEquals("密码错误", login("wrong").msg);
        ResponseBean<EnterpriseResultBean> ok = login("654321");
        // A good password yields the user with current enterprise 1002 and no enterprise list.
        assertNull(ok.data.enterprise_list);
        assertEquals("1002", ok.data.user.currentEnterprise.enterpriseId);
    }

    @Test
    public void ossUploadIsStoredAndReadBack() throws Exception {
        byte[] bytes = "jpeg bytes".getBytes();
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), bytes);
        OSSClient oss = new OSSClient(RuntimeEnvironment.getApplication(), "https://oss-cn-hangzhou.aliyuncs.com",
                new OSSStsTokenCredentialProvider("id", "secret", "token"), new ClientConfiguration());
        PutObjectRequest put = new PutObjectRequest("jaldevel-app", "img/1.jpg", file.getPath());
        // Asks the client to check CRC64 checksums, so the result carries the server's CRC.
        put.setCRC64(OSSRequest.CRC64Config.YES);
        PutObjectResult result = oss.putObject(put);
        CRC64 crc = new CRC64();
        // The local CRC64 of the same bytes must equal the server's value.
        crc.update(bytes, 0, bytes.length);
        assertEquals(Long.valueOf(crc.getValue()), result.getServerCRC());
        assertEquals("2CCD799F3A5130350478899447B6AA06", result.getETag());
        // The object is read back from the bucket-named host with its key as the path.
        String stored = client.newCall(new Request.Builder().url("https://jaldevel-app.oss-cn-hangzhou.aliyuncs.com/img/1.jpg").build())
                .execute().body().string();
        assertEquals("jpeg bytes", stored);
    }
}
