/*
 * Small working replacement for Doodle: a finger down starts a stroke on the board and each move
 * extends it. Selection is never reported, as this board draws strokes only.
 */
package cn.hzw.doodle;

import android.view.MotionEvent;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleSelectableItem;

public class DoodleOnTouchGestureListener {
    private final DoodleView doodle;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener selectionListener) {
        this.doodle = doodle;
    }

    boolean onTouch(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) doodle.startStroke(e.getX(), e.getY());
        else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) doodle.moveStroke(e.getX(), e.getY());
        return true;
    }

    public interface ISelectionListener {
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        void onCreateSelectableItem(IDoodle doodle, float x, float y);
    }
}
