/*
 * The page's answer to a live-url request: one url per player slot.
 */
package com.jaldevel.module_native.bean;

import java.util.ArrayList;

public class ReceiveLiveDataBean {
    public ArrayList<String> urlList;
}
