/*
 * EventBus message between activities, services and modules: a type, the id of the waiting
 * CompletionHandler and a payload. Every subscriber receives every message and filters by type.
 */
package com.Valvito.platform.model;

public class MessageModel<T> {
    public String messageType;
    public String callbackId;
    public T obj;

    public MessageModel(String messageType) {
        this.messageType = messageType;
    }

    public MessageModel(String messageType, T obj) {
        this(messageType, null, obj);
    }

    public MessageModel(String messageType, String callbackId, T obj) {
        this.messageType = messageType;
        this.callbackId = callbackId;
        this.obj = obj;
    }
}
