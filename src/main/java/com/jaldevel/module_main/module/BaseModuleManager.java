/*
 * Base for module managers. The module name comes from the concrete subclass's class through
 * PackagePathUtils, so each subclass reports its own module.
 */
package com.jaldevel.module_main.module;

import com.jaldevel.module_main.listener.IModuleRequestListener;
import com.jaldevel.module_main.utils.PackagePathUtils;

public abstract class BaseModuleManager implements IModuleRequestListener {
    public String getModuleName() {
        return PackagePathUtils.getModuleFromClass(getClass());
    }
}
