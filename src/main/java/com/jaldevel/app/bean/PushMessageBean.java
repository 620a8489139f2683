/*
 * Pairs a message URL with a message id; the no-argument constructor leaves both null for
 * field-by-field filling.
 */
package com.jaldevel.app.bean;

public class PushMessageBean {
    public String message_url;
    public String message_id;

    public PushMessageBean(String message_url, String message_id) {
        this.message_url = message_url;
        this.message_id = message_id;
    }

    public PushMessageBean() {

    }
}
