package com.lanreza.commonui.xpopup.enums;

/**
 * The side a drawer or positioned popup sits on.
 */
public enum PopupPosition {
    Left,
    Right,
    Top,
    Bottom
}
