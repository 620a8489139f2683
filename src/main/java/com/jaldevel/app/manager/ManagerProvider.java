/*
 * Process-wide registry of module managers keyed by module name; callers put managers in, then
 * read them back or ask for a module's main path.
 */
package com.jaldevel.app.manager;

import com.jaldevel.module_kxy.manager.ModuleKxyManager;
import com.jaldevel.module_main.module.BaseModuleManager;
import com.jaldevel.module_native.manager.ModuleNativeManager;

import java.util.HashMap;

/**
 * model管理提供
 */
public class ManagerProvider {

    /**
     * Created eagerly at class load, so init only returns the single shared instance.
     */
    private static ManagerProvider instance = new ManagerProvider();

    private HashMap<String, BaseModuleManager> moduleManagerMap = new HashMap<>();

    private ManagerProvider() {}

    public static ManagerProvider init() {
        return instance;
    }

    public void put(String moduleName, BaseModuleManager manager) {
        moduleManagerMap.put(moduleName, manager);
    }

    public BaseModuleManager get(String moduleName) {
        return moduleManagerMap.get(moduleName);
    }

    /**
     * Only the names module_native and module_kxy are recognised. Each is cast to its own manager
     * type and yields an empty string when no manager is registered; any other name throws.
     */
    public String getModulePath(String moduleName) {
        if ("module_native".equals(moduleName)) {
            ModuleNativeManager nativeManager = (ModuleNativeManager) moduleManagerMap.get(moduleName);
            if (nativeManager != null) {
                return nativeManager.getModuleMainPath();
            }

            return "";
        } else if ("module_kxy".equals(moduleName)) {
            ModuleKxyManager kxyManager = (ModuleKxyManager) moduleManagerMap.get(moduleName);
            if (kxyManager != null) {
                return kxyManager.getModuleMainPath();
            }

            return "";
        } else {
            throw new RuntimeException("module manager not found");
        }
    }
}
