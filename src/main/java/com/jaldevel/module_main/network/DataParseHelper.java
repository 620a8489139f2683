/*
 * Eager singleton that gives network code the shared Gson parser from GsonConfig and helpers for
 * describing generic response types.
 */
package com.jaldevel.module_main.network;

import com.jaldevel.module_main.network.gson.GsonConfig;
import com.jaldevel.module_main.network.response.ResponseModelType;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class DataParseHelper {

    private static DataParseHelper instance = new DataParseHelper();

    private DataParseHelper() {
    }

    public static DataParseHelper get() {
        return instance;
    }

    public ResponseModelType getResponseType(Class rawType, Type[] typeArguments) {
        return new ResponseModelType(rawType, typeArguments);
    }

    /**
     * Returns the first type argument of the class's generic superclass; a subclass of
     * Callback<User>, for example, yields User. If the superclass is not parameterized, the class
     * itself is returned.
     */
    public Type getGenericType(Class clazz) {
        Type genType = clazz.getGenericSuperclass();
        if (genType instanceof Class) {
            return clazz;
        }
        ParameterizedType parameterizedType = (ParameterizedType) genType;
        if (parameterizedType != null) {
            Type[] params = parameterizedType.getActualTypeArguments();
            return params[0];
        }
        return null;
    }

    public Gson getGsonParser() {
        return GsonConfig.get().getGson();
    }
}
