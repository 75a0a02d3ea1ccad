/*
 * Implements the text tool. It draws each StickerTextInfo line by line under its rotation. It
 * turns touches on the selected text into move, rotate-and-scale, edit, delete or copy, and
 * records each finished operation on the global undo/redo manager. Touch-down fetches a touch-type
 * code, move applies the change live, and up commits the undo action or opens the edit popup.
 * Binding registers the tool as a pen listener and touch-down intercepter, so colour changes for
 * this paint recolour the selected text.
 */
package cn.melberix.android.sketch.view.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.action.CreateTextAction;
import cn.melberix.android.sketch.action.FigureMoveAction;
import cn.melberix.android.sketch.action.ModifyTextAction;
import cn.melberix.android.sketch.action.ModifyTextColorAction;
import cn.melberix.android.sketch.action.RotateAndScaleAction;
import cn.melberix.android.sketch.config.SketchConfigManager;
import cn.melberix.android.sketch.listener.CanvasPenUpdateListener;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.SelectTextInfo;
import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.dialog.FullScreenEditDialog2;
import cn.melberix.android.sketch.view.intercepter.TextTouchDownIntercepter;
import com.lanreza.commonui.xpopup.XPopup;
import com.lanreza.commonui.xpopup.enums.PopupAnimation;

public class TextPaint extends IPaint implements CanvasPenUpdateListener {

  /**
   * Rotation of the selected text captured at touch-down, later passed as the starting angle of
   * RotateAndScaleAction.
   */
  public float mStartAngle;
  /**
   * Touch-type code from checkTextTouchType at touch-down; a drag may overwrite it with the move
   * code 2003.
   */
  public int textMode;
  public PointInfo pointInfo = new PointInfo();

  @Override
  public String getName() {
    return SketchConfigManager.getInstance().getApp().getString(R.string.nemoide_sketch_text);
  }

  @Override
  public int getMode() {
    return 2;
  }

  @Override
  public int getRes() {
    return R.mipmap.icon_text;
  }

  @Override
  public void onDraw(Canvas canvas, BaseStickerInfo baseStickerInfo, boolean selected, boolean
      useBitmap) {
    StickerTextInfo stickerTextInfo = (StickerTextInfo) baseStickerInfo;
    // Text with a null or empty line list draws nothing.
    if (stickerTextInfo.getStrings() == null || stickerTextInfo.getStrings().size() == 0) {
      return;
    }
    stickerTextInfo.reSizeText();
    getSketchControll().getRectHelper().updateHelpRect(stickerTextInfo);
    Paint.FontMetricsInt metrics = stickerTextInfo.getmPaint().getFontMetricsInt();
    // Line height is |top| + |bottom| of the font metrics, e.g. top -30 and bottom 8 give 38.
    int heightLine = Math.abs(metrics.top) + Math.abs(metrics.bottom);
    // Rotating around the rect centre before drawing the background and lines makes them all share
    // the text's angle.
    canvas.rotate(stickerTextInfo.getmRotateAngle(), stickerTextInfo.getRectF().centerX(),
        stickerTextInfo.getRectF().centerY());
    getSketchControll().getRectHelper().drawTextBackGround(canvas, stickerTextInfo);
    int j = Math.abs(metrics.bottom);
    for (int i = 0; i < stickerTextInfo.getStrings().size(); i++) {
      canvas.drawText(stickerTextInfo.getStrings().get(i), stickerTextInfo.getRectF().left,
          stickerTextInfo.getRectF().top + heightLine * (i + 1) - j, stickerTextInfo.getmPaint());
    }

  }

  @Override
  public void doMotionEventDown(float touchX, float touchY, Canvas canvas) {
    super.doMotionEventDown(touchX, touchY, canvas);
    textMode = getSketchControll().checkTextTouchType(touchX, touchY);
    // The start angle is only recorded when a text is selected, because the rotate-and-scale undo
    // needs it.
    if (getSketchControll().getSelectTextInfo().hasSelected()) {
      mStartAngle = getSketchControll().getSelectTextInfo().curSelectTextInfo.getmRotateAngle();
    }
  }

  @Override
  public void doMotionEventMove(float x, float y, Canvas canvas) {
    super.doMotionEventMove(x, y, canvas);
    // 拖动时转为移动模式
    if (textMode == 30001 || textMode == 300010) {
      textMode = 2003;
    }
    if (textMode == 2003) {
      SelectTextInfo selectTextInfo = getSketchControll().getSelectTextInfo();
      // Moves use the delta from lastX/lastY, so each move event applies only the step since the
      // previous point.
      moveFigure(selectTextInfo.curSelectTextInfo, false, x - lastX, y - lastY);
    } else if (textMode == 30003) {
      SelectTextInfo selectTextInfo = getSketchControll().getSelectTextInfo();
      rotateAndScale(selectTextInfo.curSelectTextInfo, x - lastX, y - lastY);
    }
  }

  @Override
  public void doMotionEventUp(float x, float y, Canvas canvas) {
    super.doMotionEventUp(x, y, canvas);
    // Cleared first so that every other case leaves text input off.
    getSketchControll().setIsTextInputing(false);
    switch (textMode) {
      // 编辑文本内容
      case 300010:
        // A rapid repeat tap returns here, skipping the popup and the final invalidate.
        if (UiUtil.isFastClick()) {
          return;
        }
        getSketchControll().setIsTextInputing(true);
        invalidate();
        if (getSketchControll().getSelectTextInfo().hasSelected()) {

          new XPopup.Builder(getSketchControll().getContext())
              .autoOpenSoftInput(false)
              .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
              .asCustom(new FullScreenEditDialog2(getSketchControll().getContext(),
                  getSketchControll().getSelectTextInfo().curSelectTextInfo.getmText())
                  .listenText(new FullScreenEditDialog2.ListenTextAction() {
                    @Override
                    public void onText(String text) {
                      // Empty input is ignored, as is input arriving after the selection has been
                      // cleared.
                      if (!TextUtils.isEmpty(text)
                          && getSketchControll().getSelectTextInfo().curSelectTextInfo != null) {
                        String lastText = getSketchControll().getSelectTextInfo()
                            .curSelectTextInfo
                            .getmText();
                        // Old text and text size are read before setmText so the undo action can
                        // restore them.
                        float size = getSketchControll().getSelectTextInfo().curSelectTextInfo
                            .getmPaint().getTextSize();
                        // Unchanged text leaves no undo entry.
                        if (TextUtils.equals(lastText, text)) {
                          return;
                        }
                        getSketchControll().getSelectTextInfo().curSelectTextInfo.setmText(text);
                        getSketchControll().getGlobalUndoRedoManager().addUndo(new ModifyTextAction
                            (getSketchControll().getSelectTextInfo().curSelectTextInfo,
                                lastText,
                                text,
                                size
                            ));
                        getSketchControll().refresh();
                      }
                    }
                  })).show();
        }
        break;
      // 删除
      case 30004:
        clearTextContent();
        break;
      // 复制
      case 30008:
        copyTextView();
        break;
      // 移动
      case 2003:
        // The move undo stores the negated total drag, e.g. start 100 and end 160 give -60.
        getSketchControll().getGlobalUndoRedoManager().addUndo(new FigureMoveAction
            (getSketchControll().getSelectTextInfo().curSelectTextInfo, startX - x, startY - y));
        break;
      // 旋转缩放
      case 30003:
        // The action gets the end point, the start point, the angle at touch-down and the angle
        // now.
        getSketchControll().getGlobalUndoRedoManager().addUndo(new RotateAndScaleAction
            (getSketchControll().getSelectTextInfo().curSelectTextInfo, x, y, startX, startY,
                mStartAngle,
                getSketchControll().getSelectTextInfo().curSelectTextInfo.getmRotateAngle()
            ));
        break;
    }
    invalidate();
  }

  @Override
  public void bindSketchControll(SketchControll sketchControll, int mode) {
    super.bindSketchControll(sketchControll, mode);
    // Registering as a pen listener routes colour changes to onChanged; the intercepter wraps this
    // tool for touch-down.
    sketchControll.addCanvasPenUpdateListener(this);
    sketchControll.addTouchDownIntercepter(new TextTouchDownIntercepter(this));
  }

  @Override
  public void onCanvasMoved(BaseStickerInfo info, float offsetX, float offsetY, boolean isEnd) {
    super.onCanvasMoved(info, offsetX, offsetY, isEnd);
    // Text rects shift opposite to the canvas offset, e.g. an offset of 10 moves the rect by -10.
    info.getRectF().offset(-offsetX, -offsetY);
  }

  @Override
  public void onCanvasScale(BaseStickerInfo info, float scale, boolean isEnd) {
    super.onCanvasScale(info, scale, isEnd);
    StickerTextInfo stickerTextInfo = (StickerTextInfo) info;
    // The rect is scaled within the sketch width and height, then the text itself gets the same
    // scale.
    RectUtil.scaleRect(info.getRectF(), scale, getSketchControll().getSketchWidth(),
        getSketchControll().getSketchHeight());
    stickerTextInfo.setScale(scale);
  }

  @Override
  public void whenChangeMyMode(Context context, boolean enabled) {
    // Only switching into this mode opens the entry popup; the entered text goes to addText.
    if (!enabled) {
      return;
    }
    new XPopup.Builder(context)
        .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
        .asCustom(
            new FullScreenEditDialog2(context).listenText(new FullScreenEditDialog2.ListenTextAction() {
              @Override
              public void onText(String text) {
                addText(text);
              }
            })).show();
  }

  @Override
  public void moveFigure(BaseStickerInfo sticker, boolean isCurrent, float offsetX, float
      offsetY) {
    super.moveFigure(sticker, isCurrent, offsetX, offsetY);
    // Null guard so a move without a selection only triggers a redraw.
    if (sticker != null && sticker.getRectF() != null) {
      sticker.getRectF().offset(offsetX, offsetY);
    }
    invalidate();
  }

  @Override
  public void rotateAndScale(BaseStickerInfo sticker, float x, float y) {
    super.rotateAndScale(sticker, x, y);
    getSketchControll().getRectHelper().updateRotateAndScale(sticker, x, y);
    invalidate();
  }

  public void addText(String text) {
    if (TextUtils.isEmpty(text)) {
      return;
    }
    // New text spans the sketch size with the unscaled equivalent of 24 as its font size.
    StickerTextInfo stickerTextInfo = new StickerTextInfo(text, getSketchControll().getSketchWidth
        (), getSketchControll().getSketchHeight(), getSketchControll().getUnScaledSize(24));
    stickerTextInfo.setiPaint(this);
    getSketchControll().setIsTextInputing(false);
    getSketchControll().insertTextList(stickerTextInfo);
  }

  public void copyTextView() {
    SelectTextInfo selectTextInfo = getSketchControll().getSelectTextInfo();
    if (selectTextInfo.hasSelected()) {
      StickerTextInfo stickerTextInfo;
      // The copy is appended to the text list and becomes the selection; CreateTextAction with
      // true records the creation.
      stickerTextInfo = selectTextInfo.curSelectTextInfo.copy();
      getSketchControll().getmTextList().add(stickerTextInfo);
      selectTextInfo.updateSelInfo(stickerTextInfo);
      getSketchControll().getGlobalUndoRedoManager().addUndo(new CreateTextAction
          (stickerTextInfo, true));
      invalidate();
    }
  }

  public void clearTextContent() {
    SelectTextInfo selectTextInfo = getSketchControll().getSelectTextInfo();
    // The removed text is captured in CreateTextAction with false before reset() clears the
    // selection reference.
    getSketchControll().getmTextList().remove(selectTextInfo.curSelectTextInfo);
    getSketchControll().getGlobalUndoRedoManager().addUndo(new CreateTextAction(selectTextInfo
        .curSelectTextInfo, false));
    selectTextInfo.reset();
    invalidate();
  }

  @Override
  public boolean canAnim() {
    return false;
  }

  /**
   * lastFrom is true while a run of user colour changes is in progress; lastColor holds the text
   * colour from before that run.
   */
  public boolean lastFrom;
  public int lastColor;

  @Override
  public void onChanged(Paint paint, IPaint iPaint, boolean fromUser) {
    // Only changes addressed to this paint recolour text.
    if (iPaint != this) {
      return;
    }
    if (getSketchControll().getSelectTextInfo().hasSelected()) {
      // 为当前选中的文本修改不同的颜色
      StickerTextInfo stickerTextInfo = getSketchControll().getSelectTextInfo().curSelectTextInfo;
      // With a user run starting from red, the first user call saves red and later user calls only
      // recolour. The closing non-user call ends the run and records red to the final colour. A
      // non-user change with no run in progress saves the current colour first.
      if (fromUser) {
        if (!lastFrom) {
          // 进行一次初始存储
          lastFrom = true;
          lastColor = stickerTextInfo.getCurColor();
        }
      } else {
        if (lastFrom) {
          // 第一次结束了修改
          lastFrom = false;
        } else {
          // 从选择进行了一次修改
          lastColor = stickerTextInfo.getCurColor();
        }
      }
      // Undo is recorded only for non-user changes, so intermediate user changes add no entries.
      if (!fromUser) {
        getSketchControll().getGlobalUndoRedoManager().addUndo(new ModifyTextColorAction
            (stickerTextInfo, lastColor, paint.getColor()));
      }
      // The colour is applied in every case so the text follows changes live.
      stickerTextInfo.updateColor(paint.getColor());
      invalidate();
    }
  }
}
