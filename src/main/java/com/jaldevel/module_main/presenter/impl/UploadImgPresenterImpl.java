/*
 * Forwards image uploads to UploadImgModel and turns the model's callbacks into view calls. Each
 * upload first calls onStartLoad. On success it hands a URL to the view and then calls onComplete.
 * On error it passes the message to onErrorMsg and then to the view's failure method, and
 * onComplete is not called on that path. The first overload builds the URL from the response
 * fields, while the OSS overload receives a finished URL string.
 */
package com.jaldevel.module_main.presenter.impl;

import com.jaldevel.module_main.base.BasePresenter;
import com.jaldevel.module_main.bean.SelectPhotoBean;
import com.jaldevel.module_main.bean.UploadImgBean;
import com.jaldevel.module_main.model.UploadImgModel;
import com.jaldevel.module_main.network.callback.ResponseCallback;
import com.jaldevel.module_main.network.response.ResponseBean;
import com.jaldevel.module_main.presenter.contract.IUploadImgPresenter;
import com.jaldevel.module_main.view.IUploadImgView;

public class UploadImgPresenterImpl extends BasePresenter<IUploadImgView> implements IUploadImgPresenter {
    /**
     * Created once in the constructor and shared by both upload overloads.
     */
    private final UploadImgModel model;

    public UploadImgPresenterImpl(IUploadImgView baseView) {
        super(baseView);
        model = new UploadImgModel();
    }

    @Override
    public void uploadImg(String filePath, String waterMark, String uid, Boolean isPrivate) {
        // Loading is signalled before the request is issued; it ends with onComplete on success or
        // onErrorMsg on error.
        onStartLoad();
        model.uploadImg(filePath, waterMark, isPrivate, new ResponseCallback<UploadImgBean>() {
            @Override
            public void onSuccess(ResponseBean<UploadImgBean> responseBean, String msg) {
                UploadImgBean data = responseBean.data;
                // Private uploads use file_url directly. Public uploads join server and
                // file_new_name with no separator added, so server "S/" and name "a.png" give
                // "S/a.png".
                if (isPrivate) {
                    mView.uploadImgSuccess(data.file_url);
                } else {
                    mView.uploadImgSuccess(data.server + data.file_new_name);
                }
                UploadImgPresenterImpl.this.onComplete();
            }

            @Override
            public void onError(String error, int errCode) {
                UploadImgPresenterImpl.this.onErrorMsg(error);
                mView.uploadImgFail(error);
            }
        });

    }

    @Override
    public void uploadImg(String filePath, String waterMark, String uid, Boolean isPrivate, SelectPhotoBean.OssConfigBean ossConfig) {
        onStartLoad();
        model.uploadImg(filePath, waterMark, isPrivate, ossConfig, new ResponseCallback<String>() {
            @Override
            public void onSuccess(ResponseBean<String> dataResponseBean, String msg) {

            }

            @Override
            public void onSuccess(String url) {
                mView.uploadImgSuccess(url);
                UploadImgPresenterImpl.this.onComplete();
            }

            @Override
            public void onError(String error, int errCode) {
                UploadImgPresenterImpl.this.onErrorMsg(error);
                mView.uploadImgFail(error);
            }
        });

    }

}
