/*
 * Callbacks through which a view receives an image upload's result or error text.
 */
package com.jaldevel.module_main.view;

import com.jaldevel.module_main.base.IBaseView;

/**
 * 功能: 上传图片结果回调
 */
public interface IUploadImgView extends IBaseView {

    void uploadImgSuccess(String result);

    void uploadImgFail(String error);
}
