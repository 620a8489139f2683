/*
 * Plugs this module into BaseModuleManager with no global request parameters. Every getter returns
 * a new empty collection, initModules does nothing, and the main path is its own test screen.
 */
package com.jaldevel.module_native.manager;

import com.jaldevel.module_main.module.BaseModuleManager;
import com.jaldevel.module_main.router.RouterPath;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;

 public class ModuleNativeManager extends BaseModuleManager {
    @Override
    public HashMap<String, String> getGlobalParams() {
        return new HashMap<>();
    }

    @Override
    public HashMap<String, Object> getGlobalParamsBody() {
        return new HashMap<>();
    }

    public void initModules() {

    }

    @Override
    public ArrayList<MultipartBody.Part> getFormReqGlobalParams() {
        return new ArrayList<>();
    }

    @Override
    public String getModuleMainPath() {
        return RouterPath.PATH_NATIVE_MAIN;
    }
}
