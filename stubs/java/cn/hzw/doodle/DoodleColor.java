/* Small working replacement for Doodle: a pen colour. */
package cn.hzw.doodle;

public class DoodleColor {
    final int color;

    public DoodleColor(int color) {
        this.color = color;
    }
}
