package cn.melberix.cv.popup.enums;

/**
 * Built-in show / dismiss animations of a popup.
 */
public enum PopupAnimation {
    ScaleAlphaFromCenter,
    ScrollAlphaFromTop,
    TranslateAlphaFromTop,
    TranslateAlphaFromBottom,
    TranslateFromLeft,
    TranslateFromRight,
    TranslateFromTop,
    TranslateFromBottom,
    NoAnimation
}
