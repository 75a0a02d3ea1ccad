/*
 * Lists the ways a popup's content can enter and leave: scaling and fading from a corner or the
 * centre, sliding from a side with or without fading, or no animation at all.
 */
package com.lanreza.commonui.xpopup.enums;

/**
 * How a popup's content enters and leaves.
 */
public enum PopupAnimation {
    ScaleAlphaFromCenter,
    ScaleAlphaFromLeftTop,
    ScaleAlphaFromRightTop,
    ScaleAlphaFromLeftBottom,
    ScaleAlphaFromRightBottom,
    TranslateAlphaFromLeft,
    TranslateAlphaFromRight,
    TranslateAlphaFromTop,
    TranslateAlphaFromBottom,
    TranslateFromLeft,
    TranslateFromRight,
    TranslateFromTop,
    TranslateFromBottom,
    NoAnimation
}
