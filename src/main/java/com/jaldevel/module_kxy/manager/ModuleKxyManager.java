/*
 * Gives BaseModuleManager the settings for module_kxy: no global query params, no body params and
 * no multipart parts, plus the main path of its own test screen.
 */
package com.jaldevel.module_kxy.manager;

import com.jaldevel.module_main.module.BaseModuleManager;
import com.jaldevel.module_main.router.RouterPath;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;

/**
 * module_kxy 模块管理类
 */
public class ModuleKxyManager extends BaseModuleManager {

    @Override
    public HashMap<String, String> getGlobalParams() {
        // Each call builds a new map, so a caller that adds entries does not change later results.
        return new HashMap<>();
    }

    @Override
    public HashMap<String, Object> getGlobalParamsBody() {
        return new HashMap<>();
    }

    @Override
    public ArrayList<MultipartBody.Part> getFormReqGlobalParams() {
        return new ArrayList<>();
    }

    @Override
    public String getModuleMainPath() {
        return RouterPath.PATH_KXY_MAIN;
    }
}
