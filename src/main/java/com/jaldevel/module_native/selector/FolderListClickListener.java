package com.jaldevel.module_native.selector;

import com.jaldevel.module_native.bean.MediaItemBean;

import java.util.ArrayList;

/**
 * 文件夹的列表点击接口
 * 
 */
public interface FolderListClickListener {
    /**
     * item点击
     * 
     * @param folderName 文件夹名称
     * @param mediaPaths  媒体原始文件的path
     */
    void onItemClick(String folderName, ArrayList<MediaItemBean> mediaPaths);
}
