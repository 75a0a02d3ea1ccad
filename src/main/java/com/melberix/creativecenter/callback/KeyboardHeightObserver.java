package com.melberix.creativecenter.callback;

/**
 * Receives keyboard height changes. The height is in pixels.
 */
public interface KeyboardHeightObserver {
  /**
   * Called when the keyboard height has changed.
   *
   * @param height               in pixels
   * @param keyboardOrientation  the orientation of the keyboard
   */
  void onKeyboardHeightChanged(int height, int keyboardOrientation);
}
