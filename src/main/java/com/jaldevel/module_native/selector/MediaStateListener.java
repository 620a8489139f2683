/*
 * Two-step callback for a media load: onMediaLoad before the loading thread starts, then onFinish
 * with lists of MediaItemBean keyed by string.
 */
package com.jaldevel.module_native.selector;

import com.jaldevel.module_native.bean.MediaItemBean;

import java.util.ArrayList;
import java.util.HashMap;

public interface MediaStateListener {
    /**
     * 在加载媒体文件之前（线程加载之前）
     */
    void onMediaLoad();

    /**
     *加载媒体文件完成
     */
    void onFinish(HashMap<String, ArrayList<MediaItemBean>> mediaFoders);
}
