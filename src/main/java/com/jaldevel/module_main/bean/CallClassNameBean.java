/*
 * Pairs an integer type with a class name string in a plain holder with public fields.
 */
package com.jaldevel.module_main.bean;

public class CallClassNameBean {
    public String className;
    public int type;

    public CallClassNameBean() {
    }

    public CallClassNameBean(int type, String className) {
        this.type = type;
        this.className = className;
    }
}
