/*
 * Serves the main screen's camera pan-tilt controls by forwarding start and stop to PtzModel. Each
 * result is reported to the view together with the caller's from tag, so one presenter can serve
 * several controls. No loading state is started or ended for these calls.
 */
package com.jaldevel.app.presenter.impl;

import com.jaldevel.app.modle.PtzModel;
import com.jaldevel.app.presenter.contract.IMainPresenter;
import com.jaldevel.app.view.callback.IMainView;
import com.jaldevel.module_main.base.BasePresenter;
import com.jaldevel.module_main.network.callback.ResponseCallback;
import com.jaldevel.module_main.network.response.ResponseBean;

public class MainPresenterImpl extends BasePresenter<IMainView> implements IMainPresenter {
    //云台数据处理
    private final PtzModel model;

    public MainPresenterImpl(IMainView iMainView) {
        super(iMainView);
        model = new PtzModel();
    }
    //云台启动
    @Override
    public void ptzStart(String from, String serialNo, String deviceNo, String direction) {
        // The Boolean payload is never read; success is taken from onSuccess being called at all.
        model.ptzStart(serialNo, deviceNo, direction, new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(ResponseBean<Boolean> bean, String msg) {
                mView.ptzStartSuccess(from);
            }

            @Override
            public void onError(String msg, int code) {
                // The error text goes to onErrorMsg first, then the view receives the failure with
                // the same from tag.
                onErrorMsg(msg);
                mView.ptzStartFail(from);
            }
        });

    }
    //云台停止
    @Override
    public void ptzStop(String from, String serialNo, String deviceNo) {
        model.ptzStop(serialNo, deviceNo, new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(ResponseBean<Boolean> bean, String msg) {
                // Mirrors ptzStart: only the from tag is passed back, and the response body is
                // ignored.
                mView.ptzStopSuccess(from);
            }

            @Override
            public void onError(String msg, int code) {
                onErrorMsg(msg);
                mView.ptzStopFail(from);
            }
        });
    }
}
