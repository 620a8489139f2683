/*
 * Plain holder that pairs a module key with its route path for the test module grid.
 */
package com.jaldevel.app.test;

public class ModuleBean {

    public String moduleName;

    public String modulePath;

    public ModuleBean() {
    }

    public ModuleBean(String moduleName, String modulePath) {
        this.moduleName = moduleName;
        this.modulePath = modulePath;
    }

}
