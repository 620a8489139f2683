/*
 * Runs ImgEditorActivity on a saved 400 by 400 white PNG against a stub server, draws on its
 * doodle view, and checks what it uploads and announces. open registers one listener for the
 * upload-success and upload-cancel actions, writes the picture and launches the editor. The @After
 * method removes the listener so later tests do not feed this list. The drawing test logs in,
 * draws, resets, recolours, undoes and completes, then downloads the upload to check pixels; the
 * back test checks only the cancel message.
 */
package com.jaldevel.module_native.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.jaldevel.module_main.Loops;
import com.jaldevel.module_main.application.MainApplication;
import com.jaldevel.module_main.msg.GlobalMsgHelper;
import com.jaldevel.module_main.msg.LocalMsg;
import com.jaldevel.module_main.msg.OnMsgReceiveListener;
import com.jaldevel.module_main.network.Global;
import com.jaldevel.module_main.network.RetrofitHelper;
import com.jaldevel.module_main.utils.SpUtils;
import com.jaldevel.module_native.R;
import com.jaldevel.server.StubServerRule;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImgEditorActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    private final OkHttpClient client = new OkHttpClient();
    private final List<LocalMsg> sent = new ArrayList<>();
    /**
     * Kept in a field so the same listener object goes to both register and unRegister.
     */
    private final OnMsgReceiveListener listener = sent::add;

    @After
    public void stopListening() {
        for (String a : new String[]{"UPLOAD_IMG_SUCCESS", "UPLOAD_IMG_CANCEL"}) {
            GlobalMsgHelper.get().unRegister("com.jaldevel.notification.action." + a, listener);
        }
    }

    /** A stroke across the picture at height y (picture pixels, 400 x 400). */
    private static void stroke(View doodle, float y) {
        // s maps picture pixels to view pixels on the assumption that the picture is fitted and
        // centred: for an 800 by 1000 view, s is 2, left is 0 and top is 100.
        float s = Math.min(doodle.getWidth(), doodle.getHeight()) / 400f;
        float left = (doodle.getWidth() - 400 * s) / 2, top = (doodle.getHeight() - 400 * s) / 2;
        // Each stroke runs from x 40 to x 360 at one height, so it crosses column 200, where the
        // assertions sample.
        doodle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left + 40 * s, top + y * s, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, left + 360 * s, top + y * s, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, left + 360 * s, top + y * s, 0));
    }

    private ImgEditorActivity open() throws Exception {
        for (String a : new String[]{"UPLOAD_IMG_SUCCESS", "UPLOAD_IMG_CANCEL"}) {
            GlobalMsgHelper.get().register("com.jaldevel.notification.action." + a, listener);
        }
        Bitmap white = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "snap.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgEditorActivity.class)
                .putExtra("img_path", file.getPath()).putExtra("action_from", "snapShot").putExtra("isPrivate", "false");
        ImgEditorActivity activity = Robolectric.buildActivity(ImgEditorActivity.class, intent).setup().get();
        // stroke needs real dimensions, so the wait lasts until the doodle view has been added and
        // given a width.
        Loops.until(() -> activity.flImg.getChildCount() > 0 && activity.flImg.getChildAt(0).getWidth() > 0);
        return activity;
    }

    @Test
    public void drawsInTheChosenColourUndoesResetsAndUploads() throws Exception {
        // Logs in at the stub host with plain OkHttp and stores the returned action_token and
        // enterprise id 1002, then points RetrofitHelper at the same host before the editor
        // uploads.
        String body = "{\"mobile\":\"13800000002\",\"password\":\"654321\"}";
        JSONObject login = new JSONObject(client.newCall(new Request.Builder().url(Global.getEnvHost() + "v2/isvLogin-admin")
                .post(RequestBody.create(MediaType.get("application/json"), body)).build()).execute().body().string());
        SpUtils.putAny("access_token", login.getJSONObject("data").getString("action_token"));
        SpUtils.putAny("enterprise_id", "1002");
        RetrofitHelper.get().init(Global.getEnvHost());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        ImgEditorActivity activity = open();
        View doodle = activity.flImg.getChildAt(0);
        // Trace: reset removes the line at 80; colour position 4 is chosen; lines at 200 and 320
        // are drawn in it; undo removes the one at 320, which leaves only the line at 200.
        stroke(doodle, 80);
        activity.tvReset.performClick();
        activity.rvColor.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.iv_color).performClick();
        stroke(doodle, 200);
        stroke(doodle, 320);
        activity.ivUndo.performClick();
        activity.tvComplete.performClick();
        Loops.until(() -> !sent.isEmpty());

        LocalMsg msg = sent.get(0);
        assertEquals("com.jaldevel.notification.action.UPLOAD_IMG_SUCCESS", msg.getAction());
        assertEquals("snapShot", msg.get("action_from"));
        // The success message carries upload_img_url, which is fetched to decode exactly what the
        // editor uploaded.
        byte[] uploaded = client.newCall(new Request.Builder().url((String) msg.get("upload_img_url")).build()).execute().body().bytes();
        Bitmap result = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        int blue = app.getColor(R.color.blue_89);
        // ORing with 0x030303 turns any channel from 252 to 255 into 255, so nearly white pixels
        // still equal white; rows 80 and 320 must have no stroke.
        assertEquals(Color.WHITE, result.getPixel(200, 80) | 0x030303);
        // At row 200 the red and blue channels must each be within 16 of blue_89, which allows for
        // antialiasing and encoding.
        assertTrue(Math.abs(Color.blue(result.getPixel(200, 200)) - Color.blue(blue)) < 16
                && Math.abs(Color.red(result.getPixel(200, 200)) - Color.red(blue)) < 16);
        assertEquals(Color.WHITE, result.getPixel(200, 320) | 0x030303);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backSendsCancel() throws Exception {
        ImgEditorActivity activity = open();
        // Leaving with back instead of completing must announce cancel, not success.
        activity.onBackPressed();
        Loops.until(() -> !sent.isEmpty());
        assertEquals("com.jaldevel.notification.action.UPLOAD_IMG_CANCEL", sent.get(0).getAction());
    }
}
