/*
 * The page's answer to a player-progress request: the url to play and whether it is a replay.
 */
package com.jaldevel.module_native.bean;

public class ReceivePlayerDataBean {
    public String url;
    public boolean isReplay;
}
