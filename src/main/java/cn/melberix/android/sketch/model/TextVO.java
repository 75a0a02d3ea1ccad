/*
 * Serializable value object that carries a text sticker's text, chosen color index, background
 * flag and update flag. StickerTextInfo.setColor reads the text, colorPosition and background flag
 * from it.
 */
package cn.melberix.android.sketch.model;

import java.io.Serializable;

public class TextVO implements Serializable {
  private String text;
  private int colorPosition;
  /**
   * Only stored, read back and printed in this class.
   */
  private boolean isUpdate;
  private boolean isHasBackground;

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public int getColorPosition() {
    return colorPosition;
  }

  public void setColorPosition(int colorPosition) {
    this.colorPosition = colorPosition;
  }

  public boolean isUpdate() {
    return isUpdate;
  }

  public void setUpdate(boolean update) {
    isUpdate = update;
  }

  public boolean isHasBackground() {
    return isHasBackground;
  }

  public void setHasBackground(boolean hasBackground) {
    isHasBackground = hasBackground;
  }

  /**
   * Inverts isHasBackground; calling it twice restores the original value.
   */
  public void changeBackgroundStatus() {
    if (isHasBackground) {
      isHasBackground = false;
    } else {
      isHasBackground = true;
    }
  }

  @Override
  public String toString() {
    return "TextVO{"
        + "text='"
        + text
        + '\''
        + ", colorPosition="
        + colorPosition
        + ", isUpdate="
        + isUpdate
        + ", isHasBackground="
        + isHasBackground
        + '}';
  }
}
