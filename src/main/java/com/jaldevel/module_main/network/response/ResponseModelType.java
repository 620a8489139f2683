/*
 * A parameterized type built at run time, such as ResponseBean<User>, for Gson to parse into.
 */
package com.jaldevel.module_main.network.response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ResponseModelType implements ParameterizedType {
    private final Class raw;
    private final Type[] args;

    public ResponseModelType(Class raw, Type[] args) {
        this.raw = raw;
        this.args = args;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return args;
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
