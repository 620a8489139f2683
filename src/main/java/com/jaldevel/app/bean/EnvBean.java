/*
 * Pairs a display text with an environment type string, shown by EnvAdapter.
 */
package com.jaldevel.app.bean;

public class EnvBean {
    public String text;
    public String envType;

    public EnvBean() {
    }

    public EnvBean(String text, String envType) {
        this.text = text;
        this.envType = envType;
    }
}
