/*
 * Declares the canvas-side contract that paint tools call back into. It exposes the figure and
 * text lists, the selection holders, the figure and global undo/redo managers, and scale and size
 * conversion. It also registers pen, touch-down, translate, scale, colour and paint-change
 * listeners. A tool receives it in bindSketchControll, then reads selection state and pushes undo
 * actions through it while it handles touch events.
 */
package cn.melberix.android.sketch.view.paint;

import android.content.Context;
import android.graphics.Paint;

import cn.melberix.android.sketch.RectHelper;
import cn.melberix.android.sketch.action.UndoRedoManager;
import cn.melberix.android.sketch.listener.CanvasPenUpdateListener;
import cn.melberix.android.sketch.listener.CanvasScaleListener;
import cn.melberix.android.sketch.listener.CanvasStrawColorLintener;
import cn.melberix.android.sketch.listener.CanvasTranslateListener;
import cn.melberix.android.sketch.listener.CanvasVariableWather;
import cn.melberix.android.sketch.listener.ChangePaintListener;
import cn.melberix.android.sketch.model.CutoutBitmapInfo;
import cn.melberix.android.sketch.model.SelectFigureInfo;
import cn.melberix.android.sketch.model.SelectTextInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.view.intercepter.TouchDownIntercepter;

import java.util.List;
import java.util.Map;

public interface SketchControll {

  /**
   * 获取所有的Figure
   */
  List<StickerFigureInfo> getmDrawingList();

  List<StickerFigureInfo> getmFigureEditList();

  /**
   * 添加一个画笔监听
   */
  void addCanvasPenUpdateListener(CanvasPenUpdateListener canvasPenUpdateListener);

  void insertDrawingList(StickerFigureInfo figureInfo, boolean autoResetPen);

  /**
   * 添加一个拦截器
   */
  void addTouchDownIntercepter(TouchDownIntercepter touchDownIntercepter);

  /**
   * Returns an int touch-type code for the point against the given figures, using the passed
   * selection holder.
   */
  int checkReEditTouchType(float x, float y, List<StickerFigureInfo> findData, SelectFigureInfo
      selectFigureInfo);

  /**
   * Returns the touch-type code that TextPaint switches on, such as edit, delete, copy, move or
   * rotate-and-scale.
   */
  int checkTextTouchType(float x, float y);

  /**
   * 开始取色
   */
  void startStrawColor();

  int checkFigureTouchType(float touchX, float touchY, int toolbarMode);

  void dropFigureEditList();


  Paint getPenPaint();

  void conformFigureEditList();

  /**
   * Two separate undo histories are exposed; the text tool records all of its actions on the
   * global one.
   */
  UndoRedoManager getFigureUndoRedoManager();

  UndoRedoManager getGlobalUndoRedoManager();

  void insertTextList(StickerTextInfo stickerTextInfo);

  ReEditPaint getReEditPaint();

  void addFigure(StickerFigureInfo figureInfo);

  SelectTextInfo getSelectTextInfo();

  SelectFigureInfo getSelectFigureInfo();

  void updateTextSelectStatus();

  void updateFigureSelectStatus();

  /**
   * getScaledSize and getUnScaledSize convert a size across the current canvas scale; the text
   * tool sizes new text with getUnScaledSize(24).
   */
  int getScaledSize(int size);

  List<StickerTextInfo> getmTextList();

  /**
   * The text tool clears this flag on every touch-up and sets it only while the edit popup is
   * being opened.
   */
  void setIsTextInputing(boolean isTextInputing);

  void addCanvasTranslateListener(CanvasTranslateListener canvasTranslateListener);

  void addCanvasScaleListener(CanvasScaleListener canvasScaleListener);

  void setScale(float scale);

  void setOffset(float offsetX, float offsetY);

  boolean isDrawing();

  int getUnScaledSize(int scaledSize);

  RectHelper getRectHelper();

  int getSketchWidth();

  int getSketchHeight();

  void setIsTuyaing(boolean isTuyaing);

  Context getContext();

  void sendReport(String name, Map<String, String> map);

  void setNeedUpdatePen(boolean needUpdatePen);

  void setCutBitmapModel(boolean isCutBitmapMode, CutoutBitmapInfo cutoutBitmapInfo);

  CutoutBitmapInfo getCutoutBitmapInfo();

  void changeBGBitmap(boolean isNotify);

  int getBGColor();

  void changeColor(int color, boolean fill, boolean notify);

  void addChangePaintListener(ChangePaintListener updatePenListener);

  void changePaineWidth(int progress);

  void changePaint(IPaint iPaint, boolean fill);

  boolean isStrawColorModel();

  void resetPaint();

  void setBGModel();

  void addCanvasStrawColorLintener(CanvasStrawColorLintener popEdit);

  void refresh();

  /**
   * Registers a listener for undo/redo status changes.
   */
  void listenUndoRedoStatus(UndoRedoManager.UndoRedoStatusListener undoRedoStatusListener);

  void undo();

  void redo();

  void flip(float currentScaleX, boolean vertical, boolean horizontal, boolean fill);

  void addCanvasVariableWather(CanvasVariableWather canvasVariableWather);

  void floorUp();

  void floorDown();
}
