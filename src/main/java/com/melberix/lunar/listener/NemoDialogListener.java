package com.melberix.lunar.listener;

/**
 * The buttons of NemoAlertDialog: cancel and confirm.
 */
public interface NemoDialogListener {
    void cancel();

    void confirm();
}
