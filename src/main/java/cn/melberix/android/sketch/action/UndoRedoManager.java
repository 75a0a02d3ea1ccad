/*
 * Manages undo and redo as two stacks of SketchAction. addUndo pushes a new action and discards
 * the redo stack. undo pops the last undo entry, runs its undo, and pushes it onto the redo stack;
 * redo does the reverse. Registered listeners are told whether each stack is non-empty after every
 * change. Canvas-wide moves and zooms walk both stacks. Each pass changes every sticker at most
 * once, skips stickers still held in the controller's live lists, and lets each action adjust its
 * own stored coordinates.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.RectHelper;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.utils.BitmapUtil;
import cn.melberix.android.sketch.view.paint.SketchControll;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Undo Redo 记录 管理
 */
public class UndoRedoManager {

    /**
     * The last element of each list is the next action to undo or redo.
     */
    public List<SketchAction> undoList;
    public List<SketchAction> redoList;

    public ArrayList<UndoRedoStatusListener> listeners = new ArrayList<>();
    /**
     * Record which stickers, or CreateDrawsAction figure lists, the current pass has already
     * scaled or moved. They are cleared at the start of each pass, so a sticker shared by several
     * actions is changed only once per pass.
     */
    public List<Object> handScaleList;
    public List<Object> handOffsetList;
    public SketchControll sketchControll;

    public UndoRedoManager(SketchControll sketchControll) {
        this.sketchControll = sketchControll;
        undoList = Collections.synchronizedList(new ArrayList<SketchAction>());
        redoList = Collections.synchronizedList(new ArrayList<SketchAction>());
        handScaleList = new ArrayList<>();
        handOffsetList = new ArrayList<>();
    }

    /**
     * 添加一步 undo
     */
    public void addUndo(SketchAction sketchAction) {
        // Any new action invalidates the redo history, even when sketchAction is null.
        clearRedo();
        if (sketchAction != null) undoList.add(sketchAction);
        notifyStatus();
    }

    public final void clearRedo() {
        // Before the redo actions are dropped, their figure bitmaps are recycled and set to null.
        for (SketchAction action : redoList) {
            BaseStickerInfo info = action.getBaseStickerInfo();
            if (info instanceof StickerFigureInfo) {
                StickerFigureInfo figureInfo = (StickerFigureInfo) info;
                if (figureInfo.getBitmap() != null && !figureInfo.getBitmap().isRecycled()) {
                    figureInfo.getBitmap().recycle();
                    figureInfo.setBitmap(null);
                }
            }
        }
        redoList.clear();
    }

    /**
     * 更新全局 偏移
     */
    public void updateAllOffset(SketchControll sketchControll, RectHelper rectHelper, float offsetX, float offsetY) {
        handOffsetList.clear();
        // The undo list is walked before the redo list; the shared handOffsetList spans both, so a
        // sticker met in both lists is moved once.
        for (SketchAction sketchAction : undoList) {
            if (sketchAction.needScaleAndTrans()) {
                handOffset(sketchControll, rectHelper, offsetX, offsetY, sketchAction);
            }
        }
        for (SketchAction sketchAction : redoList) {
            if (sketchAction.needScaleAndTrans()) {
                handOffset(sketchControll, rectHelper, offsetX, offsetY, sketchAction);
            }
        }
    }

    /**
     * 更新全局 缩放
     */
    public void updateAllScale(SketchControll sketchControll, RectHelper rectHelper, float scale) {
        handScaleList.clear();
        for (SketchAction sketchAction : undoList) {
            if (sketchAction.needScaleAndTrans()) {
                handScale(sketchControll, rectHelper, scale, sketchAction);
            }
        }
        for (SketchAction sketchAction : redoList) {
            if (sketchAction.needScaleAndTrans()) {
                handScale(sketchControll, rectHelper, scale, sketchAction);
            }
        }
    }

    /**
     * 处理单个实例的画布偏移
     */
    public final void handOffset(SketchControll sketchControll, RectHelper rectHelper, float offsetX, float offsetY, SketchAction sketchAction) {
        BaseStickerInfo info = sketchAction.getBaseStickerInfo();
        // An action with no single sticker is handled only when it is a CreateDrawsAction. Its
        // figure list is the dedup key, and contains compares lists element by element through
        // List.equals.
        if (info == null) {
            if (sketchAction instanceof CreateDrawsAction) {
                List<StickerFigureInfo> stickerFigureInfos = ((CreateDrawsAction) sketchAction).getStickerFigureInfo();
                if (!handOffsetList.contains(stickerFigureInfos)) {
                    // The figures are moved only when at least one of them is missing from the
                    // controller's drawing list. The group is recorded as handled either way,
                    // while the single-sticker branches below record a sticker only after moving
                    // it.
                    if (!sketchControll.getmDrawingList().containsAll(stickerFigureInfos)) {
                        for (StickerFigureInfo stickerFigureInfo : stickerFigureInfos) {
                            stickerFigureInfo.getiPaint().onCanvasMoved(stickerFigureInfo, offsetX, offsetY, true);
                        }
                    }
                    handOffsetList.add(stickerFigureInfos);
                }
            }

        } else if (!handOffsetList.contains(info)) {
            // Text stickers are checked against the text list, drawing stickers against the
            // drawing list, and all others against the figure edit list. The last argument is true
            // for the first two kinds and false for the others.
            if (info instanceof StickerTextInfo) {
                if (!sketchControll.getmTextList().contains(info)) {
                    info.getiPaint().onCanvasMoved(info, offsetX, offsetY, true);
                    handOffsetList.add(info);
                }
            } else if (info.isDrawing()) {
                if (!sketchControll.getmDrawingList().contains(info)) {
                    info.getiPaint().onCanvasMoved(info, offsetX, offsetY, true);
                    handOffsetList.add(info);
                }
            } else {
                if (!sketchControll.getmFigureEditList().contains(info)) {
                    info.getiPaint().onCanvasMoved(info, offsetX, offsetY, false);
                    handOffsetList.add(info);
                }
            }
        }
        // Runs for every action on each pass, whether or not its sticker was skipped or already
        // handled, so each action's own stored points always follow the canvas.
        sketchAction.updateAllOffset(offsetX, offsetY);
    }

    /**
     * 处理单个实例的画布缩放
     */
    public final void handScale(SketchControll sketchControll, RectHelper rectHelper, float scale, SketchAction sketchAction) {
        BaseStickerInfo info = sketchAction.getBaseStickerInfo();
        // Same branching and dedup as handOffset, using handScaleList and onCanvasScale.
        if (info == null) {
            if (sketchAction instanceof CreateDrawsAction) {
                List<StickerFigureInfo> stickerFigureInfos = ((CreateDrawsAction) sketchAction).getStickerFigureInfo();
                if (!handScaleList.contains(stickerFigureInfos)) {
                    if (!sketchControll.getmDrawingList().containsAll(stickerFigureInfos)) {
                        for (StickerFigureInfo stickerFigureInfo : stickerFigureInfos) {
                            stickerFigureInfo.getiPaint().onCanvasScale(stickerFigureInfo, scale, true);
                        }
                    }
                    handScaleList.add(stickerFigureInfos);
                }
            }

        } else if (!handScaleList.contains(info)) {
            if (info instanceof StickerTextInfo) {
                if (!sketchControll.getmTextList().contains(info)) {
                    info.getiPaint().onCanvasScale(info, scale, true);
                    handScaleList.add(info);
                }
            } else if (info.isDrawing()) {
                if (!sketchControll.getmDrawingList().contains(info)) {
                    info.getiPaint().onCanvasScale(info, scale, true);
                    handScaleList.add(info);
                }
            } else {
                if (!sketchControll.getmFigureEditList().contains(info)) {
                    info.getiPaint().onCanvasScale(info, scale, false);
                    handScaleList.add(info);
                }
            }
        }
        // As in handOffset, every action rescales its own stored points on each pass.
        sketchAction.updateAllScaled(scale, sketchControll);
    }

    /**
     * 进行一次重做处理
     */
    public void redo() {
        // An empty stack returns without notifying listeners or refreshing.
        if (redoList.size() == 0) {
            return;
        }
        SketchAction sketchAction = redoList.remove(redoList.size() - 1);
        sketchAction.redo(sketchControll);
        // The action moves to the other stack only after its redo has run. undo below keeps the
        // same order.
        undoList.add(sketchAction);
        notifyStatus();
        // Refreshes after notifying; RotateAndScaleAction also refreshes inside its own undo and
        // redo.
        sketchControll.refresh();
    }

    /**
     * 进行一次 撤销处理
     */
    public void undo() {
        if (undoList.size() == 0) {
            return;
        }
        SketchAction sketchAction = undoList.remove(undoList.size() - 1);
        sketchAction.undo(sketchControll);
        redoList.add(sketchAction);
        notifyStatus();
        sketchControll.refresh();
    }

    public void notifyStatus() {
        for (UndoRedoStatusListener undoRedoStatusListener : listeners) {
            // Each listener receives two flags, e.g. (true, false) after a first addUndo.
            undoRedoStatusListener.updateStatus(undoList.size() != 0, redoList.size() != 0);
        }
    }

    public void addListenUndoRedoStatus(UndoRedoStatusListener undoRedoStatusListener) {
        // Null listeners and ones already registered are ignored.
        if (undoRedoStatusListener != null && !listeners.contains(undoRedoStatusListener))
            listeners.add(undoRedoStatusListener);
    }

    public void recycle() {
        // Releases bitmaps of figure stickers on both stacks through BitmapUtil; the stacks
        // themselves are left as they are.
        for (SketchAction sketchAction : undoList) {
            if (sketchAction.getBaseStickerInfo() instanceof StickerFigureInfo) {
                BitmapUtil.recycleBitmap((StickerFigureInfo) sketchAction.getBaseStickerInfo());
            }
        }
        for (SketchAction sketchAction : redoList) {
            if (sketchAction.getBaseStickerInfo() instanceof StickerFigureInfo) {
                BitmapUtil.recycleBitmap((StickerFigureInfo) sketchAction.getBaseStickerInfo());
            }
        }
    }

    /**
     * 是否有过修改
     */
    public boolean hasModify() {
        // Remains true after every step has been undone, because the undone steps sit in redoList.
        return redoList.size() > 0 || undoList.size() > 0;
    }


    /**
     * 重置
     */
    public void reset() {
        // Clears both stacks without recycling any bitmaps; recycle handles bitmaps separately.
        undoList.clear();
        redoList.clear();
        notifyStatus();
    }

    /**
     * 状态变化 监听类
     */
    public interface UndoRedoStatusListener {
        /**
         * hasUndo and hasRedo are true when the matching stack holds at least one action.
         */
        void updateStatus(boolean hasUndo, boolean hasRedo);
    }


}
