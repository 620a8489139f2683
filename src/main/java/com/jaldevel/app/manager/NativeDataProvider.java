/*
 * Parses a JSON string into the given class using the shared Gson instance.
 */
package com.jaldevel.app.manager;

import com.jaldevel.module_main.network.gson.GsonConfig;

public class NativeDataProvider {

    public static <T> T parseData(String jsonStr, Class<T> clazz) {
        return GsonConfig.get().getGson().fromJson(jsonStr, clazz);
    }
}
