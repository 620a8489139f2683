/*
 * Builds the test screen's module entries and gives each module key its display label.
 */
package com.jaldevel.app.test;

import com.jaldevel.app.manager.ManagerProvider;

import java.util.ArrayList;

public class ModuleProvider {

    /**
     * Creates one entry per argument, in argument order, getting each path from ManagerProvider;
     * calling it with no arguments returns an empty list.
     */
    public static ArrayList<ModuleBean> genericModuleList(String... modules) {
        ArrayList<ModuleBean> result = new ArrayList<>();

        ManagerProvider mProvider = ManagerProvider.init();

        for (String moduleName : modules) {
            result.add(new ModuleBean(moduleName, mProvider.getModulePath(moduleName)));
        }

        return result;
    }

    /**
     * Maps the two known module keys to labels; any other key, including null, is returned
     * unchanged.
     */
    public static String getChsModuleName(String moduleName) {
        if ("module_kxy".equals(moduleName)) return "酷学院";
        if ("module_native".equals(moduleName)) return "本地方法";

        return moduleName;
    }

}
