/* Small working replacement for Doodle: what a doodle board does. */
package cn.hzw.doodle.core;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodlePen;
import cn.hzw.doodle.DoodleShape;

public interface IDoodle {
    void setPen(DoodlePen pen);

    void setShape(DoodleShape shape);

    void setSize(float size);

    void setColor(DoodleColor color);

    void save();

    void undo();

    void clear();
}
