package cn.melberix.cv.popup.enums;

/**
 * Showing and Dismissing last while the show / dismiss animation runs.
 */
public enum PopupStatus {
    Show,
    Showing,
    Dismiss,
    Dismissing
}
