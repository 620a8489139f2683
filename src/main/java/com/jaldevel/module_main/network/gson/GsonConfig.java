/*
 * The one Gson the app parses and writes JSON with.
 */
package com.jaldevel.module_main.network.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonConfig {

    private static final GsonConfig instance = new GsonConfig();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static GsonConfig get() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
