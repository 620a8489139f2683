/*
 * Playback progress posted by AudioService: the played share (0 to 1), the position and the
 * duration in milliseconds.
 */
package com.Valvito.platform.modules.audio;

public class PlayProgress {
    public double progress;
    public long position;
    public int duration;

    public PlayProgress(double progress, long position, int duration) {
        this.progress = progress;
        this.position = position;
        this.duration = duration;
    }
}
