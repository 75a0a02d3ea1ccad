/*
 * Names a popup's state: shown, gone, or moving between the two.
 */
package com.lanreza.commonui.xpopup.enums;

public enum PopupStatus {
    Show,
    Showing,
    Dismiss,
    Dismissing
}
