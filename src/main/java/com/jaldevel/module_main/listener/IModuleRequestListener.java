/*
 * Supplies common request parameters as string pairs, a body map and multipart form parts, plus
 * the module's main path.
 */
package com.jaldevel.module_main.listener;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;

/**
 * 添加全局通用参数回调
 */
public interface IModuleRequestListener {
    HashMap<String, String>getGlobalParams();
    HashMap<String, Object>getGlobalParamsBody();
    ArrayList<MultipartBody.Part> getFormReqGlobalParams();
    String getModuleMainPath();
}
