/*
 * Callback for a selection, given its position and its text.
 */
package com.lanreza.commonui.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
