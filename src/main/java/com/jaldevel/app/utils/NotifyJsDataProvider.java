/*
 * Serializes NotifyJsModel replies to JSON through GsonUtils for the web side, filling action, msg
 * and code, and optionally uid and data. Success builders set msg "success" and code 0. Cancel
 * builders pair "cancel" with code 0 and an empty map. The msg-based builders leave data unset and
 * take either code 1 or a caller-supplied code.
 */
package com.jaldevel.app.utils;

import com.blankj.utilcode.util.GsonUtils;
import com.jaldevel.app.bean.NotifyJsModel;

import java.util.HashMap;

public class NotifyJsDataProvider {


    /**
     * Success reply carrying a payload.
     */
    public static <T> String getNotifyJsData(String action, T data) {

        NotifyJsModel notifyJsModel = new NotifyJsModel();
        notifyJsModel.data = data;
        notifyJsModel.action = action;
        notifyJsModel.msg = "success";
        notifyJsModel.code = 0;

        return GsonUtils.toJson(notifyJsModel);
    }

    public static <T> String getNotifyJsDataUid(String action, String uid, T data) {

        NotifyJsModel notifyJsModel = new NotifyJsModel();
        notifyJsModel.data = data;
        notifyJsModel.action = action;
        notifyJsModel.msg = "success";
        notifyJsModel.code = 0;
        notifyJsModel.uid = uid;

        return GsonUtils.toJson(notifyJsModel);
    }

    public static <T> String getNotifyJsDataCancel(String action) {

        NotifyJsModel notifyJsModel = new NotifyJsModel();
        // An empty HashMap makes data serialize as an empty object rather than null.
        notifyJsModel.data = new HashMap<String, String>();
        notifyJsModel.action = action;
        notifyJsModel.msg = "cancel";
        notifyJsModel.code = 0;

        return GsonUtils.toJson(notifyJsModel);
    }

    public static <T> String getNotifyJsDataCancelUid(String action, String uid) {

        NotifyJsModel notifyJsModel = new NotifyJsModel();
        notifyJsModel.data = new HashMap<String, String>();
        notifyJsModel.action = action;
        notifyJsModel.uid = uid;
        notifyJsModel.msg = "cancel";
        notifyJsModel.code = 0;

        return GsonUtils.toJson(notifyJsModel);
    }

    /**
     * Java overload resolution prefers this overload over (String, T) when the second argument is
     * a String. So getNotifyJsData("x", "text") yields msg "text" with code 1, not a success
     * payload.
     */
    public static <T> String getNotifyJsData(String action, String msg) {

        NotifyJsModel notifyJsModel = new NotifyJsModel();
        notifyJsModel.action = action;
        notifyJsModel.msg = msg;
        notifyJsModel.code = 1;

        return GsonUtils.toJson(notifyJsModel);
    }

    /**
     * The caller chooses the code; data stays null.
     */
    public static <T> String getNotifyJsData(String action, String msg, int code) {

        NotifyJsModel notifyJsModel = new NotifyJsModel();

        notifyJsModel.action = action;
        notifyJsModel.msg = msg;
        notifyJsModel.code = code;

        return GsonUtils.toJson(notifyJsModel);
    }

    /**
     * Same as the three-argument version, with uid added so the reply can be matched to a request.
     */
    public static <T> String getNotifyJsDataUid(String action, String uid, String msg, int code) {

        NotifyJsModel notifyJsModel = new NotifyJsModel();

        notifyJsModel.action = action;
        notifyJsModel.uid = uid;
        notifyJsModel.msg = msg;
        notifyJsModel.code = code;

        return GsonUtils.toJson(notifyJsModel);
    }
}
