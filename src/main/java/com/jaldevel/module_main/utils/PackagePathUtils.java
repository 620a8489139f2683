/*
 * Derives a module name from a class's package and finds the nearest activity or fragment class on
 * the current call stack, both by plain string matching on class names.
 */
package com.jaldevel.module_main.utils;

import com.jaldevel.module_main.bean.CallClassNameBean;

/**
 * 从调用栈中查找最近的 Activity、Fragment 类名
 */
public class PackagePathUtils {
    public static final int ACTIVITY = 1, FRAGMENT = 2;

    /**
     * 获取Class类对象所在的module名
     *
     * @param cls 类对象
     * @return 包名的第三段
     */
    public static String getModuleFromClass(Class<?> cls) {
        // Takes the third dot-separated part, so "com.jaldevel.module_main.utils.SpUtils" gives
        // "module_main". A name with fewer than three parts throws ArrayIndexOutOfBoundsException.
        String className = cls.getName();
        String[] strings = className.split("\\.");
        return strings[2];
    }

    /**
     * @return Class name.
     */
    public static CallClassNameBean getClassNameFromMethod() {
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        // Frames run from innermost to outermost, so the first match is the closest caller. Within
        // one frame the activity test runs first. Null means neither package text appears.
        for (StackTraceElement st : stacks) {
            String className = st.getClassName();
            if (className.contains("com.jaldevel.view.activity")) {
                return new CallClassNameBean(ACTIVITY, className);
            }
            if (className.contains("com.jaldevel.view.fragment")) {
                return new CallClassNameBean(FRAGMENT, className);
            }
        }
        return null;
    }
}
