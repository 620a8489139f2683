/*
 * Builds a list of test objects whose "id" field holds "1" up to the requested size.
 */
package com.jaldevel.module_main.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class TestUtils {

    public static <T> ArrayList<T> genericTestData(int size, Class<T> clz) {
        ArrayList<T> data = new ArrayList<>();
        for (int i = 1; i <= size; i++) {
            try {
                // Each class needs an accessible no-argument constructor and a String field named
                // id declared on the class itself. Any failure skips that element, so the list may
                // be shorter than size. Zero or less gives an empty list.
                T t = clz.newInstance();
                Field field = t.getClass().getDeclaredField("id");
                field.set(t, String.valueOf(i));
                data.add(t);
            } catch (IllegalAccessException | InstantiationException | NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return data;
    }
}
