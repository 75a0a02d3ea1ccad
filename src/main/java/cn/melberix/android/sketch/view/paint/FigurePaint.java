/*
 * Routes shape-drawing gestures to IFigure handlers held in a SparseArray keyed by shape type, and
 * to the SketchControll for selection, undo, reporting and refresh. On touch down the controller
 * reclassifies figureMode from the touch point. Move and up then branch on that mode to move,
 * rotate and scale, scale with a mode code, delete, copy, or pass the event to the handler for the
 * chosen type. bindSketchControll and setiFigureSparseArray must run before any event or draw
 * call, since nearly every method reads both. As a pen update listener it also recolours the
 * selected shape and records one undo step per finished colour change.
 */
package cn.melberix.android.sketch.view.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.action.CreateFigureAction;
import cn.melberix.android.sketch.action.ModifyColorAction;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.listener.CanvasPenUpdateListener;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.ReportParams;
import cn.melberix.android.sketch.model.SelectFigureInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.figure.IFigure;

import java.util.List;

public class FigurePaint extends IPaint implements CanvasPenUpdateListener {

    /**
     * Current gesture mode code. It starts at 2001, is set to 2002 when a shape type is chosen,
     * and is replaced by the controller's result on every touch down; move and up branch on it.
     */
    public int figureMode = 2001;

    //选中的形状的类型
    public int curSelectFigure = -1;

    public boolean isClick = true;

    /**
     * Handlers keyed by the value of StickerFigureInfo.getType(); a lookup for a type with no
     * entry returns null.
     */
    public SparseArray<IFigure> iFigureSparseArray;

    public void setiFigureSparseArray(SparseArray<IFigure> iFigureSparseArray) {
        this.iFigureSparseArray = iFigureSparseArray;
    }

    @Override
    public String getName() {
        return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_pattern);
    }

    @Override
    public int getRes() {
        return R.mipmap.icon_figure;
    }

    @Override
    public int getMode() {
        return 1;
    }

    /**
     * Makes the shape's type the current one and switches to mode 2002. It sends a report carrying
     * the given type label, then hands the shape to the controller to add.
     */
    public void addFigure(StickerFigureInfo figureRectInfo, String type) {
        curSelectFigure = figureRectInfo.getType();
        figureMode = 2002;
        getSketchControll().sendReport(SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_pattern_choose), ReportParams.create().setMode(type).map());

        getSketchControll().addFigure(figureRectInfo);
    }

    /**
     * Same state change as addFigure, but no report is sent and no shape is added.
     */
    public void setCurSelectFigure(int type) {
        curSelectFigure = type;
        figureMode = 2002;
    }

    @Override
    public void doMotionEventDown(float x, float y, Canvas canvas) {
        super.doMotionEventDown(x, y, canvas);
        // The controller receives the previous mode and returns the new one for this point; the
        // rest of the gesture, up to touch up, uses this value.
        figureMode = getSketchControll().checkFigureTouchType(x, y, figureMode);

        SelectFigureInfo selectFigureInfo = getSketchControll().getSelectFigureInfo();

        // With a selection, the handler for the selected shape's own type gets the event along
        // with that shape. Otherwise the handler for curSelectFigure gets null shape info.
        if (selectFigureInfo.hasSelected()) {
            int type = getSketchControll().getSelectFigureInfo().curSelectFigureInfo.getType();

            IFigure figure = iFigureSparseArray.get(type);
            if (figure != null) {
                figure.onTouchDown(getSketchControll().getSelectFigureInfo().curSelectFigureInfo, x, y, figureMode);
            }
        } else {
            IFigure figure = iFigureSparseArray.get(curSelectFigure);
            if (figure != null) {
                figure.onTouchDown(null, x, y, figureMode);
            }
        }


    }

    @Override
    public void doMotionEventMove(float x, float y, Canvas canvas) {
        super.doMotionEventMove(x, y, canvas);
        SelectFigureInfo selectFigureInfo = getSketchControll().getSelectFigureInfo();

        // A drag starting in mode 2010 or 2007 with a shape selected becomes a move (2003). The
        // change is kept in figureMode, so touch up then sees 2003.
        if ((figureMode == 2010 || figureMode == 2007) && selectFigureInfo.hasSelected()) {
            figureMode = 2003;
        }
        if (figureMode == 2003) {
            //这里是移动
            float offsetX = x - lastX;
            float offsetY = y - lastY;
            moveFigure(selectFigureInfo.curSelectFigureInfo, false, -offsetX, -offsetY);

        } else if (figureMode == 2004) {
            float offsetX = x - lastX;
            float offsetY = y - lastY;
            rotateAndScale(selectFigureInfo.curSelectFigureInfo, -offsetX, -offsetY);
            lastX = x;
            lastY = y;
        } else if (figureMode >= 20010 && figureMode <= 20017) {
            singleScale(selectFigureInfo.curSelectFigureInfo, figureMode, x, y);
            lastX = x;
            lastY = y;
        } else {

            // Any other mode goes to the handler for the chosen type; curSelectFigure -1 or an
            // unknown type finds no handler, and the event is dropped.
            IFigure figure = iFigureSparseArray.get(curSelectFigure);
            if (figure != null) {
                figure.onTouchMove(x, y, figureMode);
            }
        }

    }

    @Override
    public void doMotionEventUp(float x, float y, Canvas canvas) {
        super.doMotionEventUp(x, y, canvas);
        SelectFigureInfo selectFigureInfo = getSketchControll().getSelectFigureInfo();

        // The listed modes finish an edit on the selected shape through its own handler. 2005
        // deletes and 2009 copies the selection. Any other mode finishes with the chosen-type
        // handler. Every branch refreshes.
        switch (figureMode) {
            case 2004:
            case 2007:
            case 20011:
            case 20014:
            case 2010:
            case 20016:
            case 20017:
                if (selectFigureInfo.curSelectFigureInfo != null) {

                    int type = selectFigureInfo.curSelectFigureInfo.getType();

                    IFigure figure = iFigureSparseArray.get(type);

                    figure.onTouchUp(selectFigureInfo.curSelectFigureInfo, x, y, figureMode);

                }
                invalidate();
                break;
            case 2005:
                deleteFigure();
                invalidate();
                break;
            case 2009:
                copyFigureView();
                invalidate();
                break;
            default:
                IFigure figure = iFigureSparseArray.get(curSelectFigure);
                if (figure != null) {
                    figure.onTouchUp(selectFigureInfo.curSelectFigureInfo, x, y, figureMode);
                }

                invalidate();
                break;
        }
    }


    @Override
    public void rotateAndScale(BaseStickerInfo baseStickerInfo, float x, float y) {
        super.rotateAndScale(baseStickerInfo, x, y);
        // Each of these three overrides casts to StickerFigureInfo, does nothing when there is no
        // shape, delegates to the handler for the shape's type, and then refreshes.
        StickerFigureInfo figureInfo = (StickerFigureInfo) baseStickerInfo;
        if (figureInfo != null) {
            IFigure iFigure = iFigureSparseArray.get(figureInfo.getType());
            iFigure.onRotateAndScale(figureInfo, x, y);
            getSketchControll().refresh();
        }
    }

    @Override
    public void singleScale(BaseStickerInfo baseStickerInfo, int mode, float x, float y) {
        super.singleScale(baseStickerInfo, mode, x, y);
        StickerFigureInfo figureInfo = (StickerFigureInfo) baseStickerInfo;
        if (figureInfo != null) {
            IFigure iFigure = iFigureSparseArray.get(figureInfo.getType());
            iFigure.onSingleScale(figureInfo, mode, x, y);

            getSketchControll().refresh();
        }
    }

    @Override
    public void moveFigure(BaseStickerInfo baseStickerInfo, boolean updateOnly, float offsetX, float offsetY) {
        super.moveFigure(baseStickerInfo, updateOnly, offsetX, offsetY);
        StickerFigureInfo figureInfo = (StickerFigureInfo) baseStickerInfo;
        if (figureInfo != null) {
            IFigure iFigure = iFigureSparseArray.get(figureInfo.getType());

            // The current figureMode is passed along with updateOnly so the handler can tell which
            // gesture the move belongs to.
            iFigure.moveFigure(figureInfo, offsetX, offsetY, updateOnly, figureMode);

            getSketchControll().refresh();
        }
    }

    /**
     * Duplicates the selected shape, records a create action for undo, appends the copy to the
     * edit list and makes it the selection, so later edits apply to the copy.
     */
    public void copyFigureView() {
        SelectFigureInfo selectFigureInfo = getSketchControll().getSelectFigureInfo();
        List<StickerFigureInfo> mFigureEditList = getSketchControll().getmFigureEditList();
        if (selectFigureInfo != null) {
            StickerFigureInfo mCurSelectFigureInfo = selectFigureInfo.curSelectFigureInfo;
            if (mCurSelectFigureInfo != null) {
                StickerFigureInfo tmpInfo = mCurSelectFigureInfo.copy();
                getSketchControll().getFigureUndoRedoManager().addUndo(new CreateFigureAction(tmpInfo, true));
                mFigureEditList.add(tmpInfo);
                selectFigureInfo.updateSelInfo(tmpInfo);
                invalidate();
            }
        }
    }

    /**
     * Does nothing without a selection. The shape is removed from the edit list and recorded as a
     * create action with false, and only then is the selection reset.
     */
    public void deleteFigure() {

        if (getSketchControll().getSelectFigureInfo().hasSelected()) {
            getSketchControll().getmFigureEditList().remove(getSketchControll().getSelectFigureInfo().curSelectFigureInfo);
            // The selection is read here before reset() on the next line clears it.
            getSketchControll().getFigureUndoRedoManager().addUndo(new CreateFigureAction(getSketchControll().getSelectFigureInfo().curSelectFigureInfo, false));
            getSketchControll().getSelectFigureInfo().reset();
            invalidate();
        }

    }

    @Override
    public void bindSketchControll(SketchControll sketchControll, int curType) {
        super.bindSketchControll(sketchControll, curType);
        // Registers this object with the controller, so the controller can call onChanged when the
        // pen changes.
        getSketchControll().addCanvasPenUpdateListener(this);
    }

    @Override
    public void onCanvasMoved(BaseStickerInfo baseStickerInfo, float moveX, float offsetY, boolean drawFigure) {
        // The canvas pan is forwarded to the shape's handler; drawFigure is passed in the
        // updateOnly position.
        StickerFigureInfo figureInfo = (StickerFigureInfo) baseStickerInfo;
        IFigure iFigure = iFigureSparseArray.get(figureInfo.getType());
        iFigure.moveFigure(figureInfo, moveX, offsetY, drawFigure, figureMode);
    }

    /**
     * Drawing is left entirely to the shape's handler; isBinder is not used.
     */
    @Override
    public void onDraw(Canvas canvas, BaseStickerInfo baseStickerInfo, boolean canAnim, boolean isBinder) {
        StickerFigureInfo figureInfo = (StickerFigureInfo) baseStickerInfo;
        IFigure iFigure = iFigureSparseArray.get(figureInfo.getType());
        iFigure.drawFigure(canvas, figureInfo, canAnim);
    }

    @Override
    public void onCanvasScale(BaseStickerInfo baseStickerInfo, float scale, boolean drawFigure) {
        StickerFigureInfo figureInfo = (StickerFigureInfo) baseStickerInfo;
        IFigure iFigure = iFigureSparseArray.get(figureInfo.getType());
        iFigure.onCanvasScale(figureInfo, scale, drawFigure);
    }

    @Override
    public boolean canAnim() {
        return false;
    }

    /**
     * Colour of the selected shape before a run of from=true changes. For example, red selected,
     * then from=true with blue and green, keeps red here; a final from=false with yellow records
     * one undo step from red to yellow.
     */
    public int lastColor;
    public boolean lastFrom;

    @Override
    public void onChanged(Paint paint, IPaint cur, boolean from) {

        // Acts only when this tool is the current one and a shape is selected.
        if (cur == this) {
            SelectFigureInfo selectFigureInfo = getSketchControll().getSelectFigureInfo();
            if (selectFigureInfo.hasSelected()) {
                if (from) {
                    if (!lastFrom) {
                        lastFrom = true;
                        lastColor = selectFigureInfo.curSelectFigureInfo.getmPaint().getColor();
                    }
                } else {
                    if (lastFrom) {
                        lastFrom = false;
                    } else {
                        // A lone from=false change with no run before it records undo from the
                        // shape's current colour.
                        lastColor = selectFigureInfo.curSelectFigureInfo.getmPaint().getColor();
                    }
                }

                selectFigureInfo.curSelectFigureInfo.getmPaint().setColor(paint.getColor());

                if (!from) {
                    getSketchControll().getFigureUndoRedoManager().addUndo(new ModifyColorAction(selectFigureInfo.curSelectFigureInfo,
                            lastColor,
                            paint.getColor()));
                }
                invalidate();
            }
        }
    }
}
