/*
 * Undo record for a background colour change. The work is done by the BackGroundPaint held here
 * rather than by a sticker, which is why the base gets null. Both directions pass false as the
 * last argument of changeBGColor.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.view.paint.BackGroundPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

/**
 * 背景颜色更改
 */

public class ModifyBGColorAction extends SketchAction {
    public final int lastColor;
    public final int nowColor;
    /**
     * Held by reference; it must be the same paint whose colour the action recorded.
     */
    public BackGroundPaint backGroundPaint;

    public ModifyBGColorAction(BackGroundPaint backGroundPaint, int lastColor, int nowColor) {
        super(null);
        this.lastColor = lastColor;
        this.nowColor = nowColor;
        this.backGroundPaint = backGroundPaint;
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        backGroundPaint.changeBGColor(lastColor, controll, false);
    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        backGroundPaint.changeBGColor(nowColor, controll, false);
    }
}
