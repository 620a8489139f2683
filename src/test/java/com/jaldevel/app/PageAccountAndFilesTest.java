/*
 * Plays the page's account, picture, video and file-input requests through the bridge of a real
 * MainActivity while the stub server rule runs. It checks what the app writes back into the page.
 * Requests go in through AppPage.nativeEvent or the chrome client. Results return as activity
 * results built with MediaSelector.resultOf, and answers are read from the last script the WebView
 * ran. Each test opens a fresh page with camera, audio and storage permissions granted.
 */
package com.jaldevel.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.jaldevel.app.application.MyApplication;
import com.jaldevel.app.component.AppLocalComponent;
import com.jaldevel.module_main.Loops;
import com.jaldevel.module_main.utils.MemCacheUtils;
import com.jaldevel.module_native.bean.MediaItemBean;
import com.jaldevel.module_native.selector.MediaSelector;
import com.jaldevel.module_native.selector.MediaSelectorTest;
import com.jaldevel.server.StubServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The page's account, picture, video and file-input jobs, played through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class PageAccountAndFilesTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Replaced mid-test where a result must reach a recreated activity, so helpers read this field
     * rather than keep their own copy.
     */
    AppPage page;

    @Before
    public void open() throws Exception {
        new MediaSelectorTest().forgetFileProviderRoots();
        shadowOf(MyApplication.get()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page = new AppPage();
    }

    @After
    public void close() throws Exception {
        page.close();
        new MediaSelectorTest().forgetFileProviderRoots();
    }

    /**
     * Lets JSON be written with single quotes inside Java strings: {'a':'b'} becomes {"a":"b"};
     * every single quote changes, so no value here may contain one.
     */
    private static String json(String text) {
        return text.replace('\'', '"');
    }

    /** Waits for the page's getCommonData answer to the call with this uid. */
    private String answer(String uid) {
        // page.js() idles the main looper on each check, and String.valueOf turns a missing script
        // into "null", so contains never meets null.
        Loops.until(() -> String.valueOf(page.js()).contains(json("'uid':'" + uid + "'")));
        // A script that merely mentions the uid is not enough; it must be a getCommonData call.
        assertTrue(page.js(), page.js().startsWith("javascript:getCommonData("));
        return page.js();
    }

    /**
     * Takes the next activity the page started for a result, so each call consumes one request.
     */
    private ShadowActivity.IntentForResult asked() {
        return shadowOf(page.activity).getNextStartedActivityForResult();
    }

    /**
     * A temporary .jpg file holding only the four bytes of the text jpeg, not real image data.
     */
    private static String picture() throws Exception {
        File file = File.createTempFile("picture", ".jpg");
        Files.write(file.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    private static Intent picked(String mimeType, String... paths) {
        ArrayList<MediaItemBean> items = new ArrayList<>();
        for (String path : paths) items.add(new MediaItemBean(mimeType, "", path, 4));
        // Wraps all paths, with one shared mime type, as a single result intent for the activity.
        return MediaSelector.resultOf(items);
    }

    private void selectImg(String uid, String source, String bucket) throws Exception {
        // Asks with count 2, one source and private OSS settings; the failure cases below pass a
        // bucket name that makes the answer an error.
        page.nativeEvent("selectImg", json("{'count':2,'sourceType':['" + source + "'],'uid':'" + uid + "','isPrivate':true,"
                + "'ossConfig':{'endpoint':'https://oss-cn-hangzhou.aliyuncs.com','bucketName':'" + bucket
                + "','accessKeyId':'id','accessKeySecret':'secret','securityToken':'token','path':'img/'}}"));
    }

    @Test
    public void userInfoCachesTheSessionForThePageAndBindsPushThenLogOutClearsIt() throws Exception {
        List<String> push = new ArrayList<>();
        MyApplication.get().setPushService(new CloudPushService() {
            public void bindAccount(String account, CommonCallback callback) {
                push.add("bind " + account);
            }

            public void unbindAccount(CommonCallback callback) {
                push.add("unbind");
            }
        });
        page.nativeEvent("userInfo", json("{'mobile':'13800000001','password':'123456','user':{'accessToken':'t1',"
                + "'refreshToken':'r1','userInfo':{'id':'7','userId':'u7'},'currentEnterprise':{'dingCropId':'c1','enterpriseId':'e1'}}}"));
        MemCacheUtils cache = MemCacheUtils.get();
        // The cache takes userInfo.id, not userId, as the user id: 7 here, while push binds u7.
        assertEquals("t1 7 e1 r1", cache.getToken() + " " + cache.getUserId() + " " + cache.getEnterpriseId() + " " + cache.getRefreshToken());
        assertEquals("[bind u7]", push.toString());

        WebView web = page.activity.wvWeb;
        // Calling the client's onPageFinished directly with a login URL makes the app run
        // getAppInfo with the saved mobile, token and version code.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://h5.shop.example/#/login");
        String appInfo = String.valueOf(page.js());
        assertTrue(appInfo, appInfo.startsWith("javascript:getAppInfo({") && appInfo.contains(json("'mobile':'13800000001'"))
                && appInfo.contains(json("'accessToken':'t1'")) && appInfo.contains(json("'versionCode':31")));

        // Each page call is answered through its own callback.
        page.callback = "dscb2";
        // The logOut answer must use dscb2, the callback set just above.
        page.nativeEvent("logOut", "{}");
        assertTrue(page.js(), page.js().startsWith("try{dscb2(") && page.js().contains("success"));
        // Joining the three values gives the empty string only if each is empty; a null one would
        // add the text null.
        assertEquals("", cache.getToken() + cache.getUserData() + cache.getRefreshToken());
        assertEquals("[bind u7, unbind]", push.toString());
    }

    @Test
    public void selectImgUploadsAlbumAndCameraPicturesAndAnswersFailuresAndCancel() throws Exception {
        selectImg("a1", "album", "jaldevel-app");
        ShadowActivity.IntentForResult album = asked();
        shadowOf(page.activity).receiveResult(album.intent, Activity.RESULT_OK, picked("image/jpeg", picture(), picture()));
        String urls = answer("a1");
        // Splitting on the URL pattern gives one more piece than there are matches, e.g. 'x URL y
        // URL z' gives 3 pieces, so exactly two URLs must appear; the text after the last URL
        // keeps split from dropping a trailing piece.
        assertEquals(urls, 2, urls.split("https://jaldevel-app\\.oss-cn-hangzhou\\.aliyuncs\\.com/img/\\d+\\.jpg").length - 1);

        selectImg("c1", "camera", "jaldevel-app");
        ShadowActivity.IntentForResult camera = asked();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Acts as the camera: writes the file under cacheDir/pictures with the name the output uri
        // ends in, since the result below carries no data.
        Files.write(new File(page.activity.getCacheDir(), "pictures/" + output.getLastPathSegment()).toPath(), "jpeg".getBytes());
        shadowOf(page.activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(answer("c1").matches(".*\"url\":\\[\"https://jaldevel-app\\.oss-cn-hangzhou\\.aliyuncs\\.com/img/\\d+\\.jpg\"].*"));

        // A camera or album result that reaches the activity recreated meanwhile has lost its request, and no crash.
        for (String source : new String[]{"camera", "album"}) {
            selectImg("c2", source, "jaldevel-app");
            Intent request = asked().intent;
            // Destroys the activity that made the request before the new page receives its result.
            page.close();
            page = new AppPage();
            shadowOf(page.activity).receiveResult(request, Activity.RESULT_OK, picked("image/jpeg", picture()));
        }

        // A failed picture answers the page, and the next batch goes on without blocking the main thread.
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
        Thread main = Thread.currentThread();
        for (String uid : new String[]{"f1", "f2"}) {
            // If no answer comes within 10 seconds the main thread is interrupted and cancel then
            // returns false, failing the assertion below; a timely answer cancels it with true.
            ScheduledFuture<?> watchdog = timer.schedule(main::interrupt, 10, TimeUnit.SECONDS);
            selectImg(uid, "album", "unknown-bucket");
            shadowOf(page.activity).receiveResult(asked().intent, Activity.RESULT_OK, picked("image/jpeg", picture()));
            assertTrue(answer(uid).contains(json("'data':'error'")));
            assertTrue("the main thread was blocked", watchdog.cancel(false));
        }
        timer.shutdownNow();

        // A batch with one failed picture leaves no URL behind for the next batch.
        selectImg("m1", "album", "jaldevel-app");
        // One real file and one path that does not exist make this batch fail partway.
        shadowOf(page.activity).receiveResult(asked().intent, Activity.RESULT_OK, picked("image/jpeg", picture(), "/missing.jpg"));
        assertTrue(answer("m1").contains(json("'data':'error'")));
        // Reaches the app_local component's upload_chain and reads its private semaphore by
        // reflection, waiting until one permit is back before the next batch starts.
        Object uploads = ((AppLocalComponent) page.activity.componentManager.getComponent("app_local")).getManager().getNativeChainMap().get("upload_chain");
        Field semaphore = uploads.getClass().getDeclaredField("semaphore");
        semaphore.setAccessible(true);
        Loops.until(() -> {
            try {
                return ((Semaphore) semaphore.get(uploads)).availablePermits() == 1;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Taken before m2 starts; a URL left over from m1 would carry an earlier stamp.
        long next = System.currentTimeMillis();
        selectImg("m2", "album", "jaldevel-app");
        shadowOf(page.activity).receiveResult(asked().intent, Activity.RESULT_OK, picked("image/jpeg", picture(), picture()));
        Matcher stamps = Pattern.compile("/img/(\\d+)\\.jpg").matcher(answer("m2"));
        // Both stamps must be at least next, so neither URL in the answer belongs to the failed
        // batch.
        for (int i = 0; i < 2; i++) assertTrue(page.js(), stamps.find() && Long.parseLong(stamps.group(1)) >= next);

        selectImg("x1", "album", "jaldevel-app");
        // A cancelled pick returns no data and is answered with msg cancel.
        shadowOf(page.activity).receiveResult(asked().intent, Activity.RESULT_CANCELED, null);
        assertTrue(answer("x1").contains(json("'msg':'cancel'")));
    }

    @Test
    public void selectVideoUploadsThePickedVideoAndAnswersCancel() throws Exception {
        String address = Base64.encodeToString(json("{'Endpoint':'https://oss-cn-hangzhou.aliyuncs.com','Bucket':'jaldevel-app',"
                + "'FileName':'sv/v9/v9.mp4'}").getBytes(), Base64.NO_WRAP);
        String auth = Base64.encodeToString(json("{'AccessKeyId':'id','AccessKeySecret':'secret','SecurityToken':'token'}").getBytes(), Base64.NO_WRAP);
        String video = json("{'maxDuration':10,'sourceType':['album'],'uid':'v1','vodConfig':{'videoId':'v9','uploadAddress':'"
                + address + "','uploadAuth':'" + auth + "'}}");
        page.nativeEvent("selectVideo", video);
        shadowOf(page.activity).receiveResult(asked().intent, Activity.RESULT_OK, picked("video/mp4", picture()));
        assertTrue(answer("v1").contains(json("'url':'https://jaldevel-app.oss-cn-hangzhou.aliyuncs.com/sv/v9/v9.mp4','videoId':'v9'")));

        page.nativeEvent("selectVideo", video.replace("v1", "v2"));
        shadowOf(page.activity).receiveResult(asked().intent, Activity.RESULT_CANCELED, null);
        // Waits until some script mentions cancel, then requires it to be the getCommonData answer
        // for selectVideo.
        Loops.until(() -> page.js().contains("cancel"));
        assertTrue(page.js(), page.js().matches(json("javascript:getCommonData\\(\\{'action':'selectVideo',.*'msg':'cancel'.*")));

        // A result that reaches the activity recreated meanwhile has lost its request, and no crash.
        page.nativeEvent("selectVideo", video.replace("v1", "v3"));
        Intent request = asked().intent;
        page.close();
        page = new AppPage();
        shadowOf(page.activity).receiveResult(request, Activity.RESULT_OK, picked("video/mp4", picture()));
    }

    /** What the WebView's provider, which Robolectric lacks, makes of a chooser's result. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            return resultCode != Activity.RESULT_OK || data == null || data.getData() == null ? null : new Uri[]{data.getData()};
        }
    }

    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void theFileInputGetsThePickedFile() throws Exception {
        WebView web = page.activity.wvWeb;
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        Uri file = Uri.parse("content://media/external/images/media/1");
        List<Object> got = new ArrayList<>();
        // got::add serves as the Uri[] callback; the params give open mode, image types and a
        // GET_CONTENT intent.
        chrome.onShowFileChooser(web, got::add, new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
        });
        shadowOf(page.activity).receiveResult(asked().intent, Activity.RESULT_OK, new Intent().setData(file));
        // The newer chooser's callback gets the chosen uri inside an array.
        assertArrayEquals(new Uri[]{file}, (Uri[]) got.get(0));

        // The older file input hands on a single file.
        Method legacy = chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class);
        legacy.setAccessible(true);
        legacy.invoke(chrome, (ValueCallback<Uri>) got::add, "image/*");
        shadowOf(page.activity).receiveResult(asked().intent, Activity.RESULT_OK, new Intent().setData(file));
        // The older callback gets the bare uri, not an array.
        assertEquals(file, got.get(1));
    }
}
