/*
 * Presenter contract for uploading one image file; the second overload also passes an OSS
 * configuration object down to the upload.
 */
package com.jaldevel.module_main.presenter.contract;

import com.jaldevel.module_main.base.IBasePresenter;
import com.jaldevel.module_main.bean.SelectPhotoBean;

public interface IUploadImgPresenter extends IBasePresenter {
    void uploadImg(String filePath, String waterMark, String uid, Boolean isPrivate);

    void uploadImg(String filePath, String waterMark, String uid, Boolean isPrivate, SelectPhotoBean.OssConfigBean ossConfig);
}
