/*
 * Holds a class name together with a list of Retrofit Call objects; both public fields stay null
 * when the empty constructor is used.
 */
package com.jaldevel.module_main.network.model;

import java.util.ArrayList;

import retrofit2.Call;

public class CallCacheModel {
    public String className;
    public ArrayList<Call> list;

    public CallCacheModel() {
    }

    public CallCacheModel(String className, ArrayList<Call> list) {
        this.className = className;
        this.list = list;
    }
}
