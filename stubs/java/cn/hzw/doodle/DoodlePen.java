/* Small working replacement for Doodle: the pens (a brush paints in the chosen colour). */
package cn.hzw.doodle;

public enum DoodlePen {
    BRUSH
}
