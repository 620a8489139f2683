/*
 * Places a solid red 40 by 20 mark on a white 400 by 300 bitmap at each corner and at the centre,
 * and reads real pixels back under NATIVE graphics. Each case checks the mark's two opposite
 * corners and the pixel just outside its top-left. The test also checks that the source stays
 * white and that a text watermark comes out wider than tall.
 */
package com.jaldevel.module_native.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.blankj.utilcode.util.ConvertUtils;
import com.jaldevel.module_main.application.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaterMarkUtilsTest {

    @Test
    public void drawsTheMarkAtEachPosition() {
        Bitmap src = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.WHITE);
        Bitmap mark = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        mark.eraseColor(Color.RED);
        // The 10 passed to the corner helpers counts as dp, so p is 10 dp in pixels: right and
        // bottom cases start at 400 - 40 - p and 300 - 20 - p, and the centre at 180, 140.
        int p = ConvertUtils.dp2px(10);
        // The mark's top-left corner for each placement, then a point the mark must leave white.
        int[][] cases = {
                {0, p, p}, {1, 360 - p, 280 - p}, {2, 360 - p, p}, {3, p, 280 - p}, {4, 180, 140}};
        for (int[] c : cases) {
            Bitmap out = c[0] == 0 ? WaterMarkUtils.createWaterMarkLeftTop(src, mark, 10, 10)
                    : c[0] == 1 ? WaterMarkUtils.createWaterMarkRightBottom(src, mark, 10, 10)
                    : c[0] == 2 ? WaterMarkUtils.createWaterMarkRightTop(src, mark, 10, 10)
                    : c[0] == 3 ? WaterMarkUtils.createWaterMarkLeftBottom(src, mark, 10, 10)
                    : WaterMarkUtils.createWaterMarkCenter(src, mark);
            assertEquals("placement " + c[0], Color.RED, out.getPixel(c[1], c[2]));
            // Offsets 39 and 19 give the mark's bottom-right pixel; the next check needs the
            // diagonal neighbour above-left to stay white.
            assertEquals("placement " + c[0], Color.RED, out.getPixel(c[1] + 39, c[2] + 19));
            assertEquals("placement " + c[0], Color.WHITE, out.getPixel(c[1] - 1, c[2] - 1));
        }
        // The source is still white where the mark was drawn, so the helpers draw on a new bitmap.
        assertEquals(Color.WHITE, src.getPixel(p, p));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap text = WaterMarkUtils.genericTextWaterMark(activity, "2024-01-01 Cam 1", Color.BLACK, 14);
        assertTrue(text.getWidth() > text.getHeight());
    }
}
