/*
 * Holds the state of one text sticker on the sketch: the raw text, its wrapped lines, a text paint
 * and a background paint, a cumulative scale, a rotation and the bounding rectF. Setting text runs
 * parseText, which splits the text into lines of at most 22 chars. updateRect then measures those
 * lines with mPaint, shrinks the font to the controller's safe width and places rectF around the
 * old center or the sketch center. The color methods keep the chosen color on the background paint
 * while a background is on, and otherwise on the text paint, so getCurColor reads whichever paint
 * matches the flag.
 */
package cn.melberix.android.sketch.model;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import cn.melberix.android.sketch.Constants;
import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.view.paint.SketchControll;

import java.util.ArrayList;
import java.util.List;

public class StickerTextInfo extends BaseStickerInfo {
  /**
   * Raw text as entered; newlines mark forced line breaks.
   */
  public String mText;
  /**
   * Cumulative multiplier applied on top of textSize; the constructor starts it at 1.
   */
  public float scale;
  public int orientation = 0;
  public float sWitdh;
  public float sHeight;
  public Paint backGroundPaint = new Paint();
  public boolean isHasBackground;
  /**
   * Index into Constants.getColor(); only setColorPosition applies it to mPaint, and the field
   * default alone does not.
   */
  public int colorPosition = 4;
  /**
   * Base font size from the constructor; setScale derives the paint size from this base and not
   * from the current paint size, so any shrinking by adJustTextSizeWidth is overwritten on the
   * next scale change.
   */
  public float textSize;
  /**
   * Display lines after splitting on newlines and wrapping; parseText clears and rebuilds the
   * list.
   */
  public List<String> strings = new ArrayList<>();
  /**
   * Width of the widest line at the current font size, which becomes rectF's width in updateRect.
   */
  public float rectWitdh;
  /**
   * Line with the widest pixel bounds; adJustTextSizeWidth measures only this line.
   */
  public String maxString;

  public boolean isHasBackground() {
    return isHasBackground;
  }

  public void setHasBackground(boolean hasBackground) {
    isHasBackground = hasBackground;
  }

  public int getColorPosition() {
    return colorPosition;
  }

  public void setColorPosition(int colorPosition) {
    this.colorPosition = colorPosition;
    getmPaint().setColor(Constants.getColor().get(colorPosition));
  }

  public int copyDxDy = 50;

  @Override
  public Paint getmPaint() {
    return mPaint;
  }

  public float getScale() {
    return scale;
  }

  /**
   * Multiplies into the running scale. Example: base 40, setScale(1.5) then setScale(2) gives
   * scale 3 and a paint size of 120. A factor of exactly 1 returns early and leaves the paint size
   * as it is.
   */
  public void setScale(float scale) {
    if (scale == 1f) {
      return;
    }
    this.scale = this.scale * scale;
    Log.d("StickerTextInfo", "setScale: scale = " + this.scale);
    mPaint.setTextSize(this.textSize * this.scale);
  }

  /**
   * Only splits the text; rectF is not computed here, and updateRect, which does that, needs
   * getiPaint() to be set because it reads the controller from it.
   */
  public StickerTextInfo(String text, float sWitdh, float sHeight, float screenSize) {
    this.textSize = screenSize;
    this.sWitdh = sWitdh;
    this.sHeight = sHeight;
    scale = 1f;
    mText = text;
    // parseText reads only mText, so it can run before the paints are configured.
    parseText();
    mPaint.setTextSize(screenSize);
    mPaint.setAntiAlias(true);
    mPaint.setTextAlign(Paint.Align.LEFT);
    backGroundPaint.setColor(Color.TRANSPARENT);
    backGroundPaint.setAntiAlias(true);
    backGroundPaint.setStyle(Paint.Style.FILL);
  }

  public String getmText() {
    return mText;
  }

  /**
   * Re-wraps and then re-lays out, in that order, because updateRect measures the lines that
   * parseText produces.
   */
  public void setmText(String mText) {
    this.mText = mText;
    parseText();
    updateRect();
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  @Override
  public RectF getHelpRect() {
    return helpRect;
  }

  public void setBackGroundColor(int color) {
    backGroundPaint.setColor(color);
  }

  @Override
  public float getmRotateAngle() {
    return mRotateAngle;
  }

  @Override
  public void setmRotateAngle(float mRotateAngle) {
    this.mRotateAngle = mRotateAngle;
  }

  public List<String> getStrings() {
    return strings;
  }

  public Paint getBackGroundPaint() {
    return this.backGroundPaint;
  }

  public final void parseText() {
    // Null or empty text leaves strings empty.
    strings.clear();
    if (TextUtils.isEmpty(mText)) {
      return;
    }
    // String.split drops trailing empty strings, so a final newline adds no line, while a blank
    // line in the middle stays as an empty entry.
    String[] split = mText.split("\n");
    for (String s : split) {
      parseSplite(s);
    }
  }

  // Splits a line into chunks of at most 22 characters
  public final void parseSplite(String s) {
    // Recursive: a 50-char line yields chunks of 22, 22 and 6 chars.
    if (s.length() > 22) {
      // If index 21 starts a surrogate pair, the cut is made at 21 so the pair moves intact into
      // the next chunk.
      int end = Character.isHighSurrogate(s.charAt(21)) ? 21 : 22;
      String s1 = s.substring(0, end);
      strings.add(s1);
      parseSplite(s.substring(end));
    } else {
      strings.add(s);
    }
  }

  public void updateRect() {
    Rect rect = new Rect();
    SketchControll sketchControll = getiPaint().getSketchControll();
    rectWitdh = 0;
    int i = 0;
    int size = strings.size();
    // Picks the widest line by pixel bounds at the current paint size.
    while (i < size) {
      String s = strings.get(i);
      mPaint.getTextBounds(s, 0, s.length(), rect);
      if (rect.width() > rectWitdh) {
        rectWitdh = rect.width();
        maxString = s;
      }
      i++;
    }
    // Shrinks the font until maxString fits; this also resets rectWitdh to the advance width of
    // maxString from measureText.
    adJustTextSizeWidth(sketchControll.getRectHelper().getSafeTextWidth());
    Log.d("StickerTextInfo", "updateRect:  rectWitdh = " + rectWitdh);

    Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
    // Line height from the font metrics; top is negative, so both values are taken as absolute.
    int textHeghit = Math.abs(fontMetricsInt.top) + Math.abs(fontMetricsInt.bottom);

    int textHeghit2 = Math.abs(fontMetricsInt.top);
    Log.d(
        "StickerTextInfo",
        "updateRect: textHeghit = " + textHeghit + " textSize = " + mPaint.getTextSize() + " textHeghit2 = " + textHeghit2);

    // Total block height; for example, 3 lines of 40 px give 120.
    int stringSizes = strings.size() * textHeghit;
    // An empty rectF means a first layout, so the block is centered on the sketch; otherwise the
    // current center is kept and the block grows around it.
    float centerX = rectF.isEmpty() ? sketchControll.getSketchWidth() * 1.0f / 2 : rectF.centerX();
    float centerY = rectF.isEmpty() ? sketchControll.getSketchHeight() * 1.0f / 2 : rectF.centerY();
    rectF.left = centerX - rectWitdh / 2;
    // If the block plus a 32-unit margin is taller than the sketch, the top is pinned at that
    // margin; otherwise the block is centered, e.g. a center of 500 with 120 px gives a top of
    // 440.
    if (stringSizes + sketchControll.getUnScaledSize(32) > sketchControll.getSketchHeight()) {
      rectF.top = sketchControll.getUnScaledSize(32);
    } else {
      rectF.top = centerY - (stringSizes >> 1);
    }
    rectF.right = rectF.left + rectWitdh;
    rectF.bottom = rectF.top + stringSizes;
    Log.d(
        "StickerTextInfo",
        "updateRect: sketchControll.getSketchWidth() = "
            + sketchControll.getSketchWidth()
            + " rectWitdh = "
            + rectWitdh);
    Log.d("StickerTextInfo", "updateRect: left = " + rectF.left);
  }

  /**
   * Fits the font to the current rectF width rather than to the safe width.
   */
  public void reSizeText() {
    RectF mRectff = getRectF();
    adJustTextSizeWidth(mRectff.width());
  }

  // Shrinks the text size until the longest line fits in the given width
  public final void adJustTextSizeWidth(float sWitdh) {
    if (TextUtils.isEmpty(maxString)) {
      return;
    }
    // Each pass lowers the size by 1 px and measures again, recursing until it fits; e.g. 300 px
    // into 250 px repeats until measureText(maxString) is at most 250. An empty maxString returns
    // before any measuring.
    rectWitdh = mPaint.measureText(maxString);
    if (rectWitdh > sWitdh) {
      float textSize = mPaint.getTextSize() - 1f;
      mPaint.setTextSize(textSize);
      adJustTextSizeWidth(sWitdh);
    }
  }

  /**
   * textVO.getText() must be non-null, because trim is called on it.
   */
  public void setColor(TextVO textVO) {
    setHasBackground(textVO.isHasBackground());
    setColorPosition(textVO.getColorPosition());
    if (textVO.isHasBackground()) {
      // 说明 要对画笔进行逆转
      int color;
      // With a background, the chosen color moves to the background and the text takes index
      // size-1 when the chosen index is size-3, otherwise size-3, so the two indexes always
      // differ.
      if (textVO.getColorPosition() == Constants.getColor().size() - 3) {
        // 画笔 就变成序号为 size -1的颜色
        color = Constants.getColor().size() - 1;
      } else {
        // 否则 变成序号为 size -3的颜色
        color = Constants.getColor().size() - 3;
      }
      getmPaint().setColor(Constants.getColor().get(color));
      getBackGroundPaint().setColor(Constants.getColor().get(textVO.getColorPosition()));
    }
    // 这里 还得判断有没有字
    if (TextUtils.isEmpty(textVO.getText().trim()) || !textVO.isHasBackground()) {
      // Blank text gets a transparent background even when the background flag is on.
      getBackGroundPaint().setColor(Color.TRANSPARENT);
    }
  }

  public void updateColor(int color) {
    // The text is black only on a white background and white on any other color.
    if (isHasBackground()) {
      // 就调整 背景颜色
      getBackGroundPaint().setColor(color);
      // 再调整一下画笔颜色
      getmPaint().setColor((color == Color.WHITE) ? Color.BLACK : Color.WHITE);
    } else {
      // 否则就调整画笔的颜色
      getmPaint().setColor(color);
    }
  }

  /**
   * Moves the current color between the two paints and reads isHasBackground as the new state.
   * Example: red text with no background; once the flag is on, changeColor gives a red background
   * and white text.
   */
  public void changeColor() {
    if (isHasBackground()) {
      // 有背景颜色 就把 背景颜色变成画笔颜色，画笔颜色变成黑色或白色
      getBackGroundPaint().setColor(getmPaint().getColor());
      getmPaint().setColor((getmPaint().getColor() == Color.WHITE) ? Color.BLACK : Color.WHITE);
    } else {
      // 没有背景颜色，就把画笔颜色变成背景颜色，然后恢复透明
      getmPaint().setColor(getBackGroundPaint().getColor());
      getBackGroundPaint().setColor(Color.TRANSPARENT);
    }
  }

  /**
   * The chosen color is on the background paint while a background is on, and on the text paint
   * otherwise.
   */
  public int getCurColor() {
    if (isHasBackground()) {
      return getBackGroundPaint().getColor();
    } else {
      return getmPaint().getColor();
    }
  }

  /**
   * Builds from the base textSize and replays scale, so the new paint size is textSize times
   * scale; when scale is 1, setScale returns early and the size stays at textSize. Shrinking done
   * by adJustTextSizeWidth is not carried over.
   */
  public StickerTextInfo copy() {
    StickerTextInfo stickerTextInfo = new StickerTextInfo(mText, sWitdh, sHeight, textSize);
    stickerTextInfo.setBackGroundColor(backGroundPaint.getColor());
    stickerTextInfo.setHasBackground(isHasBackground);
    stickerTextInfo.setiPaint(getiPaint());
    stickerTextInfo.getmPaint().setColor(getmPaint().getColor());
    stickerTextInfo.getBackGroundPaint().setColor(getBackGroundPaint().getColor());
    stickerTextInfo.setScale(scale);
    stickerTextInfo.setmRotateAngle(mRotateAngle);
    stickerTextInfo.setOrientation(orientation);
    // Copies rectF, then moveFigure shifts the copy by the offsets from calculateCopyDiff.
    stickerTextInfo.rectF = new RectF(getRectF());
    int[] copy = calculateCopyDiff();
    getiPaint()
        .moveFigure(
            stickerTextInfo,
            false,
            copy[0], copy[1]);
    stickerTextInfo.setHorizontalAdd(horizontalAdd);
    stickerTextInfo.setVericaleAdd(vericaleAdd);
    // Copied directly because the constructor does not run updateRect.
    stickerTextInfo.maxString = maxString;
    return stickerTextInfo;
  }

  /**
   * Moves the sticker's center around the sketch center by degree using RectUtil.rotatePoint,
   * keeps the rect's width and height, then adds degree to the rotation angle.
   */
  public void flip(float degree, boolean isHorizontal, boolean isVignetter) {
    PointInfo centerPointInfo = new PointInfo(rectF.centerX(), rectF.centerY());
    SketchControll controll = getiPaint().getSketchControll();
    RectUtil.rotatePoint(
        centerPointInfo,
        controll.getSketchWidth() * 1.0f / 2,
        controll.getSketchHeight() * 1.0f / 2,
        degree);
    float w = rectF.width();
    float h = rectF.height();
    rectF.left = centerPointInfo.x - w / 2;
    rectF.top = centerPointInfo.y - h / 2;
    rectF.right = centerPointInfo.x + w / 2;
    rectF.bottom = centerPointInfo.y + h / 2;
    float ret = getmRotateAngle() + degree;
    // Java's % keeps the sign: 300 plus 90 gives 30, and -300 minus 90 gives -30.
    ret = ret % 360;
    setmRotateAngle(ret);
  }
}
