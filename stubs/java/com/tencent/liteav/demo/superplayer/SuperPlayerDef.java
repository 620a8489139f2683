/* Stand-in for Tencent's SuperPlayer (no video engine here): the player modes. */
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerDef {
    public enum PlayerMode {
        WINDOW, FULLSCREEN, FLOAT
    }
}
