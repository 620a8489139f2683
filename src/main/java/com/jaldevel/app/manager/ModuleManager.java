/*
 * Sets up the bridge modules for a web view page. with stores the web view, title bar and
 * activity, then initModules builds the module list, gives the navigation module the web view and
 * bar, and hands the whole list to PlatformManager for the activity. Only the app-local and
 * navigation modules are kept in the builder's own map, so getModule and setModuleListener can
 * reach just those two by name. release drops the held references and releases PlatformManager.
 */
package com.jaldevel.app.manager;

import android.app.Activity;

import com.Valvito.platform.PlatformManager;
import com.Valvito.platform.dsbridge.DWebView;
import com.Valvito.platform.modules.BaseModule;
import com.Valvito.platform.modules.audio.AudioModule;
import com.Valvito.platform.modules.device.DeviceModule;
import com.Valvito.platform.modules.fs.FsModule;
import com.Valvito.platform.modules.image.ImageModule;
import com.Valvito.platform.modules.local.AppLocalModule;
import com.Valvito.platform.modules.navigation.NavigationBar;
import com.Valvito.platform.modules.navigation.NavigationModule;
import com.Valvito.platform.modules.network.NetworkModule;
import com.Valvito.platform.modules.recorder.RecorderModule;
import com.Valvito.platform.modules.util.UtilModule;
import com.Valvito.platform.router.IRouterListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 模块管理
 */
public class ModuleManager {

    private ModuleManager() {}

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private HashMap<String, BaseModule> moduleMap;

        private DWebView webView;

        private NavigationBar titleBar;

        private Activity activity;

        private Builder() {}

        public Builder with(DWebView dWebView, NavigationBar navigationBar, Activity activity) {
            webView = dWebView;
            titleBar = navigationBar;
            this.activity = activity;

            // The map must exist before initModules runs, because that method throws if it is
            // null; assigning it here keeps that check satisfied.
            moduleMap = new HashMap<>();
            initModules();
            return this;
        }

        private void initModules() {
            if (moduleMap == null) {
                throw new RuntimeException("call with() first");
            }

            ArrayList<BaseModule> moduleList = new ArrayList<>();

            // The app-local module is created fresh on each call, while the others come from
            // shared getInstance singletons, so the navigation module's web view and bar are
            // overwritten by the latest builder.
            AppLocalModule localModule = new AppLocalModule();
            NavigationModule navigationModule = NavigationModule.getInstance();
            navigationModule.setWebView(webView);
            navigationModule.setNavigationBar(titleBar);
            moduleList.add(localModule);
            moduleList.add(navigationModule);
            moduleList.add(UtilModule.getInstance());
            moduleList.add(ImageModule.getInstance());
            moduleList.add(FsModule.getInstance());
            moduleList.add(NetworkModule.getInstance());
            moduleList.add(RecorderModule.getInstance());
            moduleList.add(DeviceModule.getInstance());
            moduleList.add(AudioModule.getInstance());
            // Both the regular and the background audio instance are registered.
            moduleList.add(AudioModule.getBackgroundInstance());

            cacheModules(localModule);
            cacheModules(navigationModule);
            PlatformManager.getInstance(activity).init(webView, moduleList);
        }

        private void cacheModules(BaseModule module) {
            moduleMap.put(module.getName(), module);
        }

        /**
         * Returns null for names not cached here.
         */
        public BaseModule getModule(String moduleName) {
            return moduleMap.get(moduleName);
        }

        /**
         * Names other than the two cached modules are ignored without error.
         */
        public void setModuleListener(String moduleName, IRouterListener listener) {
            BaseModule module = moduleMap.get(moduleName);
            if (module != null) {
                module.setListener(listener);
            }

        }

        public void release() {
            webView = null;
            activity = null;
            titleBar = null;
            PlatformManager.getInstance().release();
        }
    }
}
