/* Small working replacement for Doodle: an item that can be selected (this replacement draws strokes only). */
package cn.hzw.doodle.core;

public interface IDoodleSelectableItem {
}
