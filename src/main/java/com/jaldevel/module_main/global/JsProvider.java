/*
 * Builds "javascript:" strings that, when loaded into a web view, call a named function in the
 * page. The argument text is passed through as it is.
 */
package com.jaldevel.module_main.global;

public class JsProvider {
    /**
     * The argument is placed between the parentheses without quotes, so it must already be valid
     * JavaScript; for example {"a":1} gives javascript:getAppInfo({"a":1}).
     */
    public static String getLoginCallJs(String url) {
        return "javascript:getAppInfo(" + url + ")";
    }
    public static String getVideoTimeCallJs(String url) {
        return "javascript:getVideoTime(" + url + ")";
    }
    public static String notifyDataCallJs(String data) {
        return "javascript:getCommonData(" + data + ")";
    }

    public static String notifyPushMsgCallJs(String data){
        return "javascript:getParams(" + data + ")";
    }
    //多视频的分屏的监听，返回视频地址
    public static String getLiveUrlCallJS(String data){
        return "javascript:getSplitScreenVideoUrls(" + data + ")";
    }
    //设备转向控制参数下传
    public static String notifyDeviceMoveCallJS(String data){
        return "javascript:deviceMove(" + data + ")";
    }
    //释放直播数据
    public static String releaseLiveDataCallJS(){
        return "javascript:releaseLiveData()";
    }

}
