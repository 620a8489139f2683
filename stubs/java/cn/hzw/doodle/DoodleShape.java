/* Small working replacement for Doodle: the shapes a stroke takes. */
package cn.hzw.doodle;

public enum DoodleShape {
    HAND_WRITE, LINE, ARROW
}
