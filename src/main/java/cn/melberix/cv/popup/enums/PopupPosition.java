package cn.melberix.cv.popup.enums;

/**
 * Where a popup sits: for drawers the side, for attached popups the side of the target.
 */
public enum PopupPosition {
    Left,
    Right,
    Top,
    Bottom
}
