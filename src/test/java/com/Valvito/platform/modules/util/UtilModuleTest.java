/*
 * Checks the util.scan bridge call. A refused camera permission is answered with an error. With
 * the permission granted, the scan activity picks a generated QR picture from a fake album, and
 * its text becomes the page's answer. A cancel is answered with a scan failure. A static path
 * links the written picture to the content provider that stands in for the MediaStore.
 */
package com.Valvito.platform.modules.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.Valvito.platform.Page;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilModuleTest {
    /**
     * Static because Robolectric creates Album itself; the test sets it before the provider is
     * queried.
     */
    static String picture;

    /** The album's MediaStore: every row is the QR picture. */
    public static class Album extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection and selection and answers one row with the picture's path in
         * the DATA column, so any album lookup resolves to the test picture.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{picture});
            return c;
        }
        public String getType(Uri u) { return "image/png"; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Makes the bridge call, checks that it started QrCodeScanActivity, and builds that activity
     * from the started intent through setup.
     */
    private QrCodeScanActivity scan(Page page) throws Exception {
        page.call("util.scan", "null");
        Intent started = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(QrCodeScanActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(QrCodeScanActivity.class, started).setup().get();
    }

    @Test
    public void answersARefusedCameraThenScansAQrPictureFromTheAlbumAndCancels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Page page = new Page(UtilModule.getInstance());
        page.callRefused("util.scan", "null", Manifest.permission.CAMERA);
        assertEquals("{\"error\":true,\"msg\":\"permission denied\"}", page.answer());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Encodes a known text as a 240x240 QR matrix, so the decoded answer can be compared with
        // it exactly.
        BitMatrix m = new QRCodeWriter().encode("https://jaldevel.example/d/42", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // Set bits become black pixels and clear bits white, giving a PNG the scanner can read
        // back.
        for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        picture = new File(app.getCacheDir(), "qr.png").getPath();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Album.class, "media");

        QrCodeScanActivity activity = scan(page);
        activity.findViewById(com.Valvito.platform.R.id.xiangce).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns the pick as if the user chose an image; the answer below can then only come from
        // the PNG that Album points to.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("https://jaldevel.example/d/42", page.answer());
        assertTrue(activity.isFinishing());

        activity = scan(page);
        activity.findViewById(com.Valvito.platform.R.id.quxiao).performClick();
        assertEquals("{\"error\":true,\"msg\":\"scan fail\"}", page.answer());
    }
}
