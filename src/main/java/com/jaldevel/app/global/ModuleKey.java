package com.jaldevel.app.global;

/**
 * 划分各个模块
 */
public interface ModuleKey {

    /**
     * 应用内模块
     */
    String MODULE_LOCAL = "local";
}
