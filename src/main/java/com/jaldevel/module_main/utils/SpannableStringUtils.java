/*
 * Builds SpannableStringBuilder text with a foreground color over the whole string or over a
 * range, optionally making the range clickable.
 */
package com.jaldevel.module_main.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import com.jaldevel.module_main.application.MainApplication;

public class SpannableStringUtils {

    public static SpannableStringBuilder formatterSt(String total_count, int newColor) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(total_count);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(newColor);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end of the range out of the span.
        ssb.setSpan(colorSpan, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public static SpannableStringBuilder formatterSt(String total_count, int newColor, int start, int last) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(total_count);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(newColor);
        // start is inclusive and last is exclusive, so coloring "12 items" with 0 and 2 colors
        // just "12". A range outside the text, or with start after last, makes setSpan throw.
        ssb.setSpan(colorSpan, start, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * @param spanString  文字内容
     * @param colorId     颜色资源id
     * @param startIndex  起始下标
     * @param endIndex    终止下标（不含）
     * @param clickAction 点击功能，可为空
     * @return 文字部分高亮显示，部分有点击功能
     */
    public static SpannableStringBuilder setTextStyle(CharSequence spanString, int colorId, int startIndex, int endIndex, ClickableSpan clickAction) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(spanString);
        // The click span is optional, but the color span is always applied over the same range.
        if (clickAction != null) {
            builder.setSpan(clickAction, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // colorId is a resource id resolved through the application's resources, not a color
        // value. Passing a color int such as 0xFFFF0000 fails as an unknown resource.
        builder.setSpan(new ForegroundColorSpan(MainApplication.get().getResources().getColor(colorId)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
