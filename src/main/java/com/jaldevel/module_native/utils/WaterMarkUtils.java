/*
 * Composites a watermark bitmap onto a copy of a source bitmap at one of five placements, and can
 * render a text string into a bitmap to use as that watermark. Each public placement method
 * converts its dp padding to pixels, works out the watermark's top-left corner, and hands off to
 * one private routine. That routine draws the source and then the watermark onto a new ARGB_8888
 * bitmap of the source's size. The text path builds a TextView, measures and lays it out with no
 * size limit, and returns its drawing cache.
 */
package com.jaldevel.module_native.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * @Description: 图片加文字水印
 */
public class WaterMarkUtils {

    /**
     * 创建水印
     *
     * @param src 原图
     * @return 带水印的内容
     */
    public static Bitmap createWaterMarkLeftTop(Bitmap src, Bitmap watermark,
                                                int paddingLeft, int paddingTop) {
        // Padding values are in dp, and dp2px turns them into pixels, so the watermark's top-left
        // corner sits that far in from the source's top-left corner.
        int left = ConvertUtils.dp2px(paddingLeft);
        int top = ConvertUtils.dp2px(paddingTop);
        return createWaterMarkBitmap(src, watermark, left, top);
    }

    public static Bitmap createWaterMarkRightBottom(Bitmap src, Bitmap watermark,
                                                    int paddingLeft, int paddingTop) {
        // Edges are measured back from the source size. For example, a source 1080 wide, a
        // watermark 200 wide and a padding of 30 px give left = 1080 - 200 - 30 = 850, so the
        // watermark ends 30 px inside the right edge. Here paddingLeft acts as a right margin and
        // paddingTop as a bottom margin.
        int left = src.getWidth() - watermark.getWidth() - ConvertUtils.dp2px(paddingLeft);
        int top = src.getHeight() - watermark.getHeight() - ConvertUtils.dp2px(paddingTop);
        return createWaterMarkBitmap(src, watermark, left, top);
    }

    public static Bitmap createWaterMarkRightTop(Bitmap src, Bitmap watermark,
                                                 int paddingLeft, int paddingTop) {
        // Uses the same right-edge subtraction as the bottom-right variant, but the vertical
        // offset is a plain top margin.
        int left = src.getWidth() - watermark.getWidth() - ConvertUtils.dp2px(paddingLeft);
        int top = ConvertUtils.dp2px(paddingTop);
        return createWaterMarkBitmap(src, watermark, left, top);
    }

    public static Bitmap createWaterMarkLeftBottom(Bitmap src, Bitmap watermark,
                                                   int paddingLeft, int paddingTop) {
        int left = ConvertUtils.dp2px(paddingLeft);
        // The bottom margin is measured upward from the source height, and the left offset is
        // taken directly.
        int top = src.getHeight() - watermark.getHeight() - ConvertUtils.dp2px(paddingTop);
        return createWaterMarkBitmap(src, watermark, left, top);
    }

    public static Bitmap createWaterMarkCenter(Bitmap src, Bitmap watermark) {
        // Integer division truncates, so a 1080 wide source with a 201 wide watermark gives 879 /
        // 2 = 439. If the watermark is larger than the source, the offset is negative and the
        // watermark is cut off equally on both sides.
        int left = (src.getWidth() - watermark.getWidth()) / 2;
        int top = (src.getHeight() - watermark.getHeight()) / 2;
        return createWaterMarkBitmap(src, watermark, left, top);
    }

    /**
     * 创建水印
     *
     * @param src         原图
     * @param watermark   需要添加的水印
     * @param paddingLeft 水印左上角的x坐标(px)
     * @param paddingTop  水印左上角的y坐标(px)
     * @return 带水印的bitmap
     */
    private static Bitmap createWaterMarkBitmap(Bitmap src, Bitmap watermark,
                                                int paddingLeft, int paddingTop) {
        // A null source returns null instead of a bitmap.
        if (src == null) {
            return null;
        }
        // The result always has exactly the source's dimensions, so any part of the watermark that
        // falls outside it, through negative offsets or overhang, is cut off.
        int width = src.getWidth();
        int height = src.getHeight();
        //创建一个bitmap
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        //将该图片作为画布
        Canvas canvas = new Canvas(newBitmap);
        //在画布 0，0坐标上开始绘制原始图片
        canvas.drawBitmap(src, 0, 0, null);
        //在画布上绘制水印图片
        canvas.drawBitmap(watermark, paddingLeft, paddingTop, null);
        canvas.save();
        canvas.restore();
        // The source bitmap is not drawn into, and the caller gets the newly created bitmap.
        return newBitmap;
    }


    /**
     * 生成一张文字图像
     *
     * @param context   上下文环境
     * @param textColor 文字颜色
     * @param mark      文字内容
     * @param size      文字大小
     * @return 返回一张生成好的带图片的bitmap
     */
    public static Bitmap genericTextWaterMark(Activity context, String mark, int textColor,
                                              int size) {
        //TextView来绘制字符串
        TextView tv = new TextView(context);
        // The single-argument setTextSize treats size as scaled pixels (sp), so the rendered text
        // follows the user's font-scale setting.
        tv.setText(mark);
        tv.setTextSize(size);
        tv.setTextColor(textColor);// 设置字体颜色
        // The TextView is never attached to a window, and viewToBitmap sizes it itself.
        return viewToBitmap(tv);

    }

    /**
     * 将该view转换成一个bitmap
     *
     * @param view 需要转换的对象
     * @return bitmap对象
     */
    public static Bitmap viewToBitmap(View view) {
        // The drawing cache has to be enabled before buildDrawingCache so that getDrawingCache
        // returns the rendered content.
        view.setDrawingCacheEnabled(true);
        //调用下面这句才能将其转化为一个bitmap
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measuring with UNSPECIFIED on both axes lets the view report its natural content size.
        // Laying it out at that size from the origin gives the drawing cache a real width and
        // height, which a detached view would otherwise lack.
        view.layout(0, 0, view.getMeasuredWidth(), view
                .getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }
}
