/*
 * Single-method callback for a dialog's confirm action.
 */
package cn.melberix.android.sketch.listener;

public interface DialogListener {
    void sure();
}
