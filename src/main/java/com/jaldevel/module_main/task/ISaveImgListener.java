/*
 * Callbacks for an image save: start, success with the saved file path, and failure.
 */
package com.jaldevel.module_main.task;

public interface ISaveImgListener {
    /**
     * 开始保存图片的回调
     */
    void onSaveStart();

    /**
     * 保存成功的回调
     */
    void onSaveSuccess(String imgPath);

    /**
     * 保存失败的回掉
     */
    void onSaveFail();

}
